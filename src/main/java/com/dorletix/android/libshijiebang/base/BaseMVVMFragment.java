/*
 * Base fragment that builds its view model in onCreate and binds two of its LiveData streams to
 * the screen: a loading toggle shows or hides the shared LoadingDialog, and each message becomes a
 * toast. The fragment is the lifecycle owner, so the observers are removed when it is destroyed.
 */
package com.dorletix.android.libshijiebang.base;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.common.state.ToggleState;

/**
 * MVVM fragment 基类
 *
 */
public abstract class BaseMVVMFragment<T extends BaseViewModel> extends BaseFragment {
    T viewModel;

    public T getViewModel() {
        return viewModel;
    }

    /**
     * Called once in onCreate; its result is used at once to observe LiveData.
     */
    public abstract T createViewModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
        // Each ToggleState is dereferenced at once, so the loading data must never carry null.
        viewModel.getLoadingData().observe(this, new Observer<ToggleState>() {
            @Override
            public void onChanged(@Nullable ToggleState toggleState) {
                if (toggleState.getEnabled()) {
                    LoadingDialog.INSTANCE.show(getContext());
                } else {
                    LoadingDialog.INSTANCE.dismiss();
                }
            }
        });
        getViewModel().getMessageData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtils.showAppTextToast(s);
            }
        });
    }
}
