/*
 * Fills a drive place screen from the first content of the detail held by the host activity.
 * Nothing is loaded here, so the host must already have its detail when the view is created.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.model.CPlanDetail;

/**
 * The detail of an outbound place of a self-drive day (PoaDetailIntentModel.isDrivePlace): the
 * place's title, its time and place summary and the route description, read from the detail the
 * host TripPoaDetailActivityV2 has loaded.
 */
public class DrivePlacePoaFragment extends BaseFragment {

    public static final String TAG = "DrivePlacePoaFragment";

    public static Fragment newInstance() {
        return new DrivePlacePoaFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drive_place_poa;
    }

    @Override
    protected void initView(View view) {
        // Only a TripPoaDetailActivityV2 host supplies the detail. Any other host, or a detail
        // with no contents, leaves the layout's own texts in place.
        CPlanDetail detail = getActivity() instanceof TripPoaDetailActivityV2
                ? ((TripPoaDetailActivityV2) getActivity()).getPoaDetail() : null;
        if (detail == null || detail.dataList == null || detail.dataList.isEmpty()) {
            return;
        }
        // Only the first content is shown; any further entries in dataList are ignored.
        CPlanDetail.DetailContent content = detail.dataList.get(0);
        ((TextView) view.findViewById(R.id.tvDrivePlaceTitle)).setText(content.title);
        ((TextView) view.findViewById(R.id.tvDrivePlaceSummary)).setText(content.summary);
        // The route text is parsed as HTML, so markup in the instructions shows formatted. When
        // the instructions are empty, the route view keeps its layout text.
        if (!TextUtils.isEmpty(content.html_instructions)) {
            ((TextView) view.findViewById(R.id.tvDrivePlaceRoute)).setText(Html.fromHtml(content.html_instructions));
        }
    }
}
