/*
 * Holds the image view looked up once from each row layout, so a RecyclerView adapter can reuse it
 * when rebinding.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorletix.android.dorletix.R;

class BibleDetailViewHolder extends RecyclerView.ViewHolder{

    public ImageView bibleImage;

    public BibleDetailViewHolder(View itemView) {
        super(itemView);
        bibleImage = (ImageView) itemView.findViewById(R.id.ivBibleDetailImg);
    }
}
