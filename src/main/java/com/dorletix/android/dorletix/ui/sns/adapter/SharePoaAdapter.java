/*
 * Draws one row per shared place from the list given by setData: title, text and a row of square
 * pictures built anew on every bind. The edit action hands the place, together with the trip set
 * by setTripDoa, to the place editor. The remove action only posts a ShareDoaPoaEvent for the
 * place and leaves this adapter's list unchanged. setTripDoa must run before an edit tap, since
 * the editor gets whatever trip is set at that moment.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.ShareDoaPoaEvent;
import com.dorletix.android.dorletix.ui.sns.doa.SharePoaEditActivity;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;

import app.image.ImageLoaderProxy;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Places of a trip day that are shared: title, text and pictures; edit opens the place editor,
 * remove takes the place out of the share (ShareDoaPoaEvent).
 */
public class SharePoaAdapter extends BaseAdapter {

    private final Activity activity;
    private List<ShareDOAPOAMode> data = new ArrayList<>();
    /**
     * Only passed on to the editor; it stays null until setTripDoa runs.
     */
    private com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode tripDoa;
    private ListView listView;

    public SharePoaAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setTripDoa(com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode tripDoa) {
        this.tripDoa = tripDoa;
    }

    /**
     * The list is held as given and redrawn at once.
     */
    public void setData(List<ShareDOAPOAMode> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void attachListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ShareDOAPOAMode getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the place ids, not positions.
        return data.get(position).poaId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_share_poa, parent, false);
        final ShareDOAPOAMode poa = data.get(position);
        ((TextView) view.findViewById(R.id.tv_share_poa_title)).setText(poa.title);
        ((TextView) view.findViewById(R.id.tv_share_poa_desc)).setText(poa.desc);
        LinearLayout pictures = (LinearLayout) view.findViewById(R.id.ll_share_poa_pics);
        // A recycled row still holds the previous place's pictures, so they are cleared before
        // this place's pictures are added.
        pictures.removeAllViews();
        // A place with no image list gets an empty picture row.
        if (poa.imagesAll != null) {
            // Read in pixels once per bind; every picture becomes a square of this size, cropped
            // to fill.
            int size = activity.getResources().getDimensionPixelSize(R.dimen.share_poa_pic_size);
            for (ImageDesInfo image : poa.imagesAll) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pictures.addView(imageView, new LinearLayout.LayoutParams(size, size));
                // A url wins over the local file path.
                if (!TextUtils.isEmpty(image.url)) {
                    ImageLoaderProxy.getInstance().loadUrlTarget(activity, image.url, imageView);
                } else if (!TextUtils.isEmpty(image.mAssetUrl)) {
                    ImageLoaderProxy.getInstance().loadFile(activity, new File(image.mAssetUrl), imageView);
                }
            }
        }
        // Listeners are set on every bind, so a recycled row acts on its current place, not on the
        // one it showed first.
        view.findViewById(R.id.tv_share_poa_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePoaEditActivity.launch(activity, tripDoa, poa);
            }
        });
        view.findViewById(R.id.tv_share_poa_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed here; the event carries the place to its subscribers.
                EventBus.getDefault().post(new ShareDoaPoaEvent(poa));
            }
        });
        return view;
    }
}
