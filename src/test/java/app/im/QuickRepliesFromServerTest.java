package app.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.im.ui.activity.IMQuickReplyActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.ImServer;
import com.zejian.emotionkeyboard.fragment.EmotionMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatManager;
import app.im.db.ChatMessageDao;
import app.net.api.ApiTestRig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start fetches the chat's quick replies from the server; a traveller's chat screen
 * then offers the travellers' list the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickRepliesFromServerTest {
    private ImTestSupport im;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @Before
    public void setUp() throws Exception {
        im = new ImTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : screens) {
            controller.pause().stop().destroy();
        }
        ChatManager.getInstance().clearSelectedChat();
        im.close();
    }

    @Test
    public void chatScreenOffersTheServersQuickReplies() throws Exception {
        ApiServer api = ApiTestRig.start();
        api.im.userReplies.clear();
        api.im.userReplies.add("Thank you");
        api.im.userReplies.add("《Visa》Which documents do I need?");
        api.im.saleReplies.clear();
        api.im.saleReplies.add("Your plan is ready");
        ImServer.ChatRec chat = im.loginWithAdvisorChat();

        final HomeActivity home = start(HomeActivity.class, null);
        // Kept for all accounts (the null key), where the chat screen reads them.
        im.waitFor(() -> ChatMessageDao.getInstance(null).getQuickMessages(0).size() == 2);
        IMChatActivity.startByChatId(home, chat.chatId);
        IMChatActivity screen = start(IMChatActivity.class, shadowOf(home).getNextStartedActivity());

        EmotionMainFragment bar = (EmotionMainFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_emotionview_main);
        assertEquals(View.VISIBLE, bar.bar_btn_quick_reply.getVisibility());
        bar.bar_btn_quick_reply.performClick();
        IMQuickReplyActivity replies = start(IMQuickReplyActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent);
        ListView list = (ListView) replies.findViewById(R.id.lv_quick_reply);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(" Thank you", shown(list, 0));
        assertEquals("《Visa》Which documents do I need?", shown(list, 1));
    }

    private static String shown(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
        return ((TextView) row.findViewById(R.id.tv_quick_message_tc)).getText().toString();
    }
}
