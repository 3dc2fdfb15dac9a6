/*
 * Abstract callbacks for a user list keyed by a long id: added, updated and removed users arrive
 * as IMUser lists, while cleared and loaded carry only the id.
 */
package app.im.listener;

import com.dorletix.im.pojo.IMUser;

import java.util.ArrayList;

public abstract class UserListListener {
    public abstract void onUsersAdded(long id, final ArrayList<IMUser> users);
    public abstract void onUsersUpdated(long id, final ArrayList<IMUser> users);
    public abstract void onUsersCleared(long id);
    public abstract void onUsersRemoved(long id, final ArrayList<IMUser> users);
    public abstract void onUsersLoaded(final long id);
}
