/*
 * Plays one call sound at a time from app assets through a SoundPool on the voice-call stream, and
 * turns server timer messages into call states and reminder sounds. Every play goes through
 * playAsset, which stops and releases the previous pool, builds a new one and starts playback once
 * loading completes. playAsset stores the stream id that mute() and stopSound() use. onTimer ends
 * the call on an order timeout. At the five- and one-minute marks it uses the timer's renew flag
 * to choose between a renew reminder and a hang-up warning.
 */
package com.ixronix.astrology.manager.call;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixronix.android.util.AppContext;
import com.ixronix.astrology.app.App;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.common.Account;
import com.ixronix.im.Message;

import java.io.IOException;

public class RingManager {

    private static final String TAG = "RingManager";

    /**
     * Each constant is an index into soundFiles, so the array order must match these values.
     */
    public static final int SOUND_INVITE            = 0;
    public static final int SOUND_HANG_UP           = 1;
    public static final int SOUND_PICK_UP           = 2;
    public static final int SOUND_ONE_MIN_HANG_UP   = 3;
    public static final int SOUND_ONE_MIN_REMAIN    = 4;
    public static final int SOUND_FIVE_MIN_HANG_UP  = 5;
    public static final int SOUND_FIVE_MIN_REMAIN   = 6;

    SoundPool soundPool;
    private int streamId;
    String[] soundFiles = new String[]{
            "ring/ring_invite.mp3",
            "ring/ring_hang_up.mp3",
            "ring/ring_pick_up.mp3",
            "ring/TTZX_1_min_hang_up.mp3",
            "ring/TTZX_1_min_remain.mp3",
            "ring/TTZX_5_mins_hang_up.mp3",
            "ring/TTZX_5_mins_remain.mp3",
    };

    public void mute() {
        if (soundPool != null) {
            // Silences the current stream without stopping it; stopSound() is what ends it.
            soundPool.setVolume(streamId, 0.0f, 0.0f);
        }
    }

    public void playInvite() {
        playAsset(soundFiles[SOUND_INVITE]);
    }

    public void playPickUp() {
        playAsset(soundFiles[SOUND_PICK_UP]);
    }

    public void playHangUp() {
        playAsset(soundFiles[SOUND_HANG_UP]);
    }

    public void onCancel() {
        playAsset(soundFiles[SOUND_HANG_UP]);
    }

    public void playHangUpTone() {
        playAsset(soundFiles[SOUND_HANG_UP]);
    }

    /**
     * index must lie in 0 to 6, or the array lookup throws.
     */
    public void playSoundAt(int index) {
        playAsset(soundFiles[index]);
    }

    private void playLocalSound(int remain_1_min) {
        playAsset(soundFiles[remain_1_min]);
    }

    private void playAsset(final String file) {
        stopSound();
        {
            // A new pool holding at most one stream on STREAM_VOICE_CALL is built for each sound,
            // because stopSound above released the old one.
            soundPool = new SoundPool(1, AudioManager.STREAM_VOICE_CALL, 0);

            final AudioManager am = (AudioManager) AppContext.getContext().getSystemService(
                    Context.AUDIO_SERVICE);
            // Plays at the voice-call stream's current share of its maximum: a volume of 4 out of
            // 8 gives 0.5 on both channels.
            final float volume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL) * 1.0f /
                                 am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

            try {
                AssetFileDescriptor afd = App.getApplication()
                                             .getAssets()
                                             .openFd(file);

                soundPool.load(afd, 1);
                afd.close();
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int i, int i2) {
                        // loop 0 plays once. The check below matches only when file is the
                        // invite's full path, which sets loop to -1.
                        int loop = 0;

                        // The invite ring loops until stopped
                        if (soundFiles[SOUND_INVITE].endsWith(file)) {
                            loop = -1;
                        }

                        streamId = soundPool.play(i, volume, volume, Integer.MAX_VALUE, loop, 1.0f);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopSound() {
        try {
            // With a null pool, before any play or after a release, these calls throw and the
            // exception is ignored, so stopSound() can be called with nothing playing.
            soundPool.stop(streamId);
        } catch (Exception e) {
        }
        releasePool();
    }

    private void releasePool() {
        try {
            soundPool.release();
            soundPool = null;
        } catch (Exception e) {
        }
    }

    public void onTimer(final Message.Timer timer) {
        if (!Account.isLoggedIn()) {
            return;
        }

        Message.TimerTypes    type = timer.getTType();
        Account.getUser().isAstrologer();


        // Only a value of 1 counts as renewable; 0 or any other value takes the hang-up warning
        // branch.
        final boolean isAutoRenewing = timer.getIsAllowRenew() == 1;

        switch (type) {
            case OrderTimeout:
                CallManager callManager = CallManager.getInstance();

                // Only the first order timeout leaves the channel and posts onEndCall; later ones
                // find the state already set to onEndCall.
                if (callManager.getState() != CallEvent.CallState.onEndCall) {
                    callManager.leaveChannel();
                    callManager.postState(CallEvent.CallState.onEndCall);
                }

                break;
            case FiveMin:
                // A renewable order gets the renew reminder state and the remaining-time sound,
                // here and at one minute; otherwise only the hang-up warning plays.
                if (isAutoRenewing) {
                    CallManager.getInstance().postState(CallEvent.CallState.onRenewRemind);
                }

                if (!isAutoRenewing) {
                    playLocalSound(SOUND_FIVE_MIN_HANG_UP);
                } else {
                    playLocalSound(SOUND_FIVE_MIN_REMAIN);
                }
                break;
            case OneMin:
                if (isAutoRenewing) {
                    CallManager.getInstance().postState(CallEvent.CallState.onRenewRemind);
                }

                if (!isAutoRenewing) {
                    playLocalSound(SOUND_ONE_MIN_HANG_UP);
                } else {
                    playLocalSound(SOUND_ONE_MIN_REMAIN);
                }
                break;
            default:
                break;
        }
    }

    private static class InstanceHolder {
        static RingManager INSTANCE = new RingManager();
    }

    public static RingManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
