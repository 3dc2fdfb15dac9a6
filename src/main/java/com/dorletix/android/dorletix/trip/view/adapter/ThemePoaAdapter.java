/*
 * Horizontal pager of themed points, each page showing a cover image and a title from a
 * PoasEntity. Tapping the cover opens that entry's schema through SchemaDispatcher. Each page
 * takes 27% of the pager width, so about 3.7 pages show at once. The list is kept as given, and
 * its size sets the page count.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel.PoasEntity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;

import app.image.ImageLoaderProxy;

import java.util.List;

public class ThemePoaAdapter extends PagerAdapter {
    private Context context;
    private List<PoasEntity> poas;

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int i) {
        // The page view is added to the container here and returned as the key object, which is
        // why isViewFromObject compares by identity and destroyItem removes the same view.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_theme_poa, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_poa_cover);
        ((TextView) inflate.findViewById(R.id.tv_poa_title)).setText(this.poas.get(i).getPoaTitle());
        ImageLoaderProxy.getInstance().loadUrlNoPlaceholder(this.context, this.poas.get(i).getPoaImgUrl(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the entry at tap time through the captured index i, so the list is
                // expected to still hold that position when the cover is tapped.
                SchemaDispatcher.getInstance().openSchema(ThemePoaAdapter.this.context, ThemePoaAdapter.this.poas.get(i).getPoaSchema());
            }
        });
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public float getPageWidth(int i) {
        // Returning 0.27 for every page makes each page 27% of the pager's width, so 1 / 0.27 ≈
        // 3.7 pages are visible side by side.
        return 0.27f;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    public ThemePoaAdapter(Context context, List<PoasEntity> list) {
        this.context = context;
        this.poas = list;
    }

    @Override
    public int getCount() {
        return this.poas.size();
    }
}
