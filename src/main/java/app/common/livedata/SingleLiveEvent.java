/*
 * Extends LiveData so each setValue reaches observers at most once. setValue raises a shared
 * pending flag, and each observer registered through observe is wrapped so it runs only if it can
 * switch that flag from true back to false. Because every wrapper shares one flag, only the first
 * wrapper to receive a value passes it on, which is why a second observer triggers the warning.
 * sendNull sends a null value through the same path.
 */
package app.common.livedata;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * "single event" - each value set is delivered only once.
 */

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private static final String TAG = "SingleLiveEvent";

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    public void sendNull() {
        setValue(null);
    }
    @MainThread
    @Override
    public void observe(LifecycleOwner owner, final Observer<T> observer) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }
        // Wrap the observer so that a value is only passed on while pending
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                //compareAndSet 把开关设置为false，故更新方法只会执行一次。
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);
        super.setValue(t);
    }

}
