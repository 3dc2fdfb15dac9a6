/*
 * Gives activities a shared load-state flow: during onCreate the load-state view is created once,
 * then the network is checked, and either the no-network message is shown or loadData() runs. The
 * error helpers record in noNetwork whether the current failure counts as a network failure. The
 * load-state fragment reads that flag back through isNoNetwork().
 */
package com.dorletix.android.dorletix.ui;

import android.os.Bundle;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;

/**
 * Activity that attaches a load state fragment to R.id.fl_nonetwork in onCreate(),
 * shows the no-network state when offline and otherwise calls loadData().
 * Override loadData() to perform loading; it is also called on retry.
 */
public class BaseActivityWithLoadState extends ScreenShortBaseActivity implements LoadStateFragment.RetryCallback {

    /**
     * Stays null if LoadStateFragment.show throws. The show* and retryLoad methods dereference it,
     * so they need a successful setupLoadState() first.
     */
    LoadStateView loadState = null;
    private boolean noNetwork = false;

    private void initLoadStateFragment(int frameId) {
        //初始化载入失败页面
        Logger.debug("loadSateCallback ==null  " + (loadState == null));
        // A failure to attach the load-state fragment is caught, printed and reported by a toast
        // asking for fl_nonetwork in the layout, so onCreate continues.
        try {
            // The null check makes repeated setupLoadState() calls reuse the existing view.
            if (loadState == null) {
                loadState = (LoadStateView)LoadStateFragment.show(this, getSupportFragmentManager(), frameId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showTextToast("Please config fl_nonetwork in your layout");
        }
    }

    private void checkNetworkAndLoad() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetwork();
            return;
        }

        loadData();
    }

    @Override
    public void onRetry() {
        loadData();
    }

    protected void setupLoadState() {
        initLoadStateFragment(R.id.fl_nonetwork);
    }

    @Override
    public boolean isNoNetwork() {
        return noNetwork;
    }

    protected void showMessage(String errmsg) {
        // Passes 0 as the icon id and leaves noNetwork unchanged, unlike showMessageWithIcon,
        // which clears it.
        loadState.showRetryMessageLegacy(errmsg,0);
    }

    public void showMessageWithIcon(String errmsg, int iconId) {
        showMessageWithFlag(errmsg, iconId, false);
    }

    /**
     * A flag of true makes isNoNetwork() report a network failure for this message; false reports
     * another kind of error.
     */
    public void showMessageWithFlag(String errmsg, int iconId, boolean flag) {
        noNetwork = flag;
        loadState.showRetryMessageLegacy(errmsg, iconId);
    }

    public void showNoNetwork() {
        noNetwork = true;
        loadState.showRetryMessageLegacy(ResourceHelper.getString(R.string.loading_no_net), R.drawable.error_retry);
    }

    protected void retryLoad() {
        // Only hides the load-state view; it does not call loadData().
        loadState.dismiss(this);
    }

    public void setNoNetwork(boolean noNetwork) {
        this.noNetwork = noNetwork;
    }

    public void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must exist before checkNetworkAndLoad, because its offline branch calls
        // showNoNetwork, which uses loadState.
        setupLoadState();
        checkNetworkAndLoad();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
    }
}
