/*
 * Displays one traveller's visa-materials page from a parcelled person record. newInstance stores
 * the record in the arguments and onCreate reads it back. Once bindViews has found the views,
 * onViewCreated shows one of two views depending on showMaterail. One is a list of required
 * materials under a header of receiver and shop details; the other is a no-material panel with
 * shop details and a service phone line. The text is built from formatted string resources, with
 * values highlighted, bolded or made clickable through TripUtils.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.visa;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialPersonInfo;
import com.dorletix.android.ui.template.base.BaseFragment;

public class VisaMaterialFragment extends BaseFragment {
    private ListView materialList;
    private View noMaterialView;
    /**
     * Set in onCreate from the arguments; every bind method and the list adapter read it, so it
     * must be present before onViewCreated.
     */
    private TripVisaMaterialPersonInfo personInfo;

    public static VisaMaterialFragment newInstance(TripVisaMaterialPersonInfo info){
        VisaMaterialFragment fragment = new VisaMaterialFragment();
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads.
        bundle.putParcelable("visaMeterial", info);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visa_meterial;
    }

    @Override
    protected void bindViews(View view) {
        materialList = (ListView) ViewUtils.findChildView(view, R.id.lvMeterials);
        noMaterialView = ViewUtils.findChildView(view, R.id.noMaterialContainer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personInfo = getArguments().getParcelable("visaMeterial");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Exactly one of the two views is made visible, and only that one gets its text bound.
        if(personInfo.showMaterail){
            materialList.setVisibility(View.VISIBLE);
            noMaterialView.setVisibility(View.GONE);
            bindMaterialHeader();
        }else{
            materialList.setVisibility(View.GONE);
            noMaterialView.setVisibility(View.VISIBLE);
            bindNoMaterialInfo();
        }
    }
    private void bindNoMaterialInfo() {
        TextView tvShopInfo = (TextView) noMaterialView.findViewById(R.id.tvShopInfo);
        TextView tvTipPhone = (TextView) noMaterialView.findViewById(R.id.tvTipPhone);
        // Fills the country and then the shop name into the template; boldValueAfterColon then
        // bolds the shop name.
        String shopInfo = String.format(getString(R.string.trip_visa_material_no_info_shop),
                personInfo.countryName, personInfo.shopName);
        String tipPhone = getString(R.string.trip_vsia_material_no_info_phone);
        String servicePhone = getString(R.string.service_number_china);
        // The service number from resources becomes the clickable part of the tip-phone text.
        TripUtils.setClickableText(getHostContext(),tvTipPhone,tipPhone,servicePhone);
        tvShopInfo.setText(TripUtils.boldValueAfterColon(shopInfo, personInfo.shopName), TextView.BufferType.SPANNABLE);
    }

    private void bindMaterialHeader() {

        // Inflated without a parent; addHeaderView attaches it to the list later.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_visa_meterials, null);
        TextView tvShopInfo = (TextView) header.findViewById(R.id.tvShopInfo);
        TextView tvPersonInfo = (TextView) header.findViewById(R.id.tvPersonInfo);
        header.findViewById(R.id.tvMeterilaTitle);

        SpannableStringBuilder dealInfo = new SpannableStringBuilder();
        String titlePersonInfo = getString(R.string.trip_visa_meterial_receiver_baseinfo);
        // The template is filled with role, address and deadline in that order. The address is
        // highlighted first, and the deadline highlight is then applied on top of that builder.
        titlePersonInfo = String.format(titlePersonInfo, personInfo.touristRole, personInfo.dealAddress,
                personInfo.handDeadline);
        SpannableStringBuilder baseInfo = TripUtils.highlightString(getHostContext(), titlePersonInfo, personInfo.dealAddress);
        dealInfo.append(TripUtils.highlightSpannable(getHostContext(),baseInfo, personInfo.handDeadline));
        // Each optional line is appended only when its value is non-empty. For example, a record
        // with no receiver name and no postcode adds only the commit-type, phone and address lines
        // after the base info.
        if (!TextUtils.isEmpty(personInfo.commitType)) {
            String commitInfo = String.format(getString(R.string.trip_visa_material_receiver_handup),
                    personInfo.commitType);
            dealInfo.append(TripUtils.highlightString(getHostContext(), commitInfo, personInfo.commitType));
        }

        if (!TextUtils.isEmpty(personInfo.receiverName)) {
            String nameInfo = String.format(getString(R.string.trip_visa_material_receiver_name),
                    personInfo.receiverName);
            dealInfo.append(TripUtils.highlightString(getHostContext(), nameInfo, personInfo.receiverName));
        }
        if (!TextUtils.isEmpty(personInfo.receiverPhone)) {
            String phoneInfo = String.format(getString(R.string.trip_visa_material_receiver_communication),
                    personInfo.receiverPhone);
            // The phone line is appended without a highlight; the call below colours the phone
            // orange and makes it clickable.
            dealInfo.append(phoneInfo);
        }
        if (!TextUtils.isEmpty(personInfo.receiverPostCode)) {
            String postCodeInfo = String.format(getString(R.string.trip_visa_material_receiver_postcode),
                    personInfo.receiverPostCode);
            dealInfo.append(TripUtils.highlightString(getHostContext(), postCodeInfo, personInfo.receiverPostCode));
        }

        if (!TextUtils.isEmpty(personInfo.receiverAddress)) {
            String addressInfo = String.format(getString(R.string.trip_visa_material_receiver_address),
                    personInfo.receiverAddress);
            dealInfo.append(TripUtils.highlightString(getHostContext(), addressInfo, personInfo.receiverAddress));
        }

        // Makes receiverPhone clickable and orange wherever it appears in the assembled block.
        TripUtils.setClickableTextWithColor(getHostContext(), tvPersonInfo,
                dealInfo,
                personInfo.receiverPhone, getHostContext().getResources().getColor(R.color.orange));

        String shopInfo = getString(R.string.trip_visa_meterial_shop_info);
        shopInfo = String.format(shopInfo,
                personInfo.countryName, personInfo.shopName, personInfo.saleName,
                personInfo.salePhone);
        SpannableStringBuilder ssb = TripUtils.boldValueAfterColon(shopInfo, personInfo.shopName);
        // The highlight target is the country name joined to a fixed suffix, so it applies only
        // where the formatted text contains the two together.
        ssb = TripUtils.highlightSpannable(getHostContext(),ssb, personInfo.countryName+"签证");
        ssb = TripUtils.highlightSpannable(getHostContext(),ssb, personInfo.saleName);
        TripUtils.setClickableTextWithColor(getHostContext(), tvShopInfo, ssb,
                personInfo.salePhone, getHostContext().getResources().getColor(R.color.orange));
        // The header is added before setAdapter, which older Android versions require. It takes
        // the first list row, above the materials.
        materialList.addHeaderView(header);
        materialList.setAdapter(new MaterialAdapter());
    }


    /**
     * Lists one row per entry in personInfo.meterials, showing each material's name and
     * description.
     */
    private class MaterialAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return personInfo.meterials.size();
        }

        @Override
        public Object getItem(int position) {
            return personInfo.meterials.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MaterialViewHolder holder;
            // A new row inflates its layout and caches the two text views in a holder; a recycled
            // row reuses that holder instead of looking the views up again.
            if (convertView == null) {
                holder = new MaterialViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_visa_meterial, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvVisaTitle);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.tvVisaDescription);
                convertView.setTag(holder);
            } else {
                holder = (MaterialViewHolder) convertView.getTag();
            }
            TripVisaMaterialInfo.TasksInfoEntity.TasksEntity.MaterialsEntity entity = personInfo.meterials.get(position);
            holder.titleView.setText(entity.getName());
            holder.descriptionView.setText(entity.getDes());
            return convertView;
        }
    }


    /**
     * Caches a row's two text views so recycled rows skip findViewById.
     */
    static class MaterialViewHolder {
        TextView titleView;
        TextView descriptionView;
    }
}
