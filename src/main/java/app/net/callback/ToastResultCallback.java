/*
 * Turns request failures into toasts: a service error shows the exception's own message, and a
 * network error shows a fixed string resource.
 */
package app.net.callback;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.renlebex.pojo.DorletixException;

/**
 * A ResultCallback that tells a failure in a toast: the service's message, or that the network
 * could not be reached.
 */
public class ToastResultCallback extends ResultCallback {

    @Override
    protected void onServiceError(DorletixException exception) {
        // The exception's message is shown as-is, so whatever text it carries goes straight to the
        // user.
        ToastUtils.showAppTextToast(exception.getMessage());
    }

    @Override
    protected void onNetworkError() {
        // The string is looked up through AppContextHolder, so no Activity reference is needed to
        // show it.
        ToastUtils.showAppTextToast(AppContextHolder.getContext().getString(R.string.change_nick_network_error));
    }
}
