/*
 * Pages one image per URL in a ViewPager: each page inflates the picture layout and loads its URL
 * into the image view through the shared image loader. Tapping a page opens the photo browser at
 * that page's index and passes the whole URL list, so the browser can move between all of the
 * images.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.image.ImageLoaderProxy;

import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;

public class CommonPicPagerAdapter extends PagerAdapter {

    Context context;
    public ArrayList<String> imageUrls;

    public CommonPicPagerAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object that instantiateItem returns is the inflated view itself, so an identity
        // comparison is enough to match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.pic_switch_adapter, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.ivPic);

        ImageLoaderProxy.getInstance().loadUrlTarget(context, imageUrls.get(position), imgView);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoBrowserActivity.start(context, imageUrls, position);
            }
        });

        container.addView(view);
        return view;
    }
}
