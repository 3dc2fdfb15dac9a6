/*
 * A centered confirmation dialog that shows text passed in its arguments under WEB_SITE_TAG, with
 * a cancel and an OK button. initViews sizes the container from the screen width and locks the
 * dialog, so that neither the back key nor a touch outside closes it. Either button dismisses the
 * dialog first and then calls the matching method on the AgreementListener, if one was set with
 * setListener.
 */
package com.dorletix.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;

import shared.ui.common.res.R;

public class AgreementDialogImpl extends FullDialogV2 implements View.OnClickListener {

    public static final String WEB_SITE_TAG = "web_site_tag";

    private TextView contentView;
    private AgreementListener listener;

    /**
     * Reads the default display's width in pixels through WindowManager metrics, so the size comes
     * from the display rather than from the dialog window.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_base_with_aggreement;
    }

    @Override
    protected void initViews(View view) {
        contentView = (TextView) view.findViewById(R.id.dialog_content);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_ok).setOnClickListener(this);

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.llContainer);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
        // The width is the screen width minus a 60dp margin. For example, a 1080px screen at
        // density 3 gives 1080 - 180 = 900px.
        lp.width = getScreenWidth(getContext()) - DisplayUtils.dpToPx(getContext(), 60);
        // Keeps a 315:500 width-to-height ratio using integer division. A width of 900 gives 900 *
        // 500 / 315 = 1428 (rounded down from 1428.57).
        lp.height = lp.width * 500 / 315;
        ll.setLayoutParams(lp);
        // Arguments must be set before the dialog is shown, because getArguments() returns null
        // otherwise and this line throws.
        String content = getArguments().getString(WEB_SITE_TAG);
        contentView.setText(content);
        getDialog().setCanceledOnTouchOutside(false);
        // Consumes every back-key event, both down and up. Together with
        // setCanceledOnTouchOutside(false), this leaves the two buttons as the only way to close
        // the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the listener runs after the dialog is already closing. A
        // null listener only closes the dialog.
        if (v.getId() == R.id.dialog_cancel) {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        } else if (v.getId() == R.id.dialog_ok) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 协议弹窗按钮点击时的回调
     */
    public interface AgreementListener {
        void cancel();
        void onConfirm();
    }
}
