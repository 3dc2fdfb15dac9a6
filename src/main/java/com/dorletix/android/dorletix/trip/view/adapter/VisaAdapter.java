/*
 * Lists the visas of one trip route, each row showing the visa's country name and two buttons that
 * open the visa detail screen in different modes. getView builds a fresh row on every call, and
 * each button hands its row's entity to openVisaDetail with a mode number. The routeId given at
 * construction is shared by every row and copied into each request.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.VisaIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.tripdetail.visa.VisaDetailActivityV2;

import java.util.List;

public class VisaAdapter extends BaseAdapter {
    private List<TripFlowListItemInfo.VisasEntity> visas;
    private Context context;
    private String routeId;

    public VisaAdapter(Context context, List<TripFlowListItemInfo.VisasEntity> visas,
                       String routeId) {
        this.context = context;
        this.visas = visas;
        this.routeId = routeId;
    }

    @Override
    public int getCount() {
        return visas.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always 0, so callers cannot look up an entity
        // through the adapter; getView reads the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so scrolled-off rows are
        // never reused and no holder is needed.
        View view = View.inflate(context, R.layout.item_progress_visa, null);
        TextView tvVisa = (TextView) view.findViewById(R.id.tvVisa);
        Button btnProgress = (Button) view.findViewById(R.id.btn_progress);
        Button btnMerchandise = (Button) view.findViewById(R.id.btn_merchandise);
        // Final so both click listeners capture this row's entity.
        final TripFlowListItemInfo.VisasEntity visa = visas.get(position);
        tvVisa.setText(visa.getCname() + "签证");
        //进度跟踪
        btnProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVisaDetail(visa, 0);
            }
        });
        //附上资料
        btnMerchandise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVisaDetail(visa, 1);
            }
        });
        return view;
    }

    /**
     * Builds the intent model from the entity's order, visa order and country ids plus the
     * adapter's routeId, then starts the detail screen; visaDetailType chooses which of the two
     * modes opens.
     */
    public void openVisaDetail(TripFlowListItemInfo.VisasEntity entity, int visaDetailType) {
        VisaIntentModel model = new VisaIntentModel();
        model.routeId = this.routeId;
        model.orderId = entity.getOid();
        model.visaOrderId = entity.getVisaOrderId();
        model.countryIds = entity.getLid();
        model.visaDetailType = visaDetailType; //0.进度跟踪 1.附上资料
        VisaDetailActivityV2.start(context, model);
    }
}
