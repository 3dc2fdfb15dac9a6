/*
 * The host hands in each piece of page data through a setter. All of them except setThemes,
 * setMode and setLoadEnd then call notifyDataSetChanged, so the list asks for its rows again. The
 * three get…View methods inflate a fresh header view from the current fields on every call. Theme
 * data takes a separate path: it goes straight to the one HomeThemeAdapter made in the
 * constructor, which refreshes its own strips.
 */
package com.dorletix.android.dorletix.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.ui.main.model.MainPropThemeMode;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;
import com.dorletix.android.libshijiebang.pojo.ContinentAndThemeModel;
import com.dorletix.android.libshijiebang.pojo.MainPageScrollAdModel;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;

import app.common.adapter.BaseListAdapter;
import app.image.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * Base of the home list's adapter. Keeps what the home page loads besides the list (the scroll
 * ads, continents and themes, the prop theme and the search themes) and builds the header rows
 * from it: the ads and the prop theme's blocks (view type -2), the theme strip (-1) and the
 * announcements (-3). Also keeps the "no more data" footer flag.
 */
public abstract class BaseHomeAdapter extends BaseListAdapter<HomeListItemModel> {

    /**
     * The host's context, here for the package's row listeners (LikeCountryAdapter,
     * CountryClickListener).
     */
    protected Context context;
    protected String mode;
    /**
     * Set once the last page has loaded; the list then ends with the "no more data" row.
     */
    protected boolean showNoMoreData = false;
    /**
     * Starts as an empty list, but setScrollAds may still store null here; getSubscribeTipView
     * treats null as no ads.
     */
    protected ArrayList<MainPageScrollAdModel> scrollAds = new ArrayList<>();
    /**
     * Null until setContinentAndTheme is called; getCommentTipView reads only its annoncement
     * list.
     */
    protected ContinentAndThemeModel continentAndTheme;
    protected MainPropThemeMode propTheme;
    /**
     * Made once in the constructor and kept for the adapter's life. Every strip built by
     * getCityTipView, and any strip the host attaches through getThemeAdapter, therefore shares
     * the same themes and selection.
     */
    private HomeThemeAdapter themeAdapter;

    public BaseHomeAdapter(Context context) {
        super(context);
        this.context = context;
        themeAdapter = new HomeThemeAdapter(context);
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Only stores the flag and does not call notifyDataSetChanged, so the footer changes at the
     * next refresh that the host or another setter triggers.
     */
    public void setLoadEnd(boolean loadEnd) {
        showNoMoreData = loadEnd;
    }

    public void setScrollAds(ArrayList<MainPageScrollAdModel> scrollAds) {
        this.scrollAds = scrollAds;
        // The refresh makes the ad header inflate again from the new list.
        notifyDataSetChanged();
    }

    public void setContinentAndTheme(ContinentAndThemeModel continentAndTheme) {
        this.continentAndTheme = continentAndTheme;
        notifyDataSetChanged();
    }

    /**
     * The prop theme whose blocks the first header row shows; null switches them off.
     */
    public void setPropTheme(MainPropThemeMode propTheme) {
        this.propTheme = propTheme;
        notifyDataSetChanged();
    }

    public void setThemes(ArrayList<NameValueBean> themes) {
        // No notify is needed here: HomeThemeAdapter.setThemes refreshes its own strips, and the
        // header row keeps using the same adapter.
        themeAdapter.setThemes(themes);
    }

    public HomeThemeAdapter getThemeAdapter() {
        return themeAdapter;
    }

    /**
     * First header row: the scroll ads, each opening its schema, and the prop theme's blocks.
     */
    protected View getSubscribeTipView() {
        // Inflated with no parent on every call, so each refresh builds a new row and adds its ads
        // to a fresh layout rather than to an old one.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_subscribe_tip, null);
        LinearLayout adsLayout = (LinearLayout) view.findViewById(R.id.ll_home_ads);
        // Each ad is an 80 dp square, converted to pixels for this screen's density.
        int size = DisplayUtils.dpToPx(context, 80);
        if (scrollAds != null) {
            for (final MainPageScrollAdModel ad : scrollAds) {
                ImageView adImage = new ImageView(context);
                adImage.setContentDescription(ad.getCity());
                // This placeholder shows until the image loader fills in the ad's picture, and
                // stays if the loader never does.
                adImage.setImageResource(R.drawable.main_page_continent_oceania);
                ImageLoaderProxy.getInstance().loadUrl(context, ad.getImg(), adImage);
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ad is final and captured per loop pass, so each listener opens its own
                        // ad's schema.
                        SchemaDispatcher.getInstance().openSchema(context, ad.getSchema());
                    }
                });
                adsLayout.addView(adImage, new LinearLayout.LayoutParams(size, size));
            }
        }
        // Hidden when scrollAds was null or empty, so a page without ads shows no blank strip.
        adsLayout.setVisibility(adsLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        GridViewInScrollView blocksGrid = (GridViewInScrollView) view.findViewById(R.id.gv_home_blocks);
        // Any link of this chain may be missing from the reply; a null anywhere hides the grid
        // instead of throwing.
        if (propTheme != null && propTheme.getContent() != null && propTheme.getContent().getPick() != null
                && propTheme.getContent().getPick().getBlocks() != null) {
            ContinentBlockAdapter blockAdapter = new ContinentBlockAdapter(context);
            blockAdapter.setItems(propTheme.getContent().getPick().getBlocks());
            blocksGrid.setAdapter(blockAdapter);
            blocksGrid.setVisibility(View.VISIBLE);
        } else {
            blocksGrid.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Second header row: the theme strip.
     */
    protected View getCityTipView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_theme_tip, null);
        RecyclerView strip = (RecyclerView) view.findViewById(R.id.rv_home_themes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        strip.setLayoutManager(layoutManager);
        // Setting the shared adapter makes HomeThemeAdapter record this RecyclerView in its strips
        // list, so refreshSelection scrolls this strip too.
        strip.setAdapter(themeAdapter);
        return view;
    }

    /**
     * Announcement row: the titles of the current announcements, one a line.
     */
    protected View getCommentTipView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_comment_tip, null);
        TextView tipText = (TextView) view.findViewById(R.id.tv_home_tip);
        StringBuilder builder = new StringBuilder();
        if (continentAndTheme != null && continentAndTheme.annoncement != null) {
            for (ContinentAndThemeModel.Annoncement annoncement : continentAndTheme.annoncement) {
                if (!TextUtils.isEmpty(annoncement.getTitle())) {
                    // The newline goes only between titles. For example, titles "A", "" and "B"
                    // give "A", a newline, then "B"; the empty title is skipped.
                    builder.append(builder.length() > 0 ? "\n" : "").append(annoncement.getTitle());
                }
            }
        }
        tipText.setText(builder.toString());
        // With no titles, the whole row is hidden rather than left as an empty line.
        view.setVisibility(builder.length() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
