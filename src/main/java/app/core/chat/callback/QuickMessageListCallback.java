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

    /**
     * Missing "sale", "doyen" or "user" keys throw a JSONException. Items are labeled 1, 2 and 0
     * respectively, in that order.
     */
    protected void onJsonSuccess(JSONObject response)
            throws JSONException
    {
        super.onJsonSuccess(response);
        List<SJBQuickMessage> list = new ArrayList<SJBQuickMessage>();
        JSONArray array = response.getJSONArray("sale");
        JSONArray array2 = response.getJSONArray("doyen");
        JSONArray array3 = response.getJSONArray("user");
        for(int i = 0; i < array.length(); i++)
        {
            // Non-string array items throw a ClassCastException.
            String s2 = (String)array.get(i);
            if(s2 == null || s2.equals(""))
                continue;
            String s4 = "";
            String s6 = "";
            if(s2.lastIndexOf("\u300B") > 0)
            {
                s4 = s2.substring(1, s2.lastIndexOf("\u300B"));
                s6 = s2.substring(s2.lastIndexOf("\u300B") + 1);
            } else
            {
                if(s2.indexOf("\u3010") != 0)
                    s2 = " " + s2;
                s6 = "";
            }
            list.add(new SJBQuickMessage(s4, s6, s2, 1));
        }

        for(int i = 0; i < array2.length(); i++)
        {
            String s2 = (String)array2.get(i);
            if(s2 == null || s2.equals(""))
                continue;
            String s4 = "";
            String s6 = "";
            if(s2.lastIndexOf("\u300B") > 0)
            {
                s4 = s2.substring(1, s2.lastIndexOf("\u300B"));
                s6 = s2.substring(s2.lastIndexOf("\u300B") + 1);
            } else
            {
                if(s2.indexOf("\u3010") != 0)
                    s2 = " " + s2;
                s6 = "";
                s4 = "";
            }
            list.add(new SJBQuickMessage(s4, s6, s2, 2));
        }

        for(int i = 0; i < array3.length(); i++)
        {
            String s2 = (String)array3.get(i);
            if(s2 == null || s2.equals(""))
                continue;
            String s4 = "";
            String s6 = "";
            if(s2.lastIndexOf("\u300B") > 0)
            {
                s4 = s2.substring(1, s2.lastIndexOf("\u300B"));
                s6 = s2.substring(s2.lastIndexOf("\u300B") + 1);
            } else
            {
                if(s2.indexOf("\u3010") != 0)
                    s2 = " " + s2;
                s4 = "";
                s6 = "";
            }
            list.add(new SJBQuickMessage(s4, s6, s2, 0));
        }

        onMessagesLoaded(list);
    }

    public void onMessagesLoaded(List<SJBQuickMessage> list)
    {
    }
}
