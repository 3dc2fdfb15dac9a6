/*
 * Passes a successful JSON answer to onChatId after the base handler's own processing; missing
 * fields arrive as 0, because optLong and optInt default to zero.
 */
package lib.core.rest.api.callback;

import app.renlebex.callback.BaseJsonHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the trip's chat id request (/route/chatid/): the chat's service id and its status,
 * 1 when the chat already exists.
 */
public class ChatIdCallback extends BaseJsonHandler {

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);
        onChatId(response.optLong("serviceId"), response.optInt("status"));
    }

    /**
     * Hook for subclasses; the default ignores the result.
     */
    public void onChatId(long serviceId, int status) {
    }
}
