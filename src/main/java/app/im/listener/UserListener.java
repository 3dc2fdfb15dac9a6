/*
 * Abstract callback that receives the IMUser whose data changed.
 */
package app.im.listener;

import com.dorletix.im.pojo.IMUser;

public abstract class UserListener {
    public abstract void onUserChanged(IMUser user);
}
