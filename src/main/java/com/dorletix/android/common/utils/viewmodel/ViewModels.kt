/*
 * Looks up activity-scoped view models through ViewModelProviders. It offers a plain function and
 * an extension on FragmentActivity that forwards to it.
 */
package com.dorletix.android.common.utils.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity

/**
 * The activity's view model of the given class, made on first use (an AndroidViewModel gets the
 * application) and kept across configuration changes.
 */
fun <T : ViewModel> getViewModel(activity: FragmentActivity, clazz: Class<T>): T {
    return ViewModelProviders.of(activity).get(clazz)
}

/**
 * Without this name, Java would see both functions as the static getViewModel(FragmentActivity,
 * Class) and they would clash.
 */
@JvmName("getActivityViewModel")
fun <T : ViewModel> FragmentActivity.getViewModel(clazz: Class<T>): T {
    return getViewModel(this, clazz)
}
