/*
 * Fragment counterpart of the activity load-state base. It attaches the load-state view through
 * the child fragment manager and uses the host activity for the network check and for dismissal.
 * Unlike the activity version, showNoNetwork delegates to the view's own no-network display, and
 * the default loadData() resets the noNetwork flag.
 */
package com.dorletix.android.dorletix.ui;

import android.os.Bundle;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * Fragment that attaches a load state child fragment to R.id.fl_nonetwork in onActivityCreated(),
 * shows the no-network state when offline and otherwise calls loadData().
 * loadData() is also called on retry.
 */
public class BaseFragmentWithLoadState extends BaseFragment implements LoadStateFragment.RetryCallback {

    /**
     * Null until setupLoadState() succeeds; the show* and retryLoad methods use it without a
     * check.
     */
    LoadStateView loadState = null;
    private boolean noNetwork = false;

    private void initLoadStateFragment(int frameId) {
        //初始化载入失败页面
        Logger.debug("loadSateCallback ==null  " + (loadState == null));
        try {
            if (loadState == null) {
                // getChildFragmentManager nests the load-state fragment inside this fragment, so
                // it follows this fragment's lifecycle.
                loadState = (LoadStateView)LoadStateFragment.show(this, getChildFragmentManager(), frameId);
            }
        }catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showTextToast("Please config fl_nonetwork in your layout");
        }

    }

    private void checkNetworkAndLoad() {
        // getActivity() is attached here because this runs from onActivityCreated.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showNoNetwork();
            return;
        }

        loadData();
    }

    @Override
    public void onRetry() {
        loadData();
    }

    @Override
    public boolean isNoNetwork() {
        return noNetwork;
    }

    protected void setupLoadState() {
        initLoadStateFragment(R.id.fl_nonetwork);
    }

    protected void showMessage(String errmsg) {
        loadState.showRetryMessageLegacy(errmsg,0);
    }

    public void showMessageWithIcon(String errmsg,int iconId) {
        showMessageWithFlag(errmsg, iconId, false);
    }

    public void showMessageWithFlag(String errmsg, int iconId, boolean flag) {
        noNetwork = flag;
        loadState.showRetryMessageLegacy(errmsg,iconId);
    }

    public void showNoNetwork() {
        noNetwork = true;
        loadState.showNoNetwork();
    }

    protected void retryLoad() {
        loadState.dismiss(getActivity());
    }

    /**
     * Because of this reset, onRetry and a passing network check both start with noNetwork false,
     * unless a subclass overrides loadData without calling super.
     */
    public void loadData() {
        noNetwork = false;
    }

    public void setNoNetwork(boolean noNetwork) {
        this.noNetwork = noNetwork;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view must exist before checkNetworkAndLoad, whose offline branch calls showNoNetwork
        // on it.
        setupLoadState();
        checkNetworkAndLoad();
    }
}
