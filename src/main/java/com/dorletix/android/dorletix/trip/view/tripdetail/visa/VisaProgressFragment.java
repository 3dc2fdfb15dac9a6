/*
 * Shows one person's visa progress as a list of steps, topped by a header with the service shop,
 * an optional clickable phone number and the latest status. The person info is passed in as a
 * parcelable argument under "visaProgress" and read back in onCreate. bindViews finds the list
 * view before onViewCreated builds the header from that info and attaches the step adapter.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.visa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressPersonInfo;
import com.dorletix.android.dorletix.trip.view.adapter.ProgressStepAdapter;
import com.dorletix.android.ui.template.base.BaseFragment;

public class VisaProgressFragment extends BaseFragment {

    private ListView listView;

    private TripVisaProgressPersonInfo personInfo;
    private TextView shopInfoView;

    /**
     * Stores personInfo under "visaProgress", the key onCreate reads back, so the fragment must be
     * created through this factory for onCreate to find its arguments.
     */
    public static Fragment newInstance(TripVisaProgressPersonInfo personInfo) {
        Fragment fragment = new VisaProgressFragment();
        Bundle args = new Bundle();
        args.putParcelable("visaProgress", personInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews(View rootView) {
        // onViewCreated adds the header and adapter to this list, so it must be bound first.
        listView = ViewUtils.findChildView(rootView, R.id.lvSteps);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visa_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personInfo = getArguments().getParcelable("visaProgress");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated with no parent; the list supplies the layout params when the view is added as a
        // header.
        View header = View.inflate(getContextSafely(), R.layout.header_visa_progress, null);
        shopInfoView = (TextView) header.findViewById(R.id.tvShopInfo);

        String format = getString(R.string.trip_visa_shop_info);
        // The format string takes two arguments in order: country name, then shop name.
        format = String.format(format, personInfo.countryName, personInfo.shopName);
        // Returns a spannable built from the formatted line and the shop name, which the next step
        // decorates further.
        SpannableStringBuilder ssb = TripUtils.boldValueAfterColon(format, personInfo.shopName);

        String visaSuffix = personInfo.countryName + "签证";
        // Highlights the text made of the country name followed by a fixed suffix.
        ssb = TripUtils.highlightSpannable(getContextSafely(), ssb, visaSuffix);

        shopInfoView.setText(ssb);

        // The phone row is shown only for a non-empty number; null and "" both leave it at its
        // layout visibility.
        if (!TextUtils.isEmpty(personInfo.shopTel)) {
            TextView shopPhone = (TextView) header.findViewById(R.id.tvShopPhone);
            shopPhone.setVisibility(View.VISIBLE);
            String phone = getString(R.string.trip_visa_shop_phone);
            phone = String.format(phone, personInfo.shopTel);
            TripUtils.setClickableText(getContextSafely(), shopPhone, phone, personInfo.shopTel);
        }

        TextView infoState = (TextView) header.findViewById(R.id.tvCurrentStateInfo);
        infoState.setText(personInfo.lastestStatus);
        // The header is added before setAdapter because older ListView versions reject headers
        // added after an adapter is set.
        listView.addHeaderView(header);
        ProgressStepAdapter adapter = new ProgressStepAdapter(getContextSafely(), personInfo.visaOps);
        listView.setAdapter(adapter);
    }

}
