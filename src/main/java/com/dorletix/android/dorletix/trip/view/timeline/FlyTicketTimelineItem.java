/*
 * Renders a timeline card from cplan_guide_fly_ticket_item. The name text view is cached in a
 * holder stored as the view's tag, so reused views skip the lookup.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;

public class FlyTicketTimelineItem extends TimelineItemRenderer {

    private Context context;

    public FlyTicketTimelineItem(Context context) {
        this.context = context;
    }

    @Override
    public String getTypeSign() {
        return FlyTicketTimelineItem.class.getSimpleName();
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        FlyTicketHolder holder;

        // A convertView passed in must have been built by this method, since its tag is cast to
        // FlyTicketHolder.
        if (convertView == null) {
            holder = new FlyTicketHolder();
            convertView = inflater.inflate(R.layout.cplan_guide_fly_ticket_item, null);
            holder.nameView = (TextView) ViewUtils.findChildView(convertView, R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (FlyTicketHolder) convertView.getTag();
        }
        holder.nameView.setText("haha");

        return convertView;
    }

    private static class FlyTicketHolder {
        TextView nameView;
    }
}
