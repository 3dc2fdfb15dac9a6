/*
 * Shows one-time guide card popups over an activity and dims the window behind them.
 * showGuideCardOf and showGuideCardByType map a card type to a drawable and a numeric key.
 * showGuideCard checks and marks that key in preferences, so a positive key shows its card only
 * once. It then inflates the card layout into a full-screen popup, centres it, dims the activity
 * to 0.3 and, unless the caller passes its own dismiss listener, restores full opacity on dismiss.
 * Keys above 10 are trip ids; for those the confirm button opens the trip share list.
 */
package com.dorletix.android.dorletix.ui.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.doa.ShareDOAPOAListActivity;

/**
 * description: 引导卡片
 */
public class GuideCardPopup {

    /**
     * Card types read by showGuideCardByType; it has no branch for CARD_TYPE_FOUR, so that type
     * returns null there.
     */
    public static final int CARD_TYPE_ONE = 1;
    public static final int CARD_TYPE_TWO = 2;
    public static final int CARD_TYPE_THREE = 3;
    public static final int CARD_TYPE_FOUR = 4;

    /**
     * Serves as both the preference file name and the key prefix; for example, key 3 is stored as
     * "SharePopWindow3" in the "SharePopWindow" preferences.
     */
    public static String TAG = "SharePopWindow";


    /**
     * 设置activity窗口的透明度
     */
    public static void setWindowAlpha(Activity activity, float windowAlpha) {
        // The alpha applies to the whole activity window, and FLAG_DIM_BEHIND is added on every
        // call, including the call with 1 that undoes a dim.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = windowAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Reads the stored value with a default of -1 and treats any value above 0 as already shown.
     * Otherwise it stores the key itself as the value and returns true. Example: key 2 first reads
     * -1, stores 2 and returns true; the next call reads 2 and returns false. Because the key is
     * the stored value, a key of 0 or less never counts as seen.
     */
    private static boolean shouldShowGuide(Context appContext, int key) {
        int value = PrefsHelper.getInstance(appContext, TAG).getInt(TAG + key, -1);
        if (value > 0) {
            return false;
        }

        PrefsHelper.getInstance(appContext, TAG).putInt(TAG + key, key);
        return true;
    }

    /**
     * 显示引导动画，只会显示一遍
     */
    public static PopupWindow showGuideCard(final Activity activity, int cardId,
            PopupWindow.OnDismissListener listener, final int tripId) {
        // The seen mark is written in this call, before the destroyed check below, so a card
        // skipped because the activity is gone still counts as shown.
        if (!shouldShowGuide(activity, tripId)) {
            return null;
        }
        if (activity == null || activity.isDestroyed()) {
            return null;
        }

        View view = activity.getLayoutInflater().inflate(R.layout.pop_share_doa_guide_card, null);
        RelativeLayout rlGuide = ViewUtils.findChildView(view, R.id.rl_guide);
        ImageView ivCard = ViewUtils.findChildView(view, R.id.iv_card);
        ImageView ivCardCancel = ViewUtils.findChildView(view, R.id.iv_card_cancel);
        TextView tvCardOk = ViewUtils.findChildView(view, R.id.tv_card_ok);

        // cardId is a drawable resource id, not one of the CARD_TYPE constants.
        ivCard.setImageResource(cardId);

        // The popup is full screen and focusable, so it takes touches and the back key while it is
        // showing.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // A background drawable with no bitmap draws nothing, but PopupWindow needs a background
        // so that outside touches and the back key can dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popup.setAnimationStyle(R.style.popwindow_top_in_bottom_out);

        Animation upAnim = AnimationUtils.loadAnimation(activity, R.anim.pop_push_in_up);
        ivCardCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        //大于10的是行程id，按钮显示为晒旅行
        if (tripId > 10) {
            tvCardOk.setText("晒旅行");
        }

        tvCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only trip-id keys launch the share list; for the fixed keys 2 and 3 the button
                // just dismisses the card.
                if (tripId > 10) {
                    ShareDOAPOAListActivity.launch(activity, tripId, 2, 0, true);
                }
                popup.dismiss();
            }
        });
        // Shown centred on the activity's content view; the dismiss listener is set after this,
        // which works because it is only read when the popup is dismissed.
        popup.showAtLocation((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content),
                Gravity.CENTER, 0, 0);
        setWindowAlpha(activity, 0.3f);
        // The slide-up animation runs on the card container, on top of the window animation style
        // set above.
        rlGuide.startAnimation(upAnim);
        // A caller-supplied listener replaces the alpha restore, so that caller must call
        // setWindowAlpha(activity, 1) itself or the activity stays dimmed.
        if (listener != null) {
            popup.setOnDismissListener(listener);
        } else {
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(activity, 1);
                }
            });
        }
        // Callers get null whenever the card was already seen or the activity is destroyed.
        return popup;
    }

    /**
     * Type one uses the trip id parsed from tid as its once-only key. Types two and three use the
     * fixed keys 2 and 3, which are not above 10, so their button keeps the layout's text and only
     * dismisses.
     */
    public static PopupWindow showGuideCardByType(Activity activity, int type, String tid) {
        if (type == CARD_TYPE_ONE) {
            // Integer.valueOf throws NumberFormatException on a non-numeric tid; the ""
            // passed by showGuideCardOf carries no trip id, so no card is shown for it.
            if ("".equals(tid)) {
                return null;
            }
            // Example: tid "1234" gives key 1234, which is above 10, so the button reads "晒旅行" and
            // opens the share list for trip 1234.
            return showGuideCard(activity, R.drawable.share_doa_guide_card_timeline,
                    null, Integer.valueOf(tid));
        } else if (type == CARD_TYPE_TWO) {
            return showGuideCard(activity, R.drawable.share_doa_upload_remind_card,
                    null, 2);
        } else if (type == CARD_TYPE_THREE) {
            return showGuideCard(activity, R.drawable.share_doa_guide_card,
                    null, 3);
        }

        return null;
    }

    /**
     * Passes an empty tid, so CARD_TYPE_ONE shows nothing through this entry point.
     */
    public static void showGuideCardOf(Activity activity, int cardType) {
        showGuideCardByType(activity, cardType, "");
    }
}
