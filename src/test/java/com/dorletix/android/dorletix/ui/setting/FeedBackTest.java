/*
 * Covers FeedBackActivity sending feedback to the API server, with or without an attached image.
 * Each test notes how many feedback entries the server holds before it starts, so the new entry is
 * read at that index. Every screen is opened through open and destroyed after the test, for the
 * reason the existing comment gives. The tests check the stored content, email and open id,
 * whether an image URL was added, and that validation toasts stop a send.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.widget.EditText;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.libshijiebang.ui.FeedBackActivity;
import com.dorletix.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest extends SignedOutApiTest {
    private final List<ActivityController<FeedBackActivity>> screens = new ArrayList<>();

    /** Opens the feedback screen; it is destroyed after the test, so it leaves the event bus. */
    private FeedBackActivity open(android.content.Intent intent) {
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * A screen left registered would answer a later test's image upload (entrance type 1004) with
     * a feedback of its own, whose reply could arrive after its test ended.
     */
    @After
    public void destroyScreens() {
        for (ActivityController<FeedBackActivity> screen : screens) {
            // setup leaves each screen resumed, so it is taken down through pause and stop before
            // destroy, in lifecycle order.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void feedbackIsSentToTheServerWithTheUsersPhone() {
        ApiServer.User user = ApiTestRig.signIn(server, "13800000601", "critic601");
        // The server's feedback list can already hold entries, so the new one is expected at index
        // before.
        int before = server.feedback.size();
        // A null intent means no image path is passed.
        FeedBackActivity activity = open(null);
        ((EditText) activity.findViewById(R.id.et_feed_back_content)).setText("地图加载太慢");
        ((EditText) activity.findViewById(R.id.et_feed_back_emial)).setText("13800000601");
        activity.findViewById(R.id.btn_action_bar_right).performClick();
        // The screen finishes only after the send succeeds.
        ApiTestRig.await(activity::isFinishing);

        assertEquals("反馈发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.feedback.size());
        Map<String, String> sent = server.feedback.get(before);
        // The content is sent prefixed with "feedBackContent:" and may carry more after the text,
        // hence the prefix check.
        assertTrue(sent.get("content").startsWith("feedBackContent:地图加载太慢"));
        assertEquals("13800000601", sent.get("email"));
        // The signed-in user's open id is sent with the feedback.
        assertEquals(user.openId, sent.get("open_id"));
    }

    @Test
    public void anAttachedImageIsUploadedBeforeTheFeedbackIsSent() throws Exception {
        ApiTestRig.signIn(server, "13800000602", "critic602");
        int before = server.feedback.size();
        java.io.File image = java.io.File.createTempFile("feedback", ".jpg");
        // A tiny file on disk is enough for the screen to find an image at the given path.
        java.nio.file.Files.write(image.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, (byte) 0xff, (byte) 0xd9});
        android.content.Intent intent = new android.content.Intent().putExtra(FeedBackActivity.IMAGE_PATH_TAG, image.getPath());
        FeedBackActivity activity = open(intent);
        ((EditText) activity.findViewById(R.id.et_feed_back_content)).setText("截图里的按钮点不动");
        ((EditText) activity.findViewById(R.id.et_feed_back_emial)).setText("13800000602");
        activity.findViewById(R.id.btn_action_bar_right).performClick();
        ApiTestRig.await(activity::isFinishing);

        // The uploaded image's URL is added to the content after the text, so a successful upload
        // shows up as ", imageUrl:" followed by an http address.
        assertTrue(server.feedback.get(before).get("content").contains(", imageUrl:http"));
    }

    @Test
    public void aGalleryResultWithoutAnImageSendsTheFeedbackWithoutOne() {
        ApiTestRig.signIn(server, "13800000603", "critic603");
        int before = server.feedback.size();
        // Storage permissions are granted up front, so tapping add-image goes straight to the
        // chooser instead of asking for them.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedBackActivity activity = open(null);
        activity.findViewById(R.id.tvAddImg).performClick();
        // The first item of the chooser dialog starts an activity for a result, which is answered
        // on the next lines.
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        // An OK result with an empty intent carries no image data.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new android.content.Intent());

        // Because no image came back, the add-image control stays visible, and the feedback is
        // later sent without an image URL.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tvAddImg).getVisibility());
        ((EditText) activity.findViewById(R.id.et_feed_back_content)).setText("相册没选中图片");
        ((EditText) activity.findViewById(R.id.et_feed_back_emial)).setText("13800000603");
        activity.findViewById(R.id.btn_action_bar_right).performClick();
        ApiTestRig.await(activity::isFinishing);
        assertFalse(server.feedback.get(before).get("content").contains("imageUrl"));
    }

    @Test
    public void emptyTextOrABadPhoneIsNotSent() {
        int before = server.feedback.size();
        FeedBackActivity activity = open(null);
        // With empty text the send stops at the first check, and this toast names the empty
        // description.
        activity.findViewById(R.id.btn_action_bar_right).performClick();
        assertEquals("描述信息不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_feed_back_content)).setText("好用");
        ((EditText) activity.findViewById(R.id.et_feed_back_emial)).setText("12345");
        // The text is now present, but "12345" fails the phone check, so a different toast
        // appears.
        activity.findViewById(R.id.btn_action_bar_right).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Neither attempt reached the server, and the screen stayed open.
        assertEquals(before, server.feedback.size());
    }
}
