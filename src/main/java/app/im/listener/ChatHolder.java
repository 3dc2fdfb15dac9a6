/*
 * Offers an onChat callback whose body does nothing unless a subclass overrides it.
 */
package app.im.listener;

import com.dorletix.im.pojo.SJBChat;

public class ChatHolder {
    public void onChat(final SJBChat chat) {}
}
