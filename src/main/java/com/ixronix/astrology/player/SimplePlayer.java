/*
 * Plays a list of local files back to back through one MediaPlayer and presents them as a single
 * track. Totals and positions are sums of the durations set on each MediaItem. A Handler loop
 * sends progress to registered listeners every 50 ms while playing; start and seekTo begin the
 * loop, and pause and stop end it. When a file completes, the player moves to the next item. After
 * the last item it notifies the outside completion listener and rewinds to the first. A playlist
 * must be set before positions are read, and listeners added after setPlaylist, which drops them.
 */
package com.ixronix.astrology.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.ListUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 简易播放器
 */
public class SimplePlayer {
    private static final String                         TAG            = "SimplePlayer";
    private static final int                            MSG_NONE       = 0;
    private static final int                            MSG_PLAYING    = 1;
    /**
     * MSG_START shares the value 1 with MSG_PLAYING, so the handler treats either as the play
     * signal.
     */
    private static final int                            MSG_START      = 1;
    private static final int                            MSG_STOP       = 2;
    private static final int                            MSG_PAUSE      = 3;
    private static final int                            MSG_COMPLETE   = 4;
    private static final int                            MSG_PROGRESS   = 5;
    private              int                            playMode           = 1;
    private Set<ProgressListener>                       listeners;
    private String                                      currentPath;
    /**
     * A Handler built without a Looper binds to the constructing thread's Looper; for the
     * singleton that is the first caller of getInstance, which must have one, and every callback
     * runs there.
     */
    private Handler                                     handler        = new Handler(new Handler.Callback() {
        // True from a play or complete message until a pause or stop message; only while it is
        // true does each progress message schedule the next.
        private boolean progressing = false;

        @Override
        public boolean handleMessage(Message msg) {
            if (handler != null) {
                if (msg.what == MSG_PROGRESS) {
                    if (listeners != null) {
                        // Each listener gets the playlist total and the current playlist time,
                        // both recomputed per listener and again for the log lines.
                        for (ProgressListener l : listeners) {
                            l.onProgress(SimplePlayer.this, getDuration2(),
                                    getCurrentPosition2());

                            DebugLog.logError(TAG, "getDuration() = " + getDuration2());
                            DebugLog.logError(TAG, "getCurrentPosition() = " + getCurrentPosition2());
                            DebugLog.logError(TAG, "--------------------------------- ");
                        }
                    }
                    // Self-rescheduling tick; pause and stop remove the pending tick before
                    // clearing the flag, so the chain ends.
                    if (progressing) {
                        handler.sendEmptyMessageDelayed(MSG_PROGRESS, 50);
                    }
                }

                // Starts the loop by sending one progress message at once.
                if (msg.what == MSG_PLAYING) {
                    progressing = true;
                    handler.sendEmptyMessage(MSG_PROGRESS);
                }
                if (msg.what == MSG_COMPLETE) {
                    progressing = true;
                    handler.sendEmptyMessage(MSG_PROGRESS);
                }
                if (msg.what == MSG_PAUSE) {
                    progressing = false;
                }
                if (msg.what == MSG_STOP) {
                    progressing = false;
                }
            }
            // Every message is reported as handled.
            return true;
        }
    });
    private              MediaPlayer                    player;
    private              MediaItem                      currentItem; // 当前item
    private              ArrayList<MediaItem>           playlist;     // 播放列表
    private              MediaPlayer.OnCompletionListener completionListener;

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public static SimplePlayer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * getInstance shares one lazily built instance; the public constructor still allows separate
     * players.
     */
    private static class SingletonHolder {
        private static SimplePlayer INSTANCE = new SimplePlayer();
    }


