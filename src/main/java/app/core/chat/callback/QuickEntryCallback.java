/*
 * Turns a successful JSON reply into a QuickEntryInfo with the shared Gson instance and hands it
 * to onQuickEntryLoaded, which callers override to receive the result.
 */
package app.core.chat.callback;

import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.im.pojo.QuickEntryInfo;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickEntryCallback extends BaseJsonHandler
{

    public QuickEntryCallback()
    {
    }

    public void onFailure(Throwable t, String s)
    {
        super.onFailure(t, s);
        // The failure is logged after the base handler has processed it.
        Logger.error("onFailure %s", s + "  " + t.toString());
    }

    protected void onJsonSuccess(JSONObject response)
            throws JSONException
    {
        super.onJsonSuccess(response);
        if(TextUtils.isEmpty(response.toString()))
        {
            throw new RuntimeException("getQuickEntryHandler data is null");
        } else
        {
            QuickEntryInfo entryInfo = GsonProvider.getInstance().getGson().fromJson(response.toString(), com.dorletix.im.pojo.QuickEntryInfo.class);
            // A null parse result is dropped, so onQuickEntryLoaded is never called with null.
            if(entryInfo != null)
                onQuickEntryLoaded(entryInfo);
            return;
        }
    }

    /**
     * Does nothing here; subclasses override it to take the parsed entry.
     */
    public void onQuickEntryLoaded(QuickEntryInfo quickentryinfo)
    {
    }
}
