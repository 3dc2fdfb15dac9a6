/*
 * Shows a list of recommended apps, each row with an icon, a name, a description and either an
 * open or an install button, depending on whether the app's package is installed on the device.
 * getView recycles rows through a holder kept in each row's tag, clears that holder, then fills it
 * from the entry at that position. The button it shows carries the entry as its tag. The adapter
 * is also the click listener: onClick reads the tag back and either opens a market search or
 * launches the app.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.pojo.RecAppInfoList;
import com.dorletix.android.dorletix.R;

import app.image.ImageLoaderProxy;

import java.util.ArrayList;

public class RecAppAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The list is kept by reference. A null list gives a count of zero, but getItem and getView
     * index it directly, so they are only reached when rows exist.
     */
    private ArrayList<RecAppInfoList.RecAppInfo> appList = null;
    private Context context = null;
    LayoutInflater inflater = null;

    public RecAppAdapter(ArrayList<RecAppInfoList.RecAppInfo> appList, Context context) {
        this.appList = appList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return appList == null ? 0 : appList.size();
    }

    @Override
    public Object getItem(int i) {
        return appList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids follow list order rather than the entries
        // themselves.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AppViewHolder holder;
        // A row is inflated only when no recycled view is offered. A recycled row is expected to
        // carry the holder set on it here.
        if (view == null) {
            view = inflater.inflate(R.layout.item_rec_app, null);
            holder = new AppViewHolder();
            holder.divider = ViewUtils.findChildView(view, R.id.div_hor);
            holder.icon = (ImageView) ViewUtils.findChildView(view, R.id.ivCover);
            holder.title = (TextView) ViewUtils.findChildView(view, R.id.tvTitle);
            holder.description = (TextView) ViewUtils.findChildView(view, R.id.tvDescription);
            holder.divider = ViewUtils.findChildView(view, R.id.div_hor);
            holder.installButton = (Button) ViewUtils.findChildView(view, R.id.btnInstall);
            holder.openButton = (Button) ViewUtils.findChildView(view, R.id.btnOpen);
            view.setTag(holder);
        } else {
            holder = (AppViewHolder) view.getTag();
        }
        // A recycled row still holds the previous entry's text, icon, buttons and tags. Resetting
        // first means an entry with no icon URL or no package shows the launcher icon and no
        // buttons, not stale data from another app.
        resetHolder(holder);

        RecAppInfoList.RecAppInfo appInfo = appList.get(i);
        if (!TextUtils.isEmpty(appInfo.app_icon_url)) {
            ImageLoaderProxy.getInstance().loadUrlTarget(context, appInfo.app_icon_url, holder.icon);
        }
        holder.title.setText(appInfo.app_name);
        holder.description.setText(appInfo.app_description);

        // With no package name, both buttons stay hidden, since there is nothing to check, open or
        // search for.
        if (TextUtils.isEmpty(appInfo.app_package)) return view;
        if (AppUtils.hasPackage(context, appInfo.app_package)) {
            holder.openButton.setVisibility(View.VISIBLE);
            holder.installButton.setVisibility(View.GONE);
            // The entry is stored on the button so that the shared onClick can tell which app was
            // pressed.
            holder.openButton.setTag(appInfo);
            holder.openButton.setOnClickListener(this);
        } else {
            holder.openButton.setVisibility(View.GONE);
            holder.installButton.setVisibility(View.VISIBLE);
            holder.installButton.setTag(appInfo);
            holder.installButton.setOnClickListener(this);
        }
        return view;
    }

    /**
     * Puts a row back to its blank state: empty texts, the launcher icon as a placeholder, and
     * both buttons hidden with no tag.
     */
    private void resetHolder(AppViewHolder holder) {
        holder.title.setText("");
        holder.description.setText("");
        holder.icon.setImageResource(R.drawable.icon_launcher);
        holder.installButton.setVisibility(View.GONE);
        holder.openButton.setVisibility(View.GONE);
        holder.installButton.setTag(null);
        holder.openButton.setTag(null);
    }

    @Override
    public void onClick(View v) {
        // getView tags only the button it makes visible, so a click arrives with its entry. Any
        // view id other than the install button launches the app.
        RecAppInfoList.RecAppInfo info = (RecAppInfoList.RecAppInfo) v.getTag();
        int id = v.getId();
        if (TextUtils.isEmpty(info.app_package)) return;
        if (id == R.id.btnInstall) {
            AppUtils.openMarketSearch(context, info.app_package);
        } else {
            AppUtils.launchApp(context, info.app_package);
        }
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated, so rebinding a recycled
     * row needs no further lookups.
     */
    private static class AppViewHolder {
        public ImageView icon;                   // 应用图标
        public TextView title;                   //应用名字
        public TextView description;                //应用描述
        public View divider;
        public Button openButton;
        public Button installButton;
    }
}
