/*
 * A centered agreement dialog whose body is a fixed text containing two clickable titles, each of
 * which opens a web page through an ACTION_VIEW intent. initViews widens the container to the
 * screen width minus 60dp and leaves its height to the layout. It blocks the back key and outside
 * touches, then builds the span text. Either button dismisses the dialog and then calls the
 * matching AppAgreementListener method, if one was set. initAgreementText writes into contentView,
 * so it only works after initViews has assigned that field.
 */
package com.dorletix.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.xcds.privacy.PrivacyCustomSpan;

import shared.ui.common.res.R;

public class AppAgreementDialog extends FullDialogV2 implements View.OnClickListener {

    public static final String WEB_SITE_TAG = "web_site_tag";

    private TextView contentView;
    private AppAgreementListener listener;

    /**
     * Returns the default display's width in pixels, read from WindowManager metrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Marks the first occurrence of each bracketed title in the text as a clickable span. Both
     * titles must appear exactly as written, because indexOf otherwise returns -1 and setSpan
     * throws.
     */
    private void initAgreementText() {

        String content = "欢迎使用旅途助手，我们非常重视您的隐私保护。在您使用旅途助手的产品和服务前，请您仔细阅读《用户协议》和《用户个人信息保护协议》的所有条款，尤其是涉及您权益的条款。我们将严格按照相关法律法规的要求，对您的个人信息进行保护。";
        SpannableString spannableString = new SpannableString(content);
        // Each span gets its own click listener and the same orange color, rgb(251, 106, 0).
        PrivacyCustomSpan userAgreementSpan = new PrivacyCustomSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://m.travelapp.example/topic/about-policy/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // getContext() is read at click time, so the fragment must still be attached when
                // a link is tapped.
                getContext().startActivity(intent);
            }
        }, Color.rgb(251, 106, 0));
        // The span runs from the title's start index to start plus the title's length.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        spannableString.setSpan(userAgreementSpan, content.indexOf("《用户协议》"), content.indexOf("《用户协议》") + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        PrivacyCustomSpan privacyPolicySpan = new PrivacyCustomSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://m.travelapp.example/topic/private-policy/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
        }, Color.rgb(251, 106, 0));
        spannableString.setSpan(privacyPolicySpan, content.indexOf("《用户个人信息保护协议》"), content.indexOf("《用户个人信息保护协议》") + "《用户个人信息保护协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops a colored background from flashing over a tapped link.
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(spannableString);
        // LinkMovementMethod routes touches on the text to its link spans. Without it, tapping the
        // titles would do nothing.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_app_aggreement;
    }

    @Override
    protected void initViews(View view) {
        contentView = (TextView) view.findViewById(R.id.dialog_content);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_ok).setOnClickListener(this);

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.llContainer);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
        // Only the width is overridden here. The height keeps whatever the layout defines.
        lp.width = getScreenWidth(getContext()) - DisplayUtils.dpToPx(getContext(), 60);
        ll.setLayoutParams(lp);
        getDialog().setCanceledOnTouchOutside(false);
        // Consumes every back-key event, so only the buttons can close the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // Must run after contentView is assigned above.
        initAgreementText();
    }

    public void setListener(AppAgreementListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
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
    public interface AppAgreementListener {
        void cancel();

        void onConfirm();
    }
}
