/*
 * Deprecated fragment that wraps the timeline detail in a vertical pager. The intent model arrives
 * in the arguments set by newInstance and is read in onCreate, which runs before onViewCreated
 * uses it. The pager adapter supplies a single page, a TimeLineDetailFragment, and the fragment
 * registers with the EventBus so a TimelineNextPageEvent calls setCurrentItem(1); a model with
 * hasStart set makes the same call at view creation.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import app.prefs.UserSession;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.module.trip.event.TimelineNextPageEvent;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletixBase.widget.VerticalViewPager;
import com.dorletix.android.ui.template.base.BaseFragment;

@Deprecated
public class TimelineFragment extends BaseFragment{


    private VerticalViewPager pager;

    private TimeLineIntentModel intentModel;
    /**
     * Set in onViewCreated from either the demo info or the session user name.
     */
    private String demoUserNick;

    public static Fragment newInstance(TimeLineIntentModel intentModel) {
        Fragment fragment = new TimelineFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("timeline", intentModel);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timeline_parent;
    }

    @Override
    protected void initView(View view) {
        pager = (VerticalViewPager) view.findViewById(R.id.vvpTimelineParent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the model stored under "timeline" by newInstance.
        intentModel = getArguments().getParcelable("timeline");

    }

    @Override
    public boolean isRegisterEventBus() {
        // Registration lets onEvent receive TimelineNextPageEvent.
        return true;
    }

    public void onEvent(TimelineNextPageEvent event) {
        pager.setCurrentItem(1, true);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logged-in users take the first visible demo user's nick; if demoInfo or its list is
        // missing or empty, the exception is swallowed and the nick stays unset.
        if (UserSession.isLoggedIn(getHostActivity())) {
            try {
                demoUserNick = intentModel.demoInfo.visible_users.get(0).nick;
            } catch (Exception e) {

            }
        } else {
            demoUserNick = UserSession.getUserName(getHostActivity());
        }

        // The child fragment manager ties the pager's page to this fragment's lifecycle.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return TimeLineDetailFragment.newInstance(intentModel);
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                return 1;
            }
        });

        // Uses the same call as onEvent when the model marks the trip as started.
        if (intentModel.hasStart) {
            //跳转到第2个页面
            pager.setCurrentItem(1, true);
        }

    }
}
