/*
 * Shows one of four guide tips as a dialog, each tip being an icon, a title and a description.
 * newInstance stores the tip index in the arguments bundle. onCreate builds three parallel
 * resource arrays and reads the index back. onCreateDialog inflates the layout, looks up the
 * views, shows the dialog and then fills the views from the arrays at that index. The cancel
 * button dismisses the dialog.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.dailog.ResourceDialog;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;

public class TimelineGuidTipFragment extends DialogFragment implements View.OnClickListener {
    private int index;
    private static final String INDEX_KEY = "index TimelineGuidTipFragment";
    private ImageButton cancelButton;
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;

    private int[] imageResIds;
    private int[] contentTextIds;
    private int[] titleTextIds;

    /**
     * Reads position index from each of the three parallel arrays, so the index must lie between 0
     * and 3. Both initResources and initViews must have run before this is called.
     */
    private void bindContent(View view) {
        descView.setText(contentTextIds[index]);
        titleView.setText(titleTextIds[index]);

        iconView.setImageResource(imageResIds[index]);
    }

    /**
     * 静态的构造方法,通过设参数构造Fragment
     * 
     * @param index 提示的序号
     * @return
     */
    public static TimelineGuidTipFragment newInstance(int index) {
        TimelineGuidTipFragment fragment = new TimelineGuidTipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INDEX_KEY, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Position i of each array describes the same tip, in the order remind, voice, tips, navigate.
     * This order matches the indexes 0 to 3 that TimelineGuideFragment.onClick passes to
     * TripUtils.showTimelineGuideTip, so reordering one array means reordering all of them.
     */
    private void initResources() {
        imageResIds = new int[] {R.drawable.trip_initial_guide_remind, R.drawable.trip_initial_guide_voice,
                R.drawable.trip_initial_guide_tips, R.drawable.trip_initial_guide_navigate};

        contentTextIds = new int[] {R.string.cplan_guice_remain, R.string.cplan_guice_voice, R.string.cplan_guice_tips,
                R.string.cplan_guice_nav};
        titleTextIds = new int[] {R.string.cplan_guice_title_remain, R.string.cplan_guice_title_voice,
                R.string.cplan_guice_title_tips, R.string.cplan_guice_title_nav};
    }

    private void initViews(View view) {
        cancelButton = (ImageButton) TripUtils.findView(view, R.id.ibCancel);
        titleView = (TextView) TripUtils.findView(view, R.id.tvTitle);
        descView = (TextView) TripUtils.findView(view, R.id.tvDes);
        iconView = (ImageView) TripUtils.findView(view, R.id.ivIcon);

        // bind event
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button registers this fragment as its click listener.
        if (v.getId() == R.id.ibCancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arrays are built here so they already exist when onCreateDialog binds content. When
        // the key is missing, the index falls back to 3, the navigate tip. getArguments() must not
        // be null, so instances should be created through newInstance.
        initResources();

        // 默认为导航提示
        index = getArguments().getInt(INDEX_KEY, 3);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with no parent because the dialog hosts it. bindContent runs
        // after initViews has assigned the view fields it writes to.
        Dialog dialog = new ResourceDialog(getActivity(), R.style.NoBoundDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_tips, null);
        initViews(view);
        dialog.setContentView(view);
        dialog.show();
        bindContent(view);
        return dialog;
    }

}
