/*
 * Loads a plan detail through IntentDispatcher and exposes the outcome as LiveData of Result.
 * getData installs a callback on the intent model and only then starts the load. Each callback
 * posts its Result to the main looper, since LiveData.setValue must run on the main thread.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Handler
import android.os.Looper
import com.dorletix.android.libshijiebang.base.BaseViewModel
import com.dorletix.android.dorletix.network.request.Result
import com.dorletix.android.dorletix.network.request.ResultCallback
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel
import com.dorletix.googlemap.model.CPlanDetail

class TripPoaDetailViewModel(context: Application) : BaseViewModel(context) {
    private val poaDetails: MutableLiveData<Result<CPlanDetail>> = MutableLiveData()


    var mainHandler: Handler = Handler(Looper.getMainLooper())


    fun getData(model: PoaDetailIntentModel?) {


        // Attached before loadDelayed runs so it is in place when the load reports back; with a
        // null model no callback is set and null is still passed on.
        model?.tripResponseHandler = object : ResultCallback<CPlanDetail> {
            override fun onError(status: Int, detail: CPlanDetail?, error: Throwable?) {
                mainHandler?.post { poaDetails.value = Result.ofStatus(status) }
            }

            override fun onSuccess(status: Int, detail: CPlanDetail?) {
                if (detail != null) {
                    mainHandler?.post { poaDetails.value = Result.ofStatusData(status, detail) }
                } else {
                    // no detail returned: report status 1
                    mainHandler?.post { poaDetails.value = Result.ofStatus(1) }
                }
            }
        }
        IntentDispatcher.loadDelayed(getAppContext(), model)
    }


    /**
     * Returns the mutable instance itself, so observers and any caller holding it share one stream
     * of results.
     */
    fun getPoaDetails(): MutableLiveData<Result<CPlanDetail>> {
        return poaDetails
    }


}
