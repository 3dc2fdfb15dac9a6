/*
 * Lists the booking tip categories. On a tap, it builds an address from the base booking notice
 * address plus the anchor at the same index and passes it to the host activity. Category names and
 * anchors come from two string array resources matched by index, so tips_anchors needs at least as
 * many entries as tips_categories. The host activity must implement OnTipSelectedListener, or
 * onAttach throws ClassCastException.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 时间线重要提示目录
 */

public class TimelineTipsMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    /**
     * Anchors are appended with no separator, so anchor x yields this address followed directly by
     * x.
     */
    public final static String bookingNoticeUrl = "http://m.travel.example/topic/mobile/bookingnotice/";

    private TextView mTitle;
    private ListView mListView;
    private String[] mAnchors, mCategories;
    private OnTipSelectedListener   listener;

    /**
     * Implemented by the host activity, which receives the full address of the chosen tip.
     */
    public interface OnTipSelectedListener {
        void onUrlSelected(String url);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (OnTipSelectedListener) activity;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnchors = getResources().getStringArray(R.array.tips_anchors);
        mCategories = getResources().getStringArray(R.array.tips_categories);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_important_tips_menu, null);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mListView = (ListView) view.findViewById(R.id.lv_menu);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The row position indexes mAnchors, the array matched by index to the category shown
            // in that row.
            String url = bookingNoticeUrl + mAnchors[position];
            listener.onUrlSelected(url);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MenuAdapter adapter = new MenuAdapter();
        mListView.setAdapter(adapter);
        // The fragment itself handles row taps, through onItemClick.
        mListView.setOnItemClickListener(this);
    }

    class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCategories.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows are resolved by position only; onItemClick never reads the item or the id.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_timeline_tips_menu);
            TextView content = (TextView) holder.findView(R.id.tv_itemInfo);
            content.setText(mCategories[position]);

            return holder.getRootView();
        }
    }
}
