/*
 * Drives the order list's playback button for a finished order. finishedOrder creates, pays and
 * ends an order through the test server. recording puts empty audio files in that order's audio
 * folder and tells Robolectric's media player how long each one is. openPlaybackFromList taps the
 * row's button and builds the PlaybackActivity it starts. The tests then check continuous playback
 * across two files, the toast shown when no file exists, and the refusal while CallManager reports
 * a call in progress.
 */
package com.ixronix.astrology;

import static com.ixronix.astrology.OrderHistoryTest.shown;
import static com.ixronix.astrology.OrderHistoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixronix.android.util.StorageUtils;
import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.ui.order.PlaybackActivity;
import com.ixronix.astrology.ui.order.UserOrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/** A finished order's call recordings play one after the other from the order list. */
public class PlaybackTest extends ButterKnifeClicksTestBase {

    /** A client's order with some served call time, finished (status 4, awaiting rating). */
    private String finishedOrder() throws Exception {
        // The client pays for an order with the astrologer looked up by phone. The returned trade
        // number keys the later server calls and the order's audio folder.
        String tradeNo = paidOrder(OrderHistoryTest.CLIENT, (int) server.userIdForPhone(OrderHistoryTest.AUGUR));
        assertTrue(server.setCallState(tradeNo, 2));
        // More than a second of wall-clock time passes between the call-state change and
        // finishing. Thread.sleep is used, not the looper clock, so the order carries served call
        // time.
        Thread.sleep(1100);
        answer("the finished order", ApiOrder.getInstance().finish(tradeNo, 1));
        return tradeNo;
    }

    /** A recording file of the call, known to the media player with its length. */
    private static void recording(String tradeNo, String name, int millis) throws Exception {
        File dir = new File(StorageUtils.getAudioDir(tradeNo));
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(millis, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(String.valueOf(Uri.fromFile(file))), info);
    }

    private Activity openPlaybackFromList(String tradeNo) throws Exception {
        final Activity list = start(UserOrderListActivity.class, new Intent());
        final String toRate = application().getString(R.string.wait_for_comment);
        // The row shows the wait-for-comment status only once the list has loaded, so the tap
        // waits for it.
        await("the finished order in the list", () -> toRate.equals(shown(list, R.id.status_tv)));
        assertEquals(application().getString(R.string.playback_record), shown(list, R.id.btn2));
        text(list, R.id.btn2).performClick();
        Intent next = shadowOf(application()).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PlaybackActivity.class, next).setup().get();
    }

    @Test
    public void callRecordingPlayback() throws Exception {
        String tradeNo = finishedOrder();
        recording(tradeNo, "1.mp3", 3000);
        recording(tradeNo, "2.mp3", 5000);
        Activity playback = openPlaybackFromList(tradeNo);
        ImageView play = (ImageView) playback.findViewById(R.id.play_iv);
        SeekBar seek = (SeekBar) playback.findViewById(R.id.seekBar);

        play.performClick();
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        idleFor(200);
        // The seek bar spans both files: 3000 + 5000 = 8000 ms.
        assertEquals(8000, seek.getMax());

        // the second file follows the first
        idleFor(3500);
        // After 3500 ms the progress is above 3000, so the position has moved past the first file
        // into the second.
        assertTrue(seek.getProgress() > 3000);

        // Pausing swaps the icon back to play. The progress read next must be unchanged after a
        // further 500 ms.
        play.performClick();
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        int paused = seek.getProgress();
        idleFor(500);
        assertEquals(paused, seek.getProgress());
    }

    @Test
    public void noRecordingSaysSoAndOpensNothing() throws Exception {
        finishedOrder();
        final Activity list = start(UserOrderListActivity.class, new Intent());
        final String toRate = application().getString(R.string.wait_for_comment);
        await("the finished order in the list", () -> toRate.equals(shown(list, R.id.status_tv)));
        text(list, R.id.btn2).performClick();
        // No activity starts. The only outcome is the toast saying the recording file does not
        // exist.
        assertNull(shadowOf(application()).getNextStartedActivity());
        assertEquals(application().getString(R.string.record_file_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPlaybackDuringACall() throws Exception {
        String tradeNo = finishedOrder();
        recording(tradeNo, "1.mp3", 3000);
        final Activity list = start(UserOrderListActivity.class, new Intent());
        final String toRate = application().getString(R.string.wait_for_comment);
        await("the finished order in the list", () -> toRate.equals(shown(list, R.id.status_tv)));
        // CallManager is a shared singleton. The state is put back to onEndCall in finally, even
        // if the tap throws, so later tests do not start in call mode.
        CallManager.getInstance().state = CallEvent.CallState.onCall;
        try {
            text(list, R.id.btn2).performClick();
        } finally {
            CallManager.getInstance().state = CallEvent.CallState.onEndCall;
        }
        assertNull(shadowOf(application()).getNextStartedActivity());
        assertEquals(application().getString(R.string.can_not_play_record_during_calling), ShadowToast.getTextOfLatestToast());
    }
}
