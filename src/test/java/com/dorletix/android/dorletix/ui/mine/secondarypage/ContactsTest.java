/*
 * Exercises the traveller screens from end to end. MineContactListActivity opens
 * MineContactActivity for adding and editing, each save goes to the test server, and the test
 * reads the server's contact maps for the user to confirm what was stored. The list is refreshed
 * by pausing and resuming its controller, and a delete goes through a confirm dialog on the row. A
 * second case checks that a save without a name stays on the device and shows a toast.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 旅客信息: travellers are added, listed, edited and deleted, each step kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends SignedOutApiTest {
    /**
     * Takes the intent the app last started, checks its target class and builds that activity from
     * it, so the screen gets exactly the extras the app passed.
     */
    private MineContactActivity openNext(String expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected, next.getComponent().getClassName());
        return Robolectric.buildActivity(MineContactActivity.class, next).setup().get();
    }

    /**
     * Sets a field by view id; the save reads whatever text the EditText holds at that moment.
     */
    private static void type(MineContactActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aTravellerIsAddedListedEditedAndDeleted() {
        ApiServer.User user = ApiTestRig.signIn(server, "13800000701", "contact701");
        // kept is the server's list for this user, held across the test, so the later size and
        // field checks see each save and delete.
        List<Map<String, Object>> kept = server.mine.contactsOf(user);
        ActivityController<MineContactListActivity> controller = Robolectric.buildActivity(MineContactListActivity.class).setup();
        MineContactListActivity list = controller.get();
        ListView listView = list.findViewById(R.id.lv_contact_list);

        list.findViewById(R.id.tv_contact_list_add).performClick();
        MineContactActivity add = openNext(MineContactActivity.class.getName());
        type(add, R.id.et_contact_lastname_cn, "张");
        type(add, R.id.et_contact_firstname_cn, "三");
        type(add, R.id.et_contact_lastname_en, "zhang");
        type(add, R.id.et_contact_firstname_en, "san");
        type(add, R.id.et_contact_passport, "E12345678");
        ((RadioGroup) add.findViewById(R.id.rg_contact_sex)).check(R.id.rb_contact_female);
        add.findViewById(R.id.btn_contact_save).performClick();
        // The add screen finishes after its save, so waiting on isFinishing marks the point where
        // the server should hold the new traveller.
        ApiTestRig.await(add::isFinishing);
        assertEquals(1, kept.size());
        // The English surname was typed as zhang but is stored upper case, and the female radio
        // button is stored as sex 1.
        assertEquals("ZHANG", kept.get(0).get("lastname_en"));
        assertEquals("1", kept.get(0).get("sex"));

        // The pause and resume cycle is what the test relies on to get the list loaded again with
        // the new traveller.
        controller.pause().resume();
        ApiTestRig.await(() -> listView.getAdapter().getCount() == 1);
        View row = listView.getAdapter().getView(0, null, listView);
        // The row name joins the Chinese name with the upper-cased English names, so 张 and 三 with
        // zhang and san become 张三 ZHANG/SAN.
        assertEquals("张三 ZHANG/SAN", ((TextView) row.findViewById(R.id.tv_item_contact_name)).getText().toString());
        assertEquals("E12345678", ((TextView) row.findViewById(R.id.tv_item_contact_passport_code)).getText().toString());

        // The edit is started from the row built above, and the edit screen must come up prefilled
        // with the saved passport.
        row.findViewById(R.id.tv_item_contact_edit).performClick();
        MineContactActivity edit = openNext(MineContactActivity.class.getName());
        assertEquals("E12345678", ((EditText) edit.findViewById(R.id.et_contact_passport)).getText().toString());
        type(edit, R.id.et_contact_mobile, "13900000701");
        edit.findViewById(R.id.btn_contact_save).performClick();
        ApiTestRig.await(edit::isFinishing);
        // There is still one entry, because the edit updates the traveller in place and keeps the
        // fields it did not change, such as the passport.
        assertEquals(1, kept.size());
        assertEquals("13900000701", kept.get(0).get("mobile"));
        assertEquals("E12345678", kept.get(0).get("passport"));

        // The delete asks for confirmation first, and it is the positive button that sends it.
        row.findViewById(R.id.drag_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ApiTestRig.await(() -> listView.getAdapter().getCount() == 0);
        assertTrue(kept.isEmpty());
    }

    @Test
    public void aTravellerWithNoNameIsNotSent() {
        ApiServer.User user = ApiTestRig.signIn(server, "13800000702", "contact702");
        MineContactActivity add = Robolectric.buildActivity(MineContactActivity.class).setup().get();
        type(add, R.id.et_contact_passport, "E87654321");
        // No name was typed, so the save is refused on the device: a toast appears, the screen
        // stays open and the server receives nothing.
        add.findViewById(R.id.btn_contact_save).performClick();

        assertEquals(app.getString(R.string.contact_name_needed), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(server.mine.contactsOf(user).isEmpty());
    }
}
