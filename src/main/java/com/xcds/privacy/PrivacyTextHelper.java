/*
 * Both public methods build a fixed sentence containing the two policy titles and hand it to bind.
 * bind wraps each title in a PrivacyCustomSpan whose click opens that policy's page through an
 * ACTION_VIEW intent. The text view also needs LinkMovementMethod, or the spans never receive
 * taps.
 */
package com.xcds.privacy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

/**
 * Turns an agreement line under a login or register form into text whose policy titles open the
 * policy pages in a browser.
 */
public class PrivacyTextHelper {

    private static final String USER_AGREEMENT = "《用户协议》";
    private static final String PRIVACY_POLICY = "《隐私政策》";
    private static final String USER_AGREEMENT_URL = "https://m.travelapp.example/topic/about-policy/";
    private static final String PRIVACY_POLICY_URL = "https://m.travelapp.example/topic/private-policy/";
    private static final int LINK_COLOR = Color.rgb(251, 106, 0);

    /**
     * Login form: "I have read and agree to the user agreement and the privacy policy".
     */
    public static void bindAgreement(Activity activity, TextView textView) {
        bind(activity, textView, "我已阅读并同意" + USER_AGREEMENT + "和" + PRIVACY_POLICY);
    }

    /**
     * Register form: "registering means you agree to the user agreement and the privacy policy".
     */
    public static void bindPolicyText(Activity activity, TextView textView) {
        bind(activity, textView, "注册即表示同意" + USER_AGREEMENT + "和" + PRIVACY_POLICY);
    }

    private static void bind(final Activity activity, TextView textView, String content) {
        // A null activity or view leaves the view untouched.
        if (activity == null || textView == null) {
            return;
        }
        SpannableString text = new SpannableString(content);
        setLink(activity, text, content, USER_AGREEMENT, USER_AGREEMENT_URL);
        setLink(activity, text, content, PRIVACY_POLICY, PRIVACY_POLICY_URL);
        // A transparent highlight hides the coloured background LinkMovementMethod would otherwise
        // draw over a tapped title.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void setLink(final Activity activity, SpannableString text, String content, String title, final String url) {
        // indexOf finds the first occurrence; bind builds content from these same constants, so
        // the title is always present and start is never -1. Example: in the login line the user
        // agreement title starts at index 7, after the seven characters before it.
        int start = content.indexOf(title);
        text.setSpan(new PrivacyCustomSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the activity captured in bind for as long as the text view
                // holds the span.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }, LINK_COLOR), start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
