/*
 * Shows the guide screen for entering the trip timeline. It displays a title built from the trip
 * title and user name, an optional author line, five ExpandImage buttons linked to a path view,
 * and two pulsing rings. onCreate reads the newInstance arguments, and initView finds the views
 * and wires the click handlers. The animations start only on the first onResume. onDestroy stops
 * the ring loop. Tapping one of the first four buttons opens the matching tip dialog through
 * TripUtils, and the go button posts a GuideGoEvent on the default EventBus.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.widgets.ExpandImage;
import com.dorletix.android.libshijiebang.widgets.ExpandLineView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.global.app.event.GuideGoEvent;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 进入出行时间线引导页面
 * 
 */
public class TimelineGuideFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "CPlanGuideStartAnim";
    /** 引导按钮数量 */
    private static final int IMAGE_COUNT = 5;
    /**
     * initView fills all five slots. startAnimations loops over every slot, so it must not run
     * before initView.
     */
    private ExpandImage[] imageButtons = new ExpandImage[IMAGE_COUNT];

    /** 路径点 */
    private ExpandLineView pathView;
    private TextView authorView;
    private ViewGroup container;

    private String tripTitle;

    private String userName;

    /** 出品人名字 */
    private String doyenNick;

    /** 引导回调 */
    public interface GuideCallback {
        void onGuideFinished();
    }

    /**
     * The parameter is a dp value; the result is in pixels.
     */
    private int dpToPx(int dp) {
        return DisplayUtils.dpToPx(getActivity(), dp);
    }

    /**
     * 实例化一个引导页面
     */
    public static TimelineGuideFragment newInstance(String tripTitle, String userName, String doyenNick) {

        // These keys must match the ones onCreate reads back.
        TimelineGuideFragment fragment = new TimelineGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tripTitle", tripTitle);
        bundle.putString("userName", userName);
        bundle.putString("doyenNick", doyenNick);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * animStarted keeps startAnimations to a single run per fragment instance. ringsStopped is
     * read by the ring end listeners to break their restart loop.
     */
    private boolean animStarted = false;
    private boolean ringsStopped = false;
    private View ring1View;
    private View ring2View;
    ViewPropertyAnimator ring1Animator;
    ViewPropertyAnimator ring2Animator;

    private void startAnimations() {
        // Each button receives the container as its parent layout before any animateExpand call.
        for (ExpandImage expandImage : imageButtons) {
            expandImage.setParentLayout(container);
        }

        // Only buttons 0 to 3 are expanded. Their sizes go through dpToPx so they scale with
        // screen density. The fifth button gets a parent layout and a path listener but no
        // expansion.
        imageButtons[0].animateExpand(ResourceHelper.getString(R.string.cplan_guice_title_remain), dpToPx(120),
                -200.0, 250, 250, 500);
        imageButtons[1].animateExpand(ResourceHelper.getString(R.string.cplan_guice_title_voice), dpToPx(133),
                -145.0, 250, 250, 600);
        imageButtons[2].animateExpand(ResourceHelper.getString(R.string.cplan_guice_title_tips), dpToPx(127), -96.0,
                250, 250, 700);
        imageButtons[3].animateExpand(ResourceHelper.getString(R.string.cplan_guice_title_nav), dpToPx(117), -20.0, 250,
                250, 800);

        // Each ring starts at 30% alpha, then scales from 1.0 to 1.8 and fades to 0 over 3000 ms
        // with deceleration. Ring 1 waits 800 ms and ring 2 waits 2300 ms, so the second pulse
        // trails the first by 1500 ms.
        ring1View.setVisibility(View.VISIBLE);
        ring2View.setVisibility(View.VISIBLE);
        ViewHelper.setAlpha(ring1View, 0.3f);
        ViewHelper.setAlpha(ring2View, 0.3f);
        ring1Animator = ViewPropertyAnimator.animate(ring1View).setDuration(3000L).scaleX(1.8f).scaleY(1.8f).alpha(0.f).setStartDelay(800)
                .setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once the fragment is destroyed, this returns early so no new pulse
                        // starts.
                        if (ringsStopped) {
                            return;
                        }
                        // The ring is reset to its starting alpha and scale before animating
                        // again. Without the reset, the next pulse would start from the faded,
                        // enlarged end state and show nothing. The next pulse has no start delay.
                        ViewHelper.setAlpha(ring1View, 0.3f);
                        ViewHelper.setScaleX(ring1View, 1.0f);
                        ViewHelper.setScaleY(ring1View, 1.0f);

                        ViewPropertyAnimator.animate(ring1View).setDuration(3000L).scaleX(1.8f).scaleY(1.8f).alpha(0.f).setStartDelay(0L);
                    }
                });

        // Same pulse as ring 1 with a 2300 ms start delay, so the two rings alternate.
        ring2Animator = ViewPropertyAnimator.animate(ring2View).setDuration(3000L).scaleX(1.8f).scaleY(1.8f).alpha(0.f)
                .setInterpolator(new DecelerateInterpolator()).setStartDelay(2300).setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Same stop check as ring 1.
                        if (ringsStopped) {
                            return;
                        }
                        ViewHelper.setAlpha(ring2View, 0.3f);
                        ViewHelper.setScaleX(ring2View, 1.0f);
                        ViewHelper.setScaleY(ring2View, 1.0f);
                        ViewPropertyAnimator.animate(ring2View).setDuration(3000L).scaleX(1.8f).scaleY(1.8f).alpha(0.f).setStartDelay(0L);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cplan_guide_start_anim;
    }

    @Override
    protected void initView(View fragmentRootView) {
        pathView = (ExpandLineView) getViewById(fragmentRootView, R.id.myView);
        container = (ViewGroup) ViewUtils.findChildView(fragmentRootView, R.id.container);

        // The fragment does not handle this event itself. Any subscriber to GuideGoEvent on the
        // default EventBus reacts to the tap.
        getViewById(fragmentRootView, R.id.cplan_guide_init_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GuideGoEvent());
            }
        });

        imageButtons[0] = (ExpandImage) getViewById(fragmentRootView, R.id.button1);
        imageButtons[1] = (ExpandImage) getViewById(fragmentRootView, R.id.button2);
        imageButtons[2] = (ExpandImage) getViewById(fragmentRootView, R.id.button3);
        imageButtons[3] = (ExpandImage) getViewById(fragmentRootView, R.id.button4);
        imageButtons[4] = (ExpandImage) getViewById(fragmentRootView, R.id.button5);

        // 设置点击事件
        imageButtons[0].setOnClickListener(this);
        // Only the first four buttons open a tip. The fifth has no click listener.
        imageButtons[1].setOnClickListener(this);
        imageButtons[2].setOnClickListener(this);
        imageButtons[3].setOnClickListener(this);

        // 设置路径监听
        for (ExpandImage expandImage : imageButtons) {
            // All five buttons, including the fifth, report to the same path view.
            expandImage.setPathListner(pathView);
        }

        ring1View = getViewById(fragmentRootView, R.id.radio_white_ring_1);
        ring2View = getViewById(fragmentRootView, R.id.radio_white_ring_2);
        // The title below reads "给  <userName>的 <tripTitle>" when a user name is present and is
        // just the trip title otherwise.
        authorView = (TextView) getViewById(fragmentRootView, R.id.tvAuthor);
        ((TextView) getViewById(fragmentRootView, R.id.cplain_initial_title))
                .setText(!TextUtils.isEmpty(userName) ? "给  " + userName + "的 " + tripTitle : tripTitle);
        // The author line is shown only for a non-empty doyenNick. Otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(doyenNick)) {
            authorView.setText("出品人:" + doyenNick);
            authorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // Any view not matched below keeps index 3, the navigate tip. For example, tapping button2
        // sets index 1, which opens the voice tip.
        int index = 3;
        if (view.getId() == R.id.button1) {
            index = 0;
            ResourceHelper.getString(R.string.cplan_guice_title_remain);
        } else if (view.getId() == R.id.button2) {
            index = 1;
            ResourceHelper.getString(R.string.cplan_guice_title_voice);
        } else if (view.getId() == R.id.button3) {
            index = 2;
            ResourceHelper.getString(R.string.cplan_guice_title_tips);
        } else if (view.getId() == R.id.button4) {
            index = 3;
            ResourceHelper.getString(R.string.cplan_guice_title_nav);
        }
        // Using the child fragment manager ties the tip dialog to this fragment rather than to the
        // activity.
        TripUtils.showTimelineGuideTip(getChildFragmentManager(), index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was not created through newInstance, the arguments are null and the
        // three strings stay null.
        if (getArguments() != null) {
            tripTitle = getArguments().getString("tripTitle");
            userName = getArguments().getString("userName");
            doyenNick = getArguments().getString("doyenNick");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before cancelling because cancelling an animator also delivers
        // onAnimationEnd. Without the flag, that callback would start a new pulse.
        ringsStopped = true;
        if (ring1Animator != null) {
            ring1Animator.cancel();
        }
        if (ring2Animator != null) {
            ring2Animator.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs every time the screen returns to the foreground, and the flag stops the
        // animations from starting again.
        if (!animStarted) {
            startAnimations();
            animStarted = true;
        }
    }

}
