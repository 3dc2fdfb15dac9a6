/*
 * Exposes contact lookups through one lazily created shared instance. Each method passes its
 * argument straight to the ContactStore singleton and returns its result, keeping no state of its
 * own.
 */
package app.im.client;

import app.im.db.ContactStore;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;

public class ContactsProvider
{
    private static ContactsProvider instance;

    private ContactsProvider()
    {
    }

    /**
     * Double-checked creation: the unlocked null test skips locking once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     */
    public static ContactsProvider getInstance()
    {
        if(instance == null)
        {
            synchronized(ContactsProvider.class)
            {
                // 双重检测机制
                if(null == instance)
                {
                    instance = new ContactsProvider();
                }
            }
        }
        return instance;
    }


    public ArrayList<AbsContacts> searchContacts(String keyword)
    {
        return ContactStore.getInstance().searchContacts(keyword);
    }

    public SJBContacts getContact(long uid)
    {
        return ContactStore.getInstance().getContact(uid);
    }

    public AbsContacts getAbsContact(long uid)
    {
        return ContactStore.getInstance().getAbsContact(uid);
    }

    public SJBGroup getGroup(long gid)
    {
        return ContactStore.getInstance().getGroup(gid);
    }
}
