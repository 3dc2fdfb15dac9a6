/*
 * Shows a one-off tip dialog made of an icon, a title and a description, all given as resource ids
 * in a serializable TipContent. newInstance puts the content into the arguments, onCreate reads it
 * back, and onCreateDialog inflates the layout, binds the views, shows the dialog and then fills
 * in the content. The cancel button is the only control and dismisses the dialog.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.dailog.ResourceDialog;
import com.dorletix.android.dorletix.R;

import java.io.Serializable;

/**
 * 时间线引导提示
 * Use the {@link TipFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TipFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String KEY_CONTENT = "CONTENT TimelineGuidTipFragment";
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    private ImageButton cancelButton;
    private TextView titleView;
    private TextView desView;
    private ImageView iconView;
    private TipContent content;

    public TipFragment() {
        // Required empty public constructor
    }

    /**
     * Must run after initViews has bound the views and onCreate has read content; each id must be
     * a valid resource, or setText and setImageResource throw Resources.NotFoundException.
     */
    private void bindContent(View root) {
        desView.setText(content.desId);
        titleView.setText(content.titleId);
        iconView.setImageResource(content.iconId);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TipFragment.
     */
    public static TipFragment newInstance(TipContent content) {
        // The content travels in the arguments so it survives the fragment being recreated by the
        // framework.
        TipFragment fragment = new TipFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the four views from the freshly inflated dialog layout; bindContent depends on them.
     */
    private void initViews(View view) {

        cancelButton = ViewUtils.findChildView(view, R.id.ibCancel);
        titleView = ViewUtils.findChildView(view, R.id.tvTitle);
        desView = ViewUtils.findChildView(view, R.id.tvDes);
        iconView = ViewUtils.findChildView(view, R.id.ivIcon);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, so other ids are ignored.
        switch (v.getId()) {
            case R.id.ibCancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = (TipContent) getArguments().getSerializable(KEY_CONTENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog uses the NoBoundDialog style and is the object the framework manages for this
        // fragment.
        Dialog dialog = new ResourceDialog(getActivity(), R.style.NoBoundDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_tips,
                null);
        initViews(view);
        dialog.setContentView(view);
        dialog.show();
        // The views were set as the dialog content just above, so text bound now still shows in
        // the open dialog.
        bindContent(view);
        return dialog;
    }

    /**
     * Holds only resource ids, which keeps it small enough to serialize into the argument bundle.
     */
    public static class TipContent implements Serializable {
        private static final long serialVersionUID = 1246572899498607600L;
        public int iconId;
        public int desId;
        public int titleId;

        /**
         * Argument order is icon, description, title; swapping the last two puts each text into
         * the other's view.
         */
        public TipContent(int iconId, int desId, int titleId) {
            this.iconId = iconId;
            this.desId = desId;
            this.titleId = titleId;
        }
    }

}
