package com.zejian.emotionkeyboard.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Stand-in for emotionkeyboard's TextViewLinkUtils (com.zejian emotionkeyboard, not served by the
 * registry): makes each web address in a TextView's text a clickable span that hands the address
 * to the listener; a click on the rest of the text goes to onTextClick.
 */
public class TextViewLinkUtils {

    public interface OnLinkClickListener {
        void onLinkClick(String url);

        void onTextClick();
    }

    public static void setLinkText(TextView textView, final OnLinkClickListener listener) {
        CharSequence text = textView.getText();
        if (text == null) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        boolean found = false;
        while (matcher.find()) {
            final String url = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onLinkClick(url);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        if (found) {
            textView.setText(spannable);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextClick();
            }
        });
    }
}
