/*
 * Binds the translation activity's views and click handlers: the constructor looks up each
 * required view in the source view, casts it into the matching field of the target activity, and
 * hooks clicks on the interactive ones to the activity's single onClick method. References to the
 * clickable views are kept in private fields so that unbind can detach their listeners, clear the
 * fields it set on the activity, and drop the target. Construction needs the layout holding these
 * ids to exist already, and unbind may run only once.
 */
package com.dorletix.android.dorletix.ui.translate.translation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.widget.MyListView;
import com.dorletix.android.dorletix.widget.WaveView;

/**
 * Generic over the activity type so a subclass of TranlateActivity can use the same binding.
 */
public class TranlateActivity_ViewBinding<T extends TranlateActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as already cleared.
     */
    protected T target;
    /**
     * The clickable views are kept only so unbind can remove their listeners, separately from
     * nulling the activity's own fields.
     */
    private View sourceTranslateView;
    private View targetTranslateView;
    private View switchTranslateView;
    private View showFloatView;
    private View floatHeaderView;
    private View nextMaskView;
    private View clearMaskView;
    private View transButtonView;
    private View backTitleView;
    private View cancelMaskView;
    private View closeView;

    /**
     * Runs on the main thread; a missing id or a view of the wrong type ends the constructor with
     * an exception from ButterKnife's Utils, using the field or method description passed here in
     * its message.
     */
    @UiThread
    public TranlateActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tvTitleCenter, "field 'tvTitleCenter'", TextView.class);
        // Clickable views are found and cast in two steps because the untyped view is also needed
        // for the listener and for the private field.
        View view = Utils.findRequiredView(source, R.id.tvSourceTranslate, "field 'tvSourceTranslate' and method 'onClick'");
        target.tvSourceTranslate = Utils.castView(view, R.id.tvSourceTranslate, "field 'tvSourceTranslate'", TextView.class);
        sourceTranslateView = view;
        // DebouncingOnClickListener drops a further click that arrives before it re-enables itself
        // on the main thread; doClick captures the final target, which is why unbind must remove
        // these listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Every listener forwards to the same target.onClick, so the activity has to tell the
        // buttons apart from the view passed in.
        view = Utils.findRequiredView(source, R.id.tvTargetTranslate, "field 'tvTargetTranslate' and method 'onClick'");
        target.tvTargetTranslate = Utils.castView(view, R.id.tvTargetTranslate, "field 'tvTargetTranslate'", TextView.class);
        targetTranslateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSwitchTranslate, "field 'ivSwitchTranslate' and method 'onClick'");
        target.ivSwitchTranslate = Utils.castView(view, R.id.ivSwitchTranslate, "field 'ivSwitchTranslate'", ImageView.class);
        switchTranslateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvShowFloat, "field 'tvShowFloat' and method 'onClick'");
        target.tvShowFloat = Utils.castView(view, R.id.tvShowFloat, "field 'tvShowFloat'", TextView.class);
        showFloatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler are fetched and cast in one step and need no private
        // reference.
        target.scrollViewMask = Utils.findRequiredViewAsType(source, R.id.scrollViewMask, "field 'scrollViewMask'", ScrollView.class);
        target.diffuseView = Utils.findRequiredViewAsType(source, R.id.diffuseView, "field 'diffuseView'", WaveView.class);
        target.lvTranslate = Utils.findRequiredViewAsType(source, R.id.lvTranslate, "field 'lvTranslate'",
                MyListView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.llFloatHeader, "field 'llFloatHeader' and method 'onClick'");
        target.llFloatHeader = Utils.castView(view, R.id.llFloatHeader, "field 'llFloatHeader'", LinearLayout.class);
        floatHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etTranslateMask = Utils.findRequiredViewAsType(source, R.id.etTranslateMask, "field 'etTranslateMask'",
                EditText.class);
        view = Utils.findRequiredView(source, R.id.ivNextMask, "field 'ivNextMask' and method 'onClick'");
        target.ivNextMask = Utils.castView(view, R.id.ivNextMask, "field 'ivNextMask'", ImageView.class);
        nextMaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivClearMask, "field 'ivClearMask' and method 'onClick'");
        target.ivClearMask = Utils.castView(view, R.id.ivClearMask, "field 'ivClearMask'", ImageView.class);
        clearMaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTranslateResultMask = Utils.findRequiredViewAsType(source, R.id.tvTranslateResultMask, "field 'tvTranslateResultMask'",
                TextView.class);
        // The field names and the layout ids differ for the drawer pieces, so a search of the
        // layout by field name will not find them.
        target.mSlideFrameLayout = Utils.findRequiredViewAsType(source, R.id.select_slide_list, "field 'mSlideFrameLayout'", LinearLayout.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.select_dl, "field 'mDrawerLayout'",
                DrawerLayout.class);
        target.lvLanguagesCategary = Utils.findRequiredViewAsType(source, R.id.lvLanguagesCategary, "field 'lvLanguagesCategary'",
                ListView.class);
        view = Utils.findRequiredView(source, R.id.btnTrans, "field 'btnTrans' and method 'onClick'");
        target.btnTrans = Utils.castView(view, R.id.btnTrans, "field 'btnTrans'", LinearLayout.class);
        transButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTransText = Utils.findRequiredViewAsType(source, R.id.tvTransText, "field 'tvTransText'", TextView.class);
        target.tvTransTextEnd = Utils.findRequiredViewAsType(source, R.id.tvTransTextEnd, "field 'tvTransTextEnd'", TextView.class);
        // These three views are bound only for clicks: the activity gets no field for them, just
        // the click routed to onClick.
        view = Utils.findRequiredView(source, R.id.ivBackTitle, "method 'onClick'");
        backTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vCancelMask, "method 'onClick'");
        cancelMaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise fail on the already-null view
        // fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the activity's view fields lets the view tree be collected even while the
        // activity object lives on.
        target.tvTitleCenter = null;
        target.tvSourceTranslate = null;
        target.tvTargetTranslate = null;
        target.ivSwitchTranslate = null;
        target.tvShowFloat = null;
        target.scrollViewMask = null;
        target.diffuseView = null;
        target.lvTranslate = null;
        target.llBottom = null;
        target.llFloatHeader = null;
        target.etTranslateMask = null;
        target.ivNextMask = null;
        target.ivClearMask = null;
        target.tvTranslateResultMask = null;
        target.mSlideFrameLayout = null;
        target.mDrawerLayout = null;
        target.lvLanguagesCategary = null;
        target.btnTrans = null;
        target.tvTransText = null;
        target.tvTransTextEnd = null;

        // Removing each listener breaks the link from the view back to the activity that the
        // anonymous listener holds through target.
        sourceTranslateView.setOnClickListener(null);
        sourceTranslateView = null;
        targetTranslateView.setOnClickListener(null);
        targetTranslateView = null;
        switchTranslateView.setOnClickListener(null);
        switchTranslateView = null;
        showFloatView.setOnClickListener(null);
        showFloatView = null;
        floatHeaderView.setOnClickListener(null);
        floatHeaderView = null;
        nextMaskView.setOnClickListener(null);
        nextMaskView = null;
        clearMaskView.setOnClickListener(null);
        clearMaskView = null;
        transButtonView.setOnClickListener(null);
        transButtonView = null;
        backTitleView.setOnClickListener(null);
        backTitleView = null;
        cancelMaskView.setOnClickListener(null);
        cancelMaskView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        // Cleared last, so the check at the top sees a null target only after every other release
        // has run.
        this.target = null;
    }
}
