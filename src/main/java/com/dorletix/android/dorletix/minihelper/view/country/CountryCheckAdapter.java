/*
 * Shows countries as a grid of checkable name labels on top of BaseListAdapter. A tap calls the
 * country's click() and tells the optional CountrySelectListener before redrawing. The check state
 * lives in the Country objects, which the label look and the listener both read. A flag image
 * marks countries whose isHot value is 1.
 */
package com.dorletix.android.dorletix.minihelper.view.country;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.Country;

import java.util.List;

import app.common.adapter.BaseListAdapter;

public class CountryCheckAdapter extends BaseListAdapter<Country> {
        /**
         * Null with the one-argument constructor; a tap then only redraws.
         */
        private CountrySelectListener listener;
        private Context layoutContext;

        public CountryCheckAdapter (Context context) {
            super(context);
            layoutContext = context;

        }
        public CountryCheckAdapter(Context context, CountrySelectListener listener) {
            super(context);
            layoutContext = context;
            this.listener = listener;
        }

        public interface CountrySelectListener {
            void onCountrySelected(Country country);
        }
        /**
         * Returns the base class's items field itself. The activity walks it to collect the
         * checked countries.
         */
        public List<Country> getCountries(){
            return items;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        /**
         * Caches the flag image and the name label of an inflated cell in its tag.
         */
        public class CountryCheckViewHolder {
            ImageView flagImage;
            TextView     nameText;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            CountryCheckViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(layoutContext).inflate(R.layout.item_minihelper_check, viewGroup,
                        false);
                holder = new CountryCheckViewHolder();
                holder.flagImage = (ImageView) view.findViewById(R.id.iv_hot_note);
                holder.nameText = (TextView) view.findViewById(R.id.check);
                view.setTag(holder);
            } else {
                holder = (CountryCheckViewHolder) view.getTag();
            }
            final Country country = getItem(position);

            // The listener is set on every bind so a recycled label acts on the country it now
            // shows.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    country.click();
                    // click() runs before the listener, so the listener's isCheck() reads already
                    // see the new state.
                    if (listener != null)
                        listener.onCountrySelected(country);
                    notifyDataSetChanged();
                }
            });
            holder.nameText.setText(country.getName());
            // Both branches set the background and the text colour, so recycled cells never keep a
            // stale look.
            if (country.isCheck()) {
                holder.nameText.setBackgroundResource(R.drawable.icon_btn_selected);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                holder.nameText.setBackgroundResource(R.drawable.minihelper_border);
                holder.nameText.setTextColor(Color.BLACK);
            }

            // Only the value 1 shows the flag. GONE removes its space for every other value.
            if (country.getIsHot() == 1) {
                holder.flagImage.setVisibility(View.VISIBLE);
            } else {
                holder.flagImage.setVisibility(View.GONE);
            }
            return view;
        }
    }
