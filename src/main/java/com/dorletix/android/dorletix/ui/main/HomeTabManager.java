package com.dorletix.android.dorletix.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.download.DownloadModel;
import com.dorletix.android.common.download.DownloadService;
import com.dorletix.android.common.download.DownloadObservable;
import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.main.model.MainPropThemeMode;
import com.dorletix.android.dorletixBase.widget.BadgeView;

import app.chat.ChatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Process-wide singleton that builds the custom tab views on a TabLayout, either themed from
 * downloaded images or default from resources, and keeps the message badge on the last tab.
 */
public class HomeTabManager {
    private Activity activity;
    private TabLayout tabLayout;
    // drawable ids for the default tabs
    private TypedArray drawableIds;
    private String[] titles;
    private String[] imageNames;
    private MainPropThemeMode.ContentBean.MenuBean menuBean;
    private HashMap<String, BadgeView> badgeViews;

    private TabPositionListener listener;

    /**
     * Holder idiom: the instance is created lazily on first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        public static HomeTabManager INSTANCE = new HomeTabManager();
    }

    public static HomeTabManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HomeTabManager() {
    }


    /**
     * attach to activity and its view container (TabLayout)
     */
    public HomeTabManager attach(Activity activity, TabLayout container) {
        this.activity = activity;
        this.tabLayout = container;
        Resources res = activity.getResources();
        drawableIds = res.obtainTypedArray(R.array.home_tab_drawableids);
        titles = res.getStringArray(R.array.home_tab_titles);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both the selected and reselected callbacks report the position, so the listener
                // also fires when the current tab is tapped again.
                notifyTabSelected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                notifyTabSelected(tab);
            }
        });
        return this;
    }

    private void notifyTabSelected(TabLayout.Tab tab) {
        if (listener != null) {
            listener.onPositionSelected(tab.getPosition());
        }
    }
    //=============================== MainProp Theme ========================//

    public boolean shouldUseTheme() {
        return true;
    }

    /**
     * A null menu falls back to default tabs; otherwise the themed images are shown once they are
     * on disk.
     */
    public void loadTheme(int themeVersion, MainPropThemeMode.ContentBean.MenuBean mb) {
        if (mb == null) {
            setupDefaultTabs();
        } else {
            this.menuBean = mb;
            // Order matters: each tab takes an unchecked then a checked image, matching the
            // pairing in loadTabDrawables and the order of home_tab_imgnames.
            ArrayList<String> urlList = new ArrayList<>();
            urlList.add(menuBean.getIndexBtnUnCheckImg());
            urlList.add(menuBean.getIndexBtnCheckImg());
            urlList.add(menuBean.getSearchBtnUnCheckImg());
            urlList.add(menuBean.getSearchBtnCheckImg());
            urlList.add(menuBean.getCustomBtnUnCheckImg());
            urlList.add(menuBean.getCustomBtnCheckImg());
            urlList.add(menuBean.getTripBtnUnCheckImg());
            urlList.add(menuBean.getTripBtnCheckImg());
            urlList.add(menuBean.getHomeBtnUnCheckImg());
            urlList.add(menuBean.getHomeBtnCheckImg());
            imageNames = activity.getResources().getStringArray(R.array.home_tab_imgnames);

            // The observer removes itself after its first update, so one download notification
            // rebuilds the tabs only once.
            DownloadObservable.getInstance().addObserver(new Observer() {
                @Override
                public void update(Observable observable, final Object data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //设置图标到tabLayout上
                            setupThemedTabs();
                        }
                    });
                    // 请删除之前加入的观察者
                    DownloadObservable.getInstance().deleteObserver(this);
                }
            });
            //下载以下图片
            DownloadModel model = new DownloadModel();

            model.downloadUrls.clear();
            model.downloadUrls.addAll(urlList);
            model.fileNames = imageNames;
            model.cacheDir = "bottomtheme";
            // The flag is keyed by theme version, so a new theme downloads again while a theme
            // already flagged is reused from the cache.
            model.downloadSuccessFlag = "bottomthemeflag" + themeVersion;


            if (!PrefsStore.getInstance().getBooleanOrDefault(model.downloadSuccessFlag, false)) {
                Intent i = new Intent(activity, DownloadService.class);
                i.putExtra("download_bundle", model);
                try {
                    // A failure to start the service is only logged; in that case the tabs are
                    // left as they are.
                    activity.startService(i);
                } catch (Exception e) {
                    Logger.error("HomeTabManager startService e = " + e.toString());
                }
            } else {
                setupThemedTabs();
            }
        }
    }

    /**
     * 读取图片文件
     */
    public List<StateListDrawable> loadTabDrawables(String[] imageNames) {
        List<Drawable> drawables = new ArrayList<>();
        Drawable drawable;
        for (String imageName : imageNames) {
            drawable = Drawable.createFromPath(FileUtils2.getInternalFilePath("bottomtheme", imageName));
            drawables.add(drawable);
        }
        int tabNum = tabLayout.getTabCount();

        List<StateListDrawable> tabDrawables = new ArrayList<>();

        int index = 0;
        StateListDrawable sd;
        for (int i = 0; i < tabNum; i++) {
            sd = new StateListDrawable();
            // The selected state must be added before the empty state, because StateListDrawable
            // uses the first state that matches. For tab 1 (index 2), entry 3 is the selected
            // image and entry 2 the normal one.
            sd.addState(new int[]{android.R.attr.state_selected}, drawables.get(index + 1));
            sd.addState(new int[]{}, drawables.get(index));
            tabDrawables.add(sd);
            index = index + 2;
        }
        return tabDrawables;
    }

    /**
     * 更新tablayout，设置主题
     */
    public void setupThemedTabs() {
        if (imageNames == null) {
            imageNames = activity.getResources().getStringArray(R.array.home_tab_imgnames);
        }
        List<StateListDrawable> stateDrawables = loadTabDrawables(imageNames);
        int count = tabLayout.getTabCount();

        // parseColor throws on a malformed color string; menuBean must be set, so this needs a
        // prior themed loadTheme.
        int bgColor = Color.parseColor(menuBean.getMenuBgColor());
        tabLayout.setBackgroundColor(bgColor);
        TabLayout.Tab tab;
        View tabContainer;
        TextView tabBadge;
        for (int i = 0; i < count; i++) {
            tab = tabLayout.getTabAt(i);
            tabContainer = tab.getCustomView();
            // The old badge and custom view are detached first, so a rebuild does not leave stale
            // views or stack badges.
            if (badgeViews != null && badgeViews.get(titles[i]) != null) {
                tabBadge = badgeViews.get(titles[i]);
                ((ViewGroup) tabBadge.getParent()).removeView(tabBadge);
                badgeViews.remove(titles[i]);
            }
            if (tabContainer != null) {
                ((ViewGroup) tabContainer.getParent()).removeView(tabContainer);
            }
            tabContainer = activity.getLayoutInflater().inflate(R.layout.tab_item, null);
            ImageView ivTabTitle = (ImageView) tabContainer.findViewById(R.id.ivTabTitle);
            ivTabTitle.setImageDrawable(stateDrawables.get(i));
            tab.setCustomView(tabContainer);

            // Only the last tab gets a badge, keyed by its title; updateBadge looks it up under
            // the same key.
            if (i == count - 1) {
                BadgeView badgeView = new BadgeView(activity, tabContainer);
                badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                badgeView.setBadgeMargin(0);
                badgeView.show();
                if (badgeViews == null) {
                    badgeViews = new HashMap<>();
                }
                badgeViews.put(titles[i], badgeView);
            }
        }
        int selectedIndex = tabLayout.getSelectedTabPosition();
        // The new custom view is not marked selected on its own, so the current tab's state is set
        // here to show its checked image.
        tabLayout.getTabAt(selectedIndex).getCustomView().setSelected(true);
        updateBadge();
    }

    /**
     * 设置默认标签
     */
    public void setupDefaultTabs() {
        int count = tabLayout.getTabCount();
        tabLayout.setBackgroundColor(Color.WHITE);
        TabLayout.Tab tab;
        View tabContainer;
        TextView tabBadge;
        for (int i = 0; i < count; i++) {
            tab = tabLayout.getTabAt(i);

            tabContainer = tab.getCustomView();
            if (badgeViews != null && badgeViews.get(titles[i]) != null) {
                tabBadge = badgeViews.get(titles[i]);
                ((ViewGroup) tabBadge.getParent()).removeView(tabBadge);
                badgeViews.remove(titles[i]);
            }
            if (tabContainer != null) {
                ((ViewGroup) tabContainer.getParent()).removeView(tabContainer);
            }
            tabContainer = activity.getLayoutInflater().inflate(R.layout.tab_item, null);
            ImageView ivTabTitle = (ImageView) tabContainer.findViewById(R.id.ivTabTitle);
            // A missing entry yields -1, which is not a valid resource id.
            int drawableId = drawableIds.getResourceId(i, -1);
            ivTabTitle.setImageResource(drawableId);
            tab.setCustomView(tabContainer);
            if (i == count - 1) {
                BadgeView badgeView = new BadgeView(activity, tabContainer);
                badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                badgeView.setBadgeMargin(0);
                badgeView.show();
                if (badgeViews == null) {
                    badgeViews = new HashMap<>();
                }
                badgeViews.put(titles[i], badgeView);
            }
        }
        int selectedIndex = tabLayout.getSelectedTabPosition();
        tabLayout.getTabAt(selectedIndex).getCustomView().setSelected(true);
        updateBadge();
    }

    /**
     * Requires a prior tab setup, since badgeViews is created there; before that this throws
     * NullPointerException. Counts above 99 show as "99+".
     */
    public void updateBadge() {
        // 获取底部-消息badge value
        int msgBadge = ChatManager.getMessageCount() + MsgCenterActivity.getUnreadCount();
        BadgeView badgeView = badgeViews.get(titles[titles.length - 1]);
        if (msgBadge > 0) {
            if (msgBadge > 99) {
                badgeView.setText(String.valueOf(99) + "+");
            } else {
                badgeView.setText(String.valueOf(msgBadge));
            }
            badgeView.setTextColor(Color.WHITE);
            badgeView.setTextSize(10);
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    /**
     * shouldUseTheme always returns true, so this always rebuilds themed tabs.
     */
    public void refreshTabs() {
        if (shouldUseTheme()) {
            setupThemedTabs();
        } else {
            setupDefaultTabs();
        }
    }

    public HomeTabManager setListener(TabPositionListener listener) {
        this.listener = listener;
        return this;
    }

    public static interface TabPositionListener {
        public void onPositionSelected(int position);
    }
}
