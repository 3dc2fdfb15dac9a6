/*
 * Shows one row per merchandise type, labelled with the type's category title and how many items
 * it holds. Tapping a row opens that type's items through MerchandiseRouter. The type ids are
 * copied from the map's keys once, at construction, so row order follows the HashMap's iteration
 * order and keys added to the map later get no row.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.utils.MerchandiseRouter;
import com.dorletix.googlemap.model.Merchandises;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 门票按商品类型显示
 *
 */
public class TicketGroupAdapter extends RecyclerView.Adapter<TicketGroupAdapter.TicketViewHolder> {

    private HashMap<Integer, List<Merchandises.Merchandise>> merchandisesByType = new HashMap<>();
    private List<Integer>                                    typeIds            = new ArrayList<>();
    private Context                                          context;

    /**
     * Keeps the map itself, so bind and click read the map's current lists.
     */
    public TicketGroupAdapter(Context context,HashMap<Integer, List<Merchandises.Merchandise>> merchandisesByType) {
        this.merchandisesByType = merchandisesByType;
        this.context = context;
        typeIds = new ArrayList<>(merchandisesByType.keySet());
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {

        int typeId = typeIds.get(position);
        // A type with two items gives a label of the form (title×2).
        final List<Merchandises.Merchandise> items = merchandisesByType.get(typeId);
        holder.nameText.setText("("+TripUtils.getCategoryTitleThreeDigits(typeId)+"×"+items.size()+")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Merchandises merchandises = new Merchandises();
                // The cast needs the map's lists to be ArrayList instances; any other List type
                // throws ClassCastException when the row is tapped.
                merchandises.merchandises = (ArrayList<Merchandises.Merchandise>) items;
                MerchandiseRouter.openMerchandise(context,merchandises,"");
            }
        });
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ticket, parent, false);
        return new TicketViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return typeIds.size();
    }

    class TicketViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TicketViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvTicketName);
        }
    }
}
