/*
 * Binds a list of bulletin tips to rows. Each row shows the tip text in one of two styles and a
 * label built from the tip's title and unit. The caller's list is used as given, so changes to it
 * show once the adapter is notified. Texts that EmailUtils.isValid accepts get a larger bold
 * default font with shifted margins; all other texts get a bundled asset font.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.model.Bulletin;

import java.util.ArrayList;
import java.util.List;

public class BulletinAdapter extends RecyclerView.Adapter<BulletinAdapter.BulletinViewHolder> {

    private List<Bulletin.BulletinTip> bulletins = new ArrayList<>();
    private Context                    context;


    public BulletinAdapter(Context context, List<Bulletin.BulletinTip> bulletins) {
        // Keeps the caller's list itself in place of the empty list from the field initializer. A
        // null list fails in getItemCount.
        this.bulletins = bulletins;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final BulletinViewHolder holder, int position) {

        // Both branches set the size, the typeface and both margins, because recycled holders
        // would otherwise keep the other style's values. The cast requires the text view's parent
        // in item_bulletin to be a LinearLayout. Margins are in pixels, so -10 pulls the text up
        // by 10 px.
        if (EmailUtils.isValid(bulletins.get(position).getText())) {
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.textView
                    .getLayoutParams();
            linearParams.topMargin = -10;
            linearParams.bottomMargin = 10;
            holder.textView.setLayoutParams(linearParams);
        } else {
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            Typeface fromAsset = Typeface.createFromAsset(context.getAssets(),
                    "fonts/time_subfont.ttf");
            holder.textView.setTypeface(fromAsset);

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.textView
                    .getLayoutParams();
            linearParams.topMargin = 0;
            linearParams.bottomMargin = 0;
            holder.textView.setLayoutParams(linearParams);
        }
        holder.textView.setText(bulletins.get(position).getText());

        String title = bulletins.get(position).getTitle();
        // The title 综合 is followed directly by the unit. Any other title gets a slash, so title T
        // and unit U give T/U.
        holder.unitView.setText(("综合".equals(title) ? title : (title + "/")) + bulletins.get
                (position).getUnit());
    }

    @Override
    public BulletinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bulletin, parent, false);
        return new BulletinViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return bulletins.size();
    }

    class BulletinViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView unitView;

        BulletinViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tvText);
            unitView = (TextView) itemView.findViewById(R.id.tvUnit);
            // Each new holder loads the asset font, so rows start in that font before their first
            // bind.
            Typeface fromAsset = Typeface.createFromAsset(context.getAssets(),
                    "fonts/time_subfont.ttf");
            textView.setTypeface(fromAsset);
        }
    }
}
