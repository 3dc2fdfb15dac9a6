/*
 * Opens the scenery place screen for an assistant place, under its own tag.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.support.v4.app.Fragment;

import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.googlemap.model.CPlanDetail;

/**
 * The detail of a place opened from the trip assistant (PoaDetailIntentModel.isAssist): the same
 * screen as a scenery place, built from the same arguments, kept under its own tag.
 */
public class AssistPoaFragment extends TripSceneryPoaFragment {

    public static final String TAG = "AssistPoaFragment";

    public static Fragment newInstance(PoaDetailIntentModel model, CPlanDetail.DetailContent content, boolean isChina) {
        Fragment fragment = new AssistPoaFragment();
        // A scenery fragment is built only to take its argument bundle, so this screen reads
        // exactly the arguments the scenery screen would. The scenery instance itself is then
        // dropped.
        fragment.setArguments(TripSceneryPoaFragment.newInstance(model, content, isChina).getArguments());
        return fragment;
    }
}
