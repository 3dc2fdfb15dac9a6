/*
 * Passes each non-null JSON-object response to the overridable onObjectLoaded, without calling the
 * base class's object handling; null responses are dropped.
 */
package app.net.callback;

import org.json.JSONObject;

import app.renlebex.callback.BaseJsonHandler;

public class ObjectHandler extends BaseJsonHandler {

    @Override
    public void onJsonSuccess(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        onObjectLoaded(jsonObject);
    }

    public void onObjectLoaded(JSONObject jsonObject) {
    }

}
