/*
 * Tests the feedback screen's photo slots and submission, and the history screen that shows server
 * replies. answerGallery plays the gallery: it runs the TakePhotoActivity the feedback screen
 * started, finds its GET_CONTENT request and answers it with a small temp file. The tests then
 * read each slot's image_url tag and delete icon. Replies are made on the test server by feedback
 * id, and the feedback screen's badge counts them until the history has been opened.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.android.data.api.ApiClient;
import com.ixronix.astrology.api.pay.ApiSetting;
import com.ixronix.astrology.ui.TakePhotoActivity;
import com.ixronix.astrology.ui.setting.FeedBackActivity;
import com.ixronix.astrology.ui.setting.FeedBackHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** A photo picked for the feedback, sending feedback, and the history with a reply. */
public class FeedbackTest extends AppTestBase {

    @Before
    public void forgetLastClick() throws Exception {
        // Clears the click debounce state left by earlier tests before this one taps.
        resetClickDebounce();
    }

    /** Runs the TakePhotoActivity the caller started; the gallery answers with resultCode and a new picture. */
    private static TakePhotoActivity<?> answerGallery(int resultCode) throws Exception {
        // The tap on a photo slot started TakePhotoActivity; its intent is taken from the
        // application's queue and the activity built from it.
        Intent takePhoto = shadowOf(application()).getNextStartedActivity();
        TakePhotoActivity<?> photo = Robolectric.buildActivity(TakePhotoActivity.class, takePhoto).setup().get();
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A few bytes are enough for a real file to stand at the picked Uri.
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // The result goes back for the request TakePhotoActivity made; the idle lets it handle the
        // result and finish.
        shadowOf(photo).receiveResult(pick, resultCode, new Intent().setData(Uri.fromFile(picked)));
        idleFor(100);
        return photo;
    }

    private static FeedBackActivity openFeedback() {
        return start(FeedBackActivity.class, new Intent(application(), FeedBackActivity.class));
    }

    @Test
    public void takePhotoForFeedback() throws Exception {
        login("13800000038");
        FeedBackActivity feedback = openFeedback();
        feedback.findViewById(R.id.first_photo).performClick();
        TakePhotoActivity<?> photo = answerGallery(Activity.RESULT_OK);
        assertTrue(photo.isFinishing());
        // The slot's image_url tag holds the path of the picked picture, which must be a real
        // file.
        String path = (String) feedback.findViewById(R.id.first_photo).getTag(R.id.image_url);
        assertTrue(new File(path).isFile());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.first_delete_iv).getVisibility());
    }

    @Test
    public void cancelledPhotoLeavesTheSlotEmpty() throws Exception {
        login("13800000138");
        FeedBackActivity feedback = openFeedback();
        feedback.findViewById(R.id.second_photo).performClick();
        TakePhotoActivity<?> photo = answerGallery(Activity.RESULT_CANCELED);
        assertTrue(photo.isFinishing());
        // A cancelled pick leaves no tag and no delete icon.
        assertNull(feedback.findViewById(R.id.second_photo).getTag(R.id.image_url));
        assertEquals(View.GONE, feedback.findViewById(R.id.second_delete_iv).getVisibility());
    }

    @Test
    public void feedbackAndHistoryWithReply() throws Exception {
        login("13800000039");
        FeedBackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.feedback_content_et)).setText("通话有杂音");
        feedback.findViewById(R.id.first_photo).performClick();
        answerGallery(Activity.RESULT_OK);
        findText(feedback.getWindow().getDecorView(), feedback.getString(R.string.submit)).performClick();
        await("the feedback to be sent", feedback::isFinishing);

        int id = 1;
        // The test does not know the feedback's id, so ids from 1 are tried until one takes the
        // reply; reaching 100 fails the test.
        while (!server.replyFeedback(id, "已修复，谢谢")) {
            assertTrue("no feedback on the server", ++id < 100);
        }
        FeedBackActivity again = openFeedback();
        TextView badge = again.findViewById(R.id.notice_count);
        // The reopened screen loads its reply count; the badge shows 1 for the one reply.
        await("the reply badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        again.findViewById(R.id.feedback_history_rl).performClick();
        // The history row tap starts FeedBackHistoryActivity, which is built from that intent.
        FeedBackHistoryActivity history = start(FeedBackHistoryActivity.class, shadowOf(application()).getNextStartedActivity());
        View root = history.getWindow().getDecorView();
        await("the history row", () -> texts(root, R.id.response_tv).size() == 1);
        assertEquals(Arrays.asList("通话有杂音"), texts(root, R.id.feedback_content_et));
        assertEquals(Arrays.asList("已修复，谢谢"), texts(root, R.id.response_tv));
        assertEquals(View.VISIBLE, root.findViewById(R.id.photo_content).getVisibility());
        idleFor(100);
        // After the history has shown the reply, the earlier screen's badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** The answer comes while the page is away; the page closes when it is back. */
    @Test
    public void feedbackAnsweredWhileThePageIsAwayClosesItOnReturn() throws Exception {
        login("13800000140");
        ActivityController<FeedBackActivity> page = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(application(), FeedBackActivity.class)).setup();
        FeedBackActivity feedback = page.get();
        ((EditText) feedback.findViewById(R.id.feedback_content_et)).setText("稍后再看");
        findText(feedback.getWindow().getDecorView(), feedback.getString(R.string.submit)).performClick();
        // Pausing right after the submit tap makes the server's answer arrive while the page is
        // not resumed.
        page.pause();
        await("the feedback on the server", () -> answer("the feedback list",
                ApiClient.getService(ApiSetting.class).feedBackList(1)).getResult().size() == 1);
        idleFor(100);
        // Resuming is what lets the page act on the answer and close.
        page.resume();
        await("the feedback screen to close", feedback::isFinishing);
    }

    @Test
    public void deletedPhotoIsNotSent() throws Exception {
        login("13800000139");
        FeedBackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.feedback_content_et)).setText("没有图片");
        feedback.findViewById(R.id.first_photo).performClick();
        answerGallery(Activity.RESULT_OK);
        feedback.findViewById(R.id.first_delete_iv).performClick();
        // Deleting asks for confirmation; android.R.id.button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idleFor(100);
        assertEquals(View.GONE, feedback.findViewById(R.id.first_delete_iv).getVisibility());
        findText(feedback.getWindow().getDecorView(), feedback.getString(R.string.submit)).performClick();
        await("the feedback to be sent", feedback::isFinishing);

        FeedBackHistoryActivity history = start(FeedBackHistoryActivity.class, new Intent(application(), FeedBackHistoryActivity.class));
        View root = history.getWindow().getDecorView();
        await("the history row", () -> texts(root, R.id.feedback_content_et).size() == 1);
        // The history row shows the feedback without a photo and without a reply block.
        assertEquals(View.GONE, root.findViewById(R.id.photo_content).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.response).getVisibility());
    }
}
