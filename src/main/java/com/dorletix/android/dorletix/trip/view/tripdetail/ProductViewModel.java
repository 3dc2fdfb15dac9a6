/*
 * Loads one trip's products and publishes the outcome as a Result on a single LiveData that the
 * screen observes. Each loadProducts call posts exactly one Result: status 3 without a request
 * when there is no network, otherwise status 0 or 1 from the API callback.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.dorletix.network.request.ApiConstants;
import com.dorletix.android.dorletix.network.request.Result;
import com.dorletix.android.dorletix.network.request.callback.ProductListCallback;
import com.dorletix.android.dorletix.trip.controller.intentmodel.ProductModel;
import com.dorletix.android.libshijiebang.base.BaseViewModel;

import java.util.ArrayList;

import app.net.api.ApiClient;

/**
 * The products of one trip for ProductsDetialActivityV2: loadProducts asks the trip product API
 * and posts the result (status 0 with the products, 1 with the error message, 3 without network).
 */
public class ProductViewModel extends BaseViewModel {

    /**
     * One holder for all loads; a later post replaces the earlier value for observers.
     */
    private final MutableLiveData<Result<ArrayList<ProductModel>>> products = new MutableLiveData<>();

    public ProductViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Result<ArrayList<ProductModel>>> getProducts() {
        return products;
    }

    public void loadProducts(String tid) {
        // Without a network, status 3 is posted and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(getApplication())) {
            products.postValue(Result.<ArrayList<ProductModel>>ofStatus(ApiConstants.STATE_3));
            return;
        }
        ApiClient.getInstance().getTripProduct(getApplication(), tid, new ProductListCallback() {
            @Override
            public void onProducts(ArrayList<ProductModel> productModels) {
                // postValue is used because it may be called from any thread, so the callback
                // thread does not matter.
                products.postValue(Result.ofStatusData(ApiConstants.STATE_0, productModels));
            }

            @Override
            public void onError(String msg) {
                // An error carries the message and null data, so observers must check the status
                // before reading the products.
                products.postValue(Result.<ArrayList<ProductModel>>ofStatusMessageData(ApiConstants.STATE_1, msg, null));
            }
        });
    }
}
