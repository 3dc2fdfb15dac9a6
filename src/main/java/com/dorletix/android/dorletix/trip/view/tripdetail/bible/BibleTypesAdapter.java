/*
 * Lists bible types in a RecyclerView and maps each type code through TripUtils to a title and an
 * icon. A row whose code maps to nothing is shown blank and ignores taps. A tap on a mapped row
 * goes to the listener set by the owner, together with the tapped holder and type.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.model.BibleItem;
import com.dorletix.googlemap.model.bible.BibleTypesEntity;

import java.util.ArrayList;
import java.util.List;

public class BibleTypesAdapter extends RecyclerView.Adapter<TypeViewHolder> {
    private final Context context;
    private List<BibleTypesEntity> types = new ArrayList<>();
    /**
     * Public, and also reachable through getListener and setListener. It may stay null, and taps
     * then do nothing.
     */
    public OnTypeClickListener listener;


    /**
     * A null list leaves the empty default in place, so getItemCount returns 0 instead of failing.
     */
    public BibleTypesAdapter(Context context, List<BibleTypesEntity> types) {
        this.context = context;
        if (types != null) {
            this.types = types;
        }
    }

    public OnTypeClickListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(final TypeViewHolder holder, int position) {
        final BibleTypesEntity type = types.get(position);
        BibleItem item = TripUtils.getPoaDetailBibleItem(type.getType());
        // Types with no BibleItem return early with the icon, text and click listener cleared, so a
        // recycled holder does not keep those of its previous item.
        if (item == null) {
            holder.icon.setImageResource(0);
            holder.name.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        String name = item.getTitle();
        int iconId = item.getIconRes();
        holder.icon.setImageResource(iconId);
        holder.name.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at tap time, so a listener set after binding still gets taps and
                // clearing it stops them.
                OnTypeClickListener listener = BibleTypesAdapter.this.listener;
                if (listener != null) {
                    listener.onTypeClick(holder, type);
                }
            }
        });
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bible_types, parent, false);
        return new TypeViewHolder(view);
    }

    public void setListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /**
     * Package-private callback that receives the holder as the general RecyclerView type together
     * with the tapped entity.
     */
    interface OnTypeClickListener {
        void onTypeClick(RecyclerView.ViewHolder holder, BibleTypesEntity type);
    }
}