    public SimplePlayer() {
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 最后一项播完则停止，否则接着播放下一项
                if (playlist.indexOf(currentItem) == playlist.size() - 1) {
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                    stop();
                } else {
                    // nextItem is non-null here because the current item is not the last; loadFile
                    // does not reload if the next item has the same path as the current one.
                    currentItem = nextItem();
                    loadFile(currentItem.path);
                    start();
                }
            }
        });
    }

    /**
     * Returns null past the end of the list.
     */
    private MediaItem nextItem() {
        int index = playlist.indexOf(currentItem) + 1;
        return index == playlist.size() ? null : playlist.get(index);
    }


    public MediaPlayer getPlayer() {
        return player;
    }

    public void mute() {
        setVolume(0f);
    }

    public void unmute() {
        setVolume(1f);
    }

    public void play() {
        start();
    }

    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void reset() {
        player.reset();
    }

    /**
     * Sums the declared item durations; for example, items of 3000 and 5000 ms give 8000. The
     * playlist must not be null.
     */
    public int getDuration2() {
        int extraDuration = 0;
        for (MediaItem item : playlist) {
            extraDuration += item.getDuration3();
        }
        return extraDuration;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * If the path equals currentPath, it returns true without touching the player. currentPath is
     * updated before the attempt, so a failed path is still recorded, and a repeat call returns
     * true.
     */
    public boolean loadFile(String path) {
        boolean success = true;

        if (currentPath == null || !currentPath.equals(path)) {
            currentPath = path;
            player.reset();
            try {
                File file = new File(path);
                if (!file.exists()) {
                    DebugLog.logWarn("设置失败，文件不存在：" + path);
                    success = false;
                } else {
                    player.setDataSource(String.valueOf(Uri.fromFile(file)));
                    player.prepare();
                }
            } catch (IOException e) {
                e.printStackTrace();
                DebugLog.logWarn("资源路径：" + path);
                DebugLog.logWarn("设置失败：" + e.getMessage());
                success = false;
            }
        }
        return success;
    }

    public boolean setPlaylist(ArrayList<MediaItem> playlist) {
        boolean success = true;

        // ArrayList.equals compares items by identity here, so a new list holding the same
        // MediaItem objects counts as unchanged and keeps the current state; null always goes
        // through.
        if (playlist == null || !playlist.equals(this.playlist)) {
            this.playlist = playlist;
            currentItem = playlist == null ? null : this.playlist.get(0);
            // Cleared instead of set to the first item's path, so a later loadFile of that path
            // reloads it.
            currentPath = null;
            player.reset();
            // Listeners are dropped, so they must be registered again after a new playlist.
            listeners = null;
            if (currentItem == null) {
                return success;
            }
            try {
                File file = new File(currentItem.path);
                if (!file.exists()) {
                    DebugLog.logWarn("设置失败，文件不存在：" + currentItem.path);
                    success = false;
                } else {
                    player.setDataSource(String.valueOf(Uri.fromFile(file)));
                    player.prepare();
                }
            } catch (IOException e) {
                e.printStackTrace();
                DebugLog.logWarn("资源路径：" + currentItem.path);
                DebugLog.logWarn("设置失败：" + e.getMessage());
                success = false;
            }
        }
        return success;
    }

    /**
     * The durations of the items before the current one, plus the player's position within the
     * current file. With items of 3000 and 5000 ms, the second current and 1200 ms into it, the
     * result is 4200.
     */
    public int getCurrentPosition2() {
        int extraDuration = 0;
        for (MediaItem item : playlist) {
            if (item == currentItem) {
                break;
            }
            extraDuration += item.getDuration3();
        }


        // If currentItem is not in the list, every duration is summed.
        return extraDuration + getPlayer().getCurrentPosition();
    }

    public void addProgressListener(ProgressListener listener) {
        if (listeners == null) {
            // A HashSet, so adding the same listener twice registers it once.
            listeners = new HashSet<>();
        }
        listeners.add(listener);
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener);
    }

    /**
     * Starts or resumes playback. If playback had previously been paused,
     * playback will continue from where it was paused. If playback had
     * been stopped, or never started before, playback will start at the
     * beginning.
     *
     * @throws IllegalStateException IllegalStateException
     */
    public void start() throws IllegalStateException {
        // A call while already playing does nothing, so no second MSG_PLAYING is sent.
        if (!player.isPlaying()) {
            player.start();
            handler.sendEmptyMessage(MSG_PLAYING);
        }
    }

    /**
     * Stops playback and reloads the first item of the playlist.
     *
     * @throws IllegalStateException IllegalStateException
     */
    public void stop() throws IllegalStateException {
        // Pending ticks are removed first, so none run after the stop.
        handler.removeMessages(MSG_PROGRESS);
        if (player.isPlaying()) {
            player.stop();
        }
        handler.sendEmptyMessage(MSG_STOP);
        // Rewinds to the first item; loadFile resets and prepares only when that item's path
        // differs from currentPath.
        if (ListUtils.isNotEmpty(playlist)) {
            currentItem = playlist.get(0);
            loadFile(currentItem.path);
        }
    }

    /**
     * Pauses playback. Call start() to resume.
     *
     * @throws IllegalStateException IllegalStateException
     */
    public void pause() throws IllegalStateException {
        handler.removeMessages(MSG_PROGRESS);
        if (player.isPlaying()) {
            player.pause();
        }
        handler.sendEmptyMessage(MSG_PAUSE);
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void stopIfCurrent(String path) {
        if (currentPath != null && currentPath.equals(path)) {
            // Only acts when the given path is the one loaded.
            release();
        }
    }

    public void release() {
        if (isPlaying()) {
            stop();
        }
        currentPath = null;
        // The MediaPlayer is reset for reuse rather than released; the playlist and current item
        // are kept.
        player.reset();
        listeners = null;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     * @throws IllegalStateException if the internal player engine has not been
     *                               initialized
     */
    public void seekTo(int msec) throws IllegalStateException {
        int extraDuration = 0;
        for (MediaItem item : playlist) {
            extraDuration += item.getDuration3();
        }

        long start = System.currentTimeMillis();
        // Seeking also starts playback if it was paused or stopped.
        if (!player.isPlaying()) {
            player.start();
            handler.sendEmptyMessage(MSG_PLAYING);
        }
        if (msec >= 0) {
            // msec goes straight to the MediaPlayer, so it is a position within the current item's
            // file, not playlist time. A negative value skips the seek but still starts playback
            // and reports progress.
            player.seekTo(msec);
        }
        // An immediate tick, so listeners see the new position without waiting for the next one.
        handler.sendEmptyMessage(MSG_PROGRESS);
        Log.e("seekTo", "seekTo: " + (System.currentTimeMillis() - start) + "ms");

    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public boolean isLooping() {
        return player.isLooping();
    }

    public interface ProgressListener {
        /**
         * totalDuration and currentPosition are in milliseconds across the whole playlist.
         */
        void onProgress(SimplePlayer player, int totalDuration, int currentPosition);
    }

    public static class MediaItem {
        private String path; //文件路径
        /**
         * Set by the caller, not read from the file, and used for the playlist sums.
         */
        private int    duration; //文件时长，单位为毫秒

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getDuration3() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
