/*
 * Plays back the recorded audio files of one order and shows the order's booked date and time with
 * a seek bar and elapsed and remaining times. onCreate reads the order from the intent parameters
 * and binds views, then initPlayer lists the files in the order's audio directory. With no files
 * it shows a toast and finishes; otherwise it builds a SimplePlayer whose completion and progress
 * callbacks feed updateProgress and updatePlayButton. The play icon toggles the player, and
 * onDestroy releases it.
 */
package com.ixronix.astrology.ui.order;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.util.DateUtils;
import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.ListUtils;
import com.ixronix.android.util.StorageUtils;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.astrology.R;
import com.ixronix.astrology.player.SimplePlayer;
import com.ixronix.astrology.model.order.AstrologyOrder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PlaybackActivity extends BaseActivity {
    private static final String TAG = "PlaybackActivity";

    @BindView(R.id.date_tv)
    TextView mDateTv;

    @BindView(R.id.time_tv)
    TextView mTimeTv;

    @BindView(R.id.play_iv)
    ImageView mPlayIv;

    @BindView(R.id.seekBar)
    SeekBar mSeekBar;

    @BindView(R.id.current_tv)
    TextView mCurrentTv;

    @BindView(R.id.left_tv)
    TextView mLeftTv;
    /**
     * Stays null when no record file exists; onCreate and onDestroy both check for that case.
     */
    SimplePlayer player;
    AstrologyOrder order;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_playback;
    }

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        setTitle(R.string.playback_record);
    }


    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        // The order must be set before initPlayer, because loadRecordFiles builds the audio
        // directory from its trade number.
        order = (AstrologyOrder) intentParams.data1;
        // Views are bound before initPlayer, so they are in place for the listeners registered
        // there, which call updateProgress and updatePlayButton.
        ButterKnife.bind(this);
        initPlayer();
        // No record files: the activity is already finishing
        if (player == null) {
            return;
        }
        initViews();
    }

    private void initPlayer() {
        // loadRecordFiles runs once for this emptiness check and again for the playlist, and each
        // run prepares every file with a MediaPlayer to read its duration.
        if (ListUtils.isNotEmpty(loadRecordFiles())) {
            player = new SimplePlayer();
            player.setPlaylist(loadRecordFiles());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Resets the display to the start: the bar's maximum becomes the finished
                    // clip's duration and its progress 0, so the remaining text shows the whole
                    // length.
                    updateProgress(mediaPlayer.getDuration(), 0);
                }
            });
            player.addProgressListener(new SimplePlayer.ProgressListener() {
                @Override
                public void onProgress(SimplePlayer player, int position, int duration) {
                    // The bar and the time texts move only while playing, but the button icon is
                    // refreshed on every progress tick.
                    if (PlaybackActivity.this.player.isPlaying()) {
                        updateProgress(position, duration);
                    }
                    updatePlayButton();
                }
            });
        } else {
            ToastHelper.show(getActivity(), R.string.record_file_not_exist);
            finish();
        }
    }

    private void initViews() {
        // The stored time is multiplied by 1000, so it is read as seconds. Index 1 gets one added
        // before display, while the other fields are shown as returned.
        int[] dateFields = DateUtils.toDateFields(order.getPreordain_time() * 1000L);
        String date = dateFields[0] + "/" + String.format("", dateFields[1] + 1) + "/" + String.format("", dateFields[2]);
        String time = dateFields[3] + ":" + String.format("", dateFields[4]) + ":" + String.format("", dateFields[5]);
        mDateTv.setText(date);
        mTimeTv.setText(time);
        // Before playback the bar shows the order's paid duration, scaled from seconds to
        // milliseconds, with position 0; for example, 90 gives a maximum of 90000 and 90 seconds
        // remaining.
        updateProgress(order.getPay_durations() * 1000, 0);
        mPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the current state and then redraws the icon at once, so the button
                // changes without waiting for the next progress callback.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                updatePlayButton();
            }
        });
    }

    private void updatePlayButton() {
        mPlayIv.setImageResource(player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    /**
     * Both values are milliseconds, and the texts use whole seconds; for example, duration 125500
     * and position 5000 give 5 seconds elapsed and 120 remaining, because 120.5 is truncated.
     */
    private void updateProgress(int duration, int position) {
        DebugLog.logError(TAG, "duration = " + duration + " position = " + position);
        mPlayIv.setImageResource(player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        setDurationText(mCurrentTv, position / 1000, false);
        setDurationText(mLeftTv, (duration - position) / 1000, true);
    }

    private void setDurationText(TextView view, int seconds, boolean reverse) {
        if (view != null) {
            // Splits the seconds into fields; 3725 gives hour 1, minute 2, second 5. The
            // three-argument format is used only when the hour is nonzero.
            int hour = seconds / 3600;
            int min = seconds % 3600 / 60;
            int sec = seconds % 60;
            String text;
            if (hour != 0) {
                text = String.format("", hour, min, sec);
            } else {
                text = String.format("", min, sec);
            }
            // Only the remaining-time text gets the leading minus sign.
            if (reverse) {
                text = "-" + text;
            }
            view.setText(text);
        }
    }

    private ArrayList<SimplePlayer.MediaItem> loadRecordFiles() {
        String path = StorageUtils.getAudioDir(order.getTrade_no());
        File file = new File(path);
        ArrayList<SimplePlayer.MediaItem> mediaItems = new ArrayList<>();
        // listFiles returns null when the directory is missing or unreadable, which leaves the
        // list empty. Every entry found becomes a playlist item, in the unsorted order that
        // listFiles returns.
        if (file.listFiles() != null) {
            for (File file2 : file.listFiles()) {
                SimplePlayer.MediaItem item = new SimplePlayer.MediaItem();
                item.setPath(file2.getAbsolutePath());
                item.setDuration(getAudioDuration(file2));
                mediaItems.add(item);
            }
        }
        return mediaItems;
    }

    /**
     * Prepares a separate MediaPlayer synchronously just to read the length in milliseconds; on an
     * IOException the result stays 0.
     */
    private int getAudioDuration(File file) {
        MediaPlayer mPlayer = new MediaPlayer();
        int duration = 0;
        try {
            mPlayer.setDataSource(file.getAbsolutePath());
            mPlayer.prepare();
            duration = mPlayer.getDuration();
            mPlayer.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is null when onCreate returned early because no record files existed.
        if (player != null) {
            player.release();
        }
    }
}
