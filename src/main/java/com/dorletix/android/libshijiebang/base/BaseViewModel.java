/*
 * View model base that holds a loading flag and a message stream for BaseMVVMFragment to observe,
 * plus access to the Application context.
 */
package com.dorletix.android.libshijiebang.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import app.common.livedata.SingleLiveEvent;
import app.common.state.ToggleState;

/**
 * 基本的viewmodel定义
 *
 */

public class BaseViewModel extends AndroidViewModel {
    private MutableLiveData<ToggleState> loadingData = new MutableLiveData<>();
    private SingleLiveEvent<String> messageData = new SingleLiveEvent<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ToggleState> getLoadingData() {
        return loadingData;
    }

    public MutableLiveData<String> getMessageData() {
        return messageData;
    }

    /**
     * 设置加载状态
     */
    public void setLoading(boolean b) {
        // Uses LiveData.setValue, so it must be called on the main thread.
        loadingData.setValue(new ToggleState(b));
    }

    /**
     * 清空信息
     */
    public void clearMessage() {
        // Sets null so the last message is no longer held; observers still receive the null value.
        messageData.setValue(null);
    }

    /**
     * The application context, for requests started by the view model.
     */
    public android.content.Context getAppContext() {
        // Returns the Application, which outlives any activity, so requests keep no reference to a
        // screen.
        return getApplication();
    }

}
