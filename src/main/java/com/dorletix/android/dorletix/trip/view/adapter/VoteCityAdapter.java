/*
 * Shows city vote results as rows with the city name, a percentage and a progress bar, inflating a
 * new row view on every getView call. The bar colour comes from PROGRESS_DRAWABLES by list
 * position: each of the first four positions has its own entry, and every later row uses the
 * fifth.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.CityModel;

import app.common.adapter.BaseListAdapter;

/**
 * 描述： 投票数据适配器
 */
public class VoteCityAdapter extends BaseListAdapter<CityModel>
{
    /**
     * Progress drawables indexed by row position; the fifth entry covers position 4 and every
     * position after it.
     */
    private static final int[] PROGRESS_DRAWABLES = {
            R.drawable.progressbar_city_one,
            R.drawable.progressbar_city_two,
            R.drawable.progressbar_city_three,
            R.drawable.progressbar_city_four,
            R.drawable.progressbar_city_five,  //其他(5)
    };

    public VoteCityAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_vote_city, null);
        TextView cityText = (TextView) itemView.findViewById(R.id.tv_city);
        TextView percentText = (TextView) itemView.findViewById(R.id.tv_percent);
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.pb_city_percent);
        CityModel item = getItem(position);
        cityText.setText(item.cityName+":");
        // The percent drives both the label and the bar; for example, 35 shows "35%" and sets the
        // progress to 35.
        percentText.setText(item.percent+"%");
        progressBar.setProgress(item.percent);
        // Positions 0 to 3 pick their own drawable; position 6, for example, falls through to
        // index 4.
        if(position<=3)
        {
            progressBar.setProgressDrawable(context.getResources().getDrawable(PROGRESS_DRAWABLES[position]));
        }else
        {
            progressBar.setProgressDrawable(context.getResources().getDrawable(PROGRESS_DRAWABLES[4]));
        }
        return itemView;
    }


}
