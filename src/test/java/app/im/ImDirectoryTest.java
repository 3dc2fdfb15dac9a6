/*
 * Robolectric tests of the chat directory as the test server syncs it: the contact picker, the
 * group member adapter, online status requests, search by name, and parcelling of contacts and
 * groups. Tests that need synced data first log in with the advisor chat through the inherited
 * support object. They then add a three-member group and wait until the contact store holds it, so
 * the screens and providers read stored data instead of racing the sync. The parcel tests need no
 * login.
 */
package app.im;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chat.ChatManager;
import app.im.client.ContactsProvider;
import app.im.client.ImRequestSender;
import app.im.db.ContactStore;
import app.im.listener.UserListener;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMSelectContactsActivity;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.android.dorletix.im.ui.adapter.GroupMemberAdapter;
import com.dorletix.android.dorletix.im.ui.adapter.SearchAdapter;
import com.dorletix.im.listeners.listenerManager.OnlineStatusListener;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.messaging.protocol.im.ChatType;
import com.dorletix.messaging.protocol.im.OnlineStatus;
import com.dorletix.stubs.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts, groups and their members, and the search over them, as the server synced them. */
@RunWith(RobolectricTestRunner.class)
public class ImDirectoryTest extends ImTestBase {
    /**
     * Set by loginWithGroup and read by the first test.
     */
    private ImServer.ChatRec group;

    /**
     * Adds an expert and a group chat of me, the advisor and the expert, then polls until the
     * contact store has the group, so callers always get a group with three members. It takes the
     * support object as an argument instead of using the field.
     */
    static ImServer.ChatRec addGroup(final ImTestSupport im, String name) throws Exception {
        ImServer.UserRec expert = im.server.addUser("Expert Wang", 1);
        final ImServer.ChatRec group = im.server.addChat(ChatType.GROUP, name, im.me.uid, im.advisor.uid, expert.uid);
        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return ContactStore.getInstance().getGroupById(group.chatId) != null; }
        });
        return group;
    }

    /**
     * The login must come first: the group's members include me and the advisor, who exist only
     * after it.
     */
    private void loginWithGroup() throws Exception {
        im.loginWithAdvisorChat();
        group = addGroup(im, "Kyoto trip");
    }

    /**
     * Reads the text of a TextView found by id in a row.
     */
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void contactsAndGroupMembersAreListedWithRolesAndOnlineStatus() throws Exception {
        loginWithGroup();
        FrameLayout parent = new FrameLayout(im.app);

        IMSelectContactsActivity select = Robolectric.buildActivity(IMSelectContactsActivity.class).setup().get();
        ListView contacts = (ListView) select.findViewById(R.id.lv_contact);
        // One row, the advisor from the login's chat: the group added afterwards adds no row to
        // the picker.
        assertEquals(1, contacts.getAdapter().getCount());
        View row = contacts.getAdapter().getView(0, null, parent);
        assertEquals("Advisor Li", text(row, R.id.tv_nick));
        assertEquals(IMUser.SJBContactsRole.CONSULTANT.getTitle(), text(row, R.id.tv_identy_name));
        // Picking the row ends the screen with RESULT_FIRST_USER and the advisor as the parcelled
        // pick.
        contacts.performItemClick(row, 0, 0);
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(select).getResultCode());
        SJBContacts picked = shadowOf(select).getResultIntent().getParcelableExtra(IMSelectContactsActivity.SELECT_USER_KEY);
        assertEquals(im.advisor.uid, picked.getUid());

        GroupMemberAdapter members = new GroupMemberAdapter(im.app, false);
        members.setItems(ContactStore.getInstance().getGroupById(group.chatId).getContactses());
        // Three members, in the order added: me, the advisor and the expert.
        assertEquals(3, members.getCount());
        assertTrue(ChatManager.getInstance().hasDoyenAndConsultant(ContactStore.getInstance().getGroupById(group.chatId)));

        // The listener is added before the request is sent, so no status change can come before it
        // is in place.
        final List<IMUser> changed = new ArrayList<>();
        OnlineStatusListener.getInstance().addListener(new UserListener() {
            @Override public void onUserChanged(IMUser user) { changed.add(user); }
        });
        ImRequestSender.getInstance().requestOnlineStatus();
        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return !changed.isEmpty(); }
        });
        assertEquals(im.advisor.uid, changed.get(0).getUid());
        // The first change is the advisor, reported offline.
        assertEquals(OnlineStatus.OFFLINE, changed.get(0).getContactsStatus());
    }

    @Test
    public void searchFindsContactsAndGroupsByName() throws Exception {
        loginWithGroup();

        // The lowercase "kyoto" matches "Kyoto trip", so the match ignores case.
        ArrayList<AbsContacts> found = ContactsProvider.getInstance().searchContacts("kyoto");
        SearchAdapter adapter = new SearchAdapter(im.app, false);
        adapter.setItems(found);

        assertEquals(1, adapter.getCount());
        assertEquals("Kyoto trip", text(adapter.getView(0, null, new FrameLayout(im.app)), R.id.tv_nick));
        // "li" matches exactly one entry.
        assertEquals(1, ContactsProvider.getInstance().searchContacts("li").size());
        // A query of one blank finds nothing.
        assertTrue(ContactsProvider.getInstance().searchContacts(" ").isEmpty());
    }

    @Test
    public void aContactKeepsItsNameAndChatTypeThroughAParcel() {
        // setChatId and setChatType return the contact and can be chained. The name is set in its
        // own call.
        AbsContacts contact = new AbsContacts().setChatId(7).setChatType(AbsContacts.SJBChatType.GROUP);
        contact.setName("Kyoto trip");
        Parcel parcel = Parcel.obtain();
        contact.writeToParcel(parcel, 0);
        // The parcel is rewound to its start so that reading begins where writing began.
        parcel.setDataPosition(0);

        AbsContacts back = AbsContacts.CREATOR.createFromParcel(parcel);
        assertEquals(7, back.getChatId());
        assertEquals("Kyoto trip", back.getName());
        assertEquals(AbsContacts.SJBChatType.GROUP, back.getChatType());
    }

    @Test
    public void aGroupKeepsItsChatTypeThroughAParcel() {
        SJBGroup group = new SJBGroup();
        group.setChatId(8).setChatType(AbsContacts.SJBChatType.GROUP);
        // The group gets an empty member list before it is written.
        group.setContactses(new ArrayList<IMUser>());
        Parcel parcel = Parcel.obtain();
        group.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        // The group's chat type survives the round trip.
        assertEquals(AbsContacts.SJBChatType.GROUP, SJBGroup.CREATOR.createFromParcel(parcel).getChatType());
    }
}
