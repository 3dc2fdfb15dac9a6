/*
 * Splits responses into empty hooks for subclasses. A DorletixException failure goes to
 * onServiceError; any other error goes first to onMessageError with its message, then to
 * onNetworkError. A JSON success calls onSucceeded then onDataReceived, while a no-data success
 * calls only onSucceeded.
 */
package app.net.callback;

import app.renlebex.callback.BaseJsonHandler;

import com.dorletix.android.renlebex.pojo.DorletixException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCallback extends BaseJsonHandler {
    @Override
    public void onFailure(Throwable error, String content) {

        super.onFailure(error, content);

        if (error instanceof DorletixException) {

            onServiceError(((DorletixException) error));
        } else {

            onMessageError(error.getMessage());

            onNetworkError();
        }
    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);

        onSucceeded();

        onDataReceived(response);
    }

    @Override
    protected void onNoDataSuccess() {

        // The base onNoDataSuccess is not called on this path.
        onSucceeded();
    }

    protected void onSucceeded() {

    }

    protected void onDataReceived(JSONObject response) {

    }

    protected void onServiceError(DorletixException exception) {

    }

    protected void onNetworkError() {

    }

    protected void onMessageError(String content) {

    }
}
