/*
 * Opens IMPersonCartActivity with the advisor's contact and checks the name and role title it
 * shows. It then hands the screen a picked recipient, confirms the dialog, and checks that the
 * card reached the server as one message in the advisor chat.
 */
package app.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import app.im.db.ContactStore;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMPersonCartActivity;
import com.dorletix.android.dorletix.im.ui.activity.IMSelectContactsActivity;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.stubs.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A contact's card is shown and sent, as a message, to a contact picked from the list. */
@RunWith(RobolectricTestRunner.class)
public class ImPersonCardTest extends ImTestBase {
    @Test
    public void cardIsShownAndSentToThePickedContact() throws Exception {
        final ImServer.ChatRec chat = im.loginWithAdvisorChat();
        // The advisor's contact is read from ContactStore, which the chat-list sync of
        // loginWithAdvisorChat has filled by now.
        SJBContacts advisor = ContactStore.getInstance().getContact(im.advisor.uid);
        Intent intent = new Intent(im.app, IMPersonCartActivity.class).putExtra(IMPersonCartActivity.INTENT_CONTACTS, advisor);
        IMPersonCartActivity card = Robolectric.buildActivity(IMPersonCartActivity.class, intent).setup().get();
        assertEquals("Advisor Li", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        // The role line shows the title of the CONSULTANT role.
        assertEquals(IMUser.SJBContactsRole.CONSULTANT.getTitle(), ((TextView) card.findViewById(R.id.tv_identy_name)).getText().toString());

        // The contact picked in IMSelectContactsActivity comes back with RESULT_FIRST_USER.
        Intent picked = new Intent().putExtra(IMSelectContactsActivity.SELECT_USER_KEY, advisor);
        // onActivityResult is protected on Activity, so it is called by reflection with the
        // request code for sending a card.
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(card, IMPersonCartActivity.REQUEST_CODE_SEND_CARD, Activity.RESULT_FIRST_USER, picked);
        // The picked contact brings up a confirm dialog, and pressing its positive button sends
        // the card.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        im.waitFor(new Callable<Boolean>() {
            // The wait ends only on that exact toast text. The server must then hold one message
            // whose content carries UID: followed by the advisor's uid.
            @Override public Boolean call() { return "发送成功！".equals(ShadowToast.getTextOfLatestToast()); }
        });
        assertEquals(1, chat.messages.size());
        assertTrue(chat.messages.get(0).getContent().contains("UID:" + im.advisor.uid));
    }
}
