/*
 * Opens IMSaleScheduleActivity for a group the way a chat screen does, through its static
 * startActivity, and waits for schedule text that arrives from the API test server. The
 * consultant's duty days and the expert's hours are set on the API server before the screen
 * starts. The second test uses a group that holds only the user and the advisor.
 */
package app.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.im.db.ContactStore;
import app.net.api.ApiTestRig;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMSaleScheduleActivity;
import com.dorletix.messaging.protocol.im.ChatType;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's work schedule: the consultant's duty days and the expert's hours from the API. */
@RunWith(RobolectricTestRunner.class)
public class ImScheduleTest extends ImTestBase {
    @Test
    public void groupScheduleShowsTheExpertsHoursAndTheConsultant() throws Exception {
        im.loginWithAdvisorChat();
        // The member at index 2 of the group built by ImDirectoryTest.addGroup is taken as the
        // expert whose hours are set.
        ImServer.ChatRec group = ImDirectoryTest.addGroup(im, "Kyoto trip");
        ApiServer api = ApiTestRig.start();
        long expertUid = group.members.get(2);
        api.im.setConsultantDays(im.advisor.uid, Arrays.asList(1, 0, 1));
        api.im.setExpertHours(expertUid, "09:00", "18:00");

        // A bare Activity acts as the caller. Robolectric records the intent that startActivity
        // fires, and that intent is then used to build the schedule screen with its extras.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IMSaleScheduleActivity.startActivity(chat, ContactStore.getInstance().getGroupById(group.chatId));
        Intent started = shadowOf(chat).getNextStartedActivity();
        IMSaleScheduleActivity activity = Robolectric.buildActivity(IMSaleScheduleActivity.class, started).setup().get();

        final TextView expertHours = (TextView) activity.findViewById(R.id.tv_doyen_schedule);
        // The hours arrive asynchronously, so the expert line is polled until it shows the start
        // and end times joined by a hyphen.
        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return expertHours.getText().toString().contains("09:00-18:00"); }
        });
        // The consultant note is read only after the hours have shown, and it must name the
        // advisor.
        String consultant = ((TextView) activity.findViewById(R.id.tv_sale_schedule_note)).getText().toString();
        assertTrue(consultant, consultant.contains("Advisor Li"));
    }

    /** A group with a consultant but no travel expert still shows the consultant's schedule. */
    @Test
    public void groupWithoutAnExpertShowsTheConsultant() throws Exception {
        im.loginWithAdvisorChat();
        // The group has only the user and the advisor as members, so there is no expert in it.
        final ImServer.ChatRec group = im.server.addChat(ChatType.GROUP, "Nara trip", im.me.uid, im.advisor.uid);
        // The group must have reached ContactStore through the IM sync before getGroupById can
        // hand it to startActivity.
        im.waitFor(() -> ContactStore.getInstance().getGroupById(group.chatId) != null);
        ApiTestRig.start().im.setConsultantDays(im.advisor.uid, Arrays.asList(1, 0, 1));

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IMSaleScheduleActivity.startActivity(chat, ContactStore.getInstance().getGroupById(group.chatId));
        IMSaleScheduleActivity activity = Robolectric.buildActivity(IMSaleScheduleActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();

        final TextView consultant = (TextView) activity.findViewById(R.id.tv_sale_schedule_note);
        im.waitFor(() -> consultant.getText().toString().contains("Advisor Li"));
    }
}
