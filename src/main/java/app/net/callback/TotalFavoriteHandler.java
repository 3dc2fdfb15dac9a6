/*
 * Reads the favorites total from a JSON-object response and passes it to onTotalFavorite as a
 * decimal string; the base class's object handling is not called.
 */
package app.net.callback;

import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import app.renlebex.callback.BaseJsonHandler;

/**
 * 收藏的总个数
 */

public class TotalFavoriteHandler extends BaseJsonHandler {

    private void parseTotalFavorite(JSONObject json) throws JsonSyntaxException, JSONException {
        // optInt gives 0 when the key is missing or not a number, and converts numeric strings: {}
        // yields "0", {"totalFavorite":"12"} yields "12".
        int totalCountInt = json.optInt("totalFavorite", 0);
        String totalCount = String.valueOf(totalCountInt);
        onTotalFavorite(totalCount);
    }

    @Override
    protected void onJsonSuccess(final JSONObject responseObject) throws JSONException {

        try {
            parseTotalFavorite(responseObject);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public void onTotalFavorite(String totalCount) {

    }
}
