/*
 * Reads the integer "isFavorite" from a JSON-object response and passes it to onFavoriteStatus; if
 * the key is missing, getInt throws JSONException and the callback is skipped.
 */
package app.net.callback;

import org.json.JSONException;
import org.json.JSONObject;

import app.renlebex.callback.BaseJsonHandler;

public class FavoriteHandler extends BaseJsonHandler {

    @Override
    protected void onJsonSuccess(final JSONObject responseObject)
            throws JSONException {
        super.onJsonSuccess(responseObject);
        if (responseObject != null) {
            onFavoriteStatus(responseObject.getInt("isFavorite"));
        }
    }

    public void onFavoriteStatus(int favoriteStatus) {
    }

}
