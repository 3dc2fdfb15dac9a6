/*
 * Flattens the "sale", "doyen" and "user" arrays of a JSON reply into one list of SJBQuickMessage,
 * in that order, tagged with types 1, 2 and 0. Each non-empty string is split into a title and a
 * content around its last 》, and the whole list goes to the overridable onMessagesLoaded.
 */
package app.core.chat.callback;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.im.pojo.SJBQuickMessage;

import java.util.ArrayList;
import java.util.List;

import app.renlebex.callback.BaseJsonHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickMessageListCallback extends BaseJsonHandler {

    public QuickMessageListCallback() {
    }

    public void onFailure(Throwable t, String s)
    {
        super.onFailure(t, s);
        Logger.error("onFailure %s", s + "  " + t.toString());
    }

    protected void onJsonSuccess(JSONObject response)
            throws JSONException
    {
        super.onJsonSuccess(response);
        List<SJBQuickMessage> list = new ArrayList<SJBQuickMessage>();
        // getJSONArray throws JSONException if any of the three keys is missing, so a partial
        // reply delivers no list at all.
        JSONArray saleArray = response.getJSONArray("sale");
        JSONArray doyenArray = response.getJSONArray("doyen");
        JSONArray userArray = response.getJSONArray("user");
        for(int i = 0; i < saleArray.length(); i++)
        {
            // The cast throws ClassCastException for an element that is not a string.
            String text = (String)saleArray.get(i);
            if(text == null || text.equals(""))
                continue;
            String title = "";
            String content = "";
            // A 》 counts only past index 0. The title runs from index 1 up to the 》, dropping the
            // first character, and the content is the rest; for example "《Hi》there" gives title
            // "Hi" and content "there".
            if(text.lastIndexOf("\u300B") > 0)
            {
                title = text.substring(1, text.lastIndexOf("\u300B"));
                content = text.substring(text.lastIndexOf("\u300B") + 1);
            } else
            {
                // Without a usable 》, text not starting with 【 gets a leading space, and the title
                // and content stay empty.
                if(text.indexOf("\u3010") != 0)
                    text = " " + text;
                content = "";
            }
            // The unsplit text is always kept as the third argument; sale entries get type 1.
            list.add(new SJBQuickMessage(title, content, text, 1));
        }

        for(int i = 0; i < doyenArray.length(); i++)
        {
            String text = (String)doyenArray.get(i);
            if(text == null || text.equals(""))
                continue;
            String title = "";
            String content = "";
            if(text.lastIndexOf("\u300B") > 0)
            {
                title = text.substring(1, text.lastIndexOf("\u300B"));
                content = text.substring(text.lastIndexOf("\u300B") + 1);
            } else
            {
                if(text.indexOf("\u3010") != 0)
                    text = " " + text;
                content = "";
                title = "";
            }
            // Entries from the doyen array get type 2.
            list.add(new SJBQuickMessage(title, content, text, 2));
        }

        for(int i = 0; i < userArray.length(); i++)
        {
            String text = (String)userArray.get(i);
            if(text == null || text.equals(""))
                continue;
            String title = "";
            String content = "";
            if(text.lastIndexOf("\u300B") > 0)
            {
                title = text.substring(1, text.lastIndexOf("\u300B"));
                content = text.substring(text.lastIndexOf("\u300B") + 1);
            } else
            {
                if(text.indexOf("\u3010") != 0)
                    text = " " + text;
                title = "";
                content = "";
            }
            // Entries from the user array get type 0.
            list.add(new SJBQuickMessage(title, content, text, 0));
        }

        // Called with an empty but non-null list when every array is empty or holds only empty
        // strings.
        onMessagesLoaded(list);
    }

    public void onMessagesLoaded(List<SJBQuickMessage> list)
    {
    }
}
