/*
 * Parses a successful JSON reply into a SaleScheduleModel with the shared Gson instance and passes
 * it to onScheduleLoaded, which callers override.
 */
package app.core.chat.callback;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.im.pojo.SaleScheduleModel;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleScheduleCallback extends BaseJsonHandler
{
    public SaleScheduleCallback()
    {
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
        // Unlike QuickEntryCallback, the result is passed on without a null check, so overrides
        // receive whatever Gson returns.
        SaleScheduleModel scheduleModel = GsonProvider.getInstance().getGson().fromJson(response.toString(), com.dorletix.im.pojo.SaleScheduleModel.class);
        onScheduleLoaded(scheduleModel);
    }

    /**
     * Does nothing here; subclasses override it to receive the schedule.
     */
    public void onScheduleLoaded(SaleScheduleModel model)
    {
    }
}
