/*
 * Covers ChangeNickActivity editing the nickname and the email, reached from the Mine tab through
 * the personal detail screen or opened directly with a mode extra. Each test signs in against the
 * server from SignedOutApiTest, then follows every started intent by building the next activity
 * from it. After saving, a test waits for the screen to finish or for a toast. It then checks that
 * the new value reached the server's user record, the cached UserInfo, and the views of screens
 * opened earlier, or that a rejected value left all of these unchanged.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.MineTabTest;
import com.dorletix.android.dorletix.ui.mine.PersonalDetailActivity;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeNickTest extends SignedOutApiTest {
    /**
     * Skips the tab and detail screens and opens the editor directly, with the mode passed as an
     * intent extra.
     */
    private ChangeNickActivity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeNickActivity.class);
        intent.putExtra(ChangeNickActivity.EXTRA_MODE, mode);
        ActivityController<ChangeNickActivity> controller = Robolectric.buildActivity(ChangeNickActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void aNicknameChangedFromTheMineTabIsSavedAndShown() {
        // The returned record is the server's own copy of the user, so its fields show what the
        // server actually stored.
        ApiServer.User user = ApiTestRig.signIn(server, "13800000301", "oldnick301");
        // The tab's name view is kept so the test can see it update without reopening the tab.
        TextView tabName = MineTabTest.openMineTab().findViewById(R.id.tv_username);
        tabName.performClick();
        PersonalDetailActivity detail = Robolectric.buildActivity(PersonalDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.rl_setting_changenick).performClick();
        ChangeNickActivity activity = Robolectric.buildActivity(ChangeNickActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText input = activity.findViewById(R.id.et_change_nick);
        // The editor opens prefilled with the current nickname.
        assertEquals("oldnick301", input.getText().toString());

        input.setText("newnick301");
        activity.findViewById(R.id.btn_change_nick_save).performClick();
        // The screen finishes only after a successful save, so waiting for that also waits for the
        // server's answer.
        ApiTestRig.await(activity::isFinishing);

        assertEquals("newnick301", user.nick);
        assertEquals("newnick301", UserInfo.getUserInfo().getUserName());
        // Screens that are already open pick up the new name without being rebuilt.
        assertEquals("newnick301", tabName.getText().toString());
        assertEquals("newnick301", ((TextView) detail.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void aTakenNicknameShowsTheServerMessageAndKeepsTheOldName() {
        // Another account already holds "taken302", so the server refuses it for this user.
        server.addUser("13800000302", "taken302", "secret302");
        ApiServer.User user = ApiTestRig.signIn(server, "13800000303", "mine303");
        ChangeNickActivity activity = open(ChangeNickActivity.MODE_NICK);
        ((EditText) activity.findViewById(R.id.et_change_nick)).setText("taken302");
        activity.findViewById(R.id.btn_change_nick_save).performClick();
        // The refusal message is shown as a toast.
        ApiTestRig.await(() -> "昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));

        // After a refusal the editor stays open, and the old name is kept both on the server and
        // in UserInfo.
        assertFalse(activity.isFinishing());
        assertEquals("mine303", user.nick);
        assertEquals("mine303", UserInfo.getUserInfo().getUserName());
    }

    @Test
    public void changingTheEmailChecksItsFormat() {
        ApiServer.User user = ApiTestRig.signIn(server, "13800000304", "mail304");
        MineTabTest.openMineTab().findViewById(R.id.tv_username).performClick();
        PersonalDetailActivity detail = Robolectric.buildActivity(PersonalDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The email row's text view is captured before editing, so the test can later check that
        // the detail screen refreshed it in place.
        TextView emailRow = detail.findViewById(R.id.rl_user_mail).findViewById(R.id.user_item_count);
        detail.findViewById(R.id.rl_user_mail).performClick();
        ChangeNickActivity activity = Robolectric.buildActivity(ChangeNickActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText input = activity.findViewById(R.id.et_change_nick);
        input.setText("not-an-email");
        activity.findViewById(R.id.btn_change_nick_save).performClick();
        // An address without a valid format produces this toast, and the screen does not finish.
        ApiTestRig.await(() -> "邮箱格式错误".equals(ShadowToast.getTextOfLatestToast()));

        input.setText("me304@example.org");
        activity.findViewById(R.id.btn_change_nick_save).performClick();
        // A well-formed address is saved and closes the editor. The server record, UserInfo and
        // the captured row all show it.
        ApiTestRig.await(activity::isFinishing);
        assertEquals("me304@example.org", user.email);
        assertEquals("me304@example.org", UserInfo.getEmail());
        assertTrue(activity.isFinishing());
        assertEquals("me304@example.org", emailRow.getText().toString());
    }
}
