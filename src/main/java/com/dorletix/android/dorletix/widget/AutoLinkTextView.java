/*
 * Shows HTML text in which the HTML anchors and any URLs, e-mail addresses or phone numbers found
 * by Linkify become clickable, with every click routed through openUrl. setHtmlText parses and
 * linkifies the string, makes the text selectable and then installs LinkMovementMethod so spans
 * receive clicks. openUrl sends http and https addresses to HelperH5Activity and any other scheme
 * to a generic ACTION_VIEW intent. dispatchTouchEvent drops an existing highlighted range when a
 * new press starts, so selection and link taps share the same view.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

/**
 * 自动识别URL的TextView
 */

public class AutoLinkTextView extends AppCompatTextView {
    public AutoLinkTextView(Context context) {
        super(context);
    }

    private void openUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HelperH5Activity.startWithUrl(getThisContext(), url);
        } else {
            Uri uri = Uri.parse(url);
            Intent browsing = new Intent(Intent.ACTION_VIEW, uri);
            getThisContext().startActivity(browsing);
        }
    }

    public Spannable linkifyHtml(String html, int linkifyMask) {
        Spanned text = Html.fromHtml(html);
        // The anchors are read from the parsed text before Linkify touches the copy, so their
        // ranges and URLs are still known afterwards; the copy holds the same characters, so the
        // offsets apply to it unchanged.
        URLSpan[] currentSpans = text.getSpans(0, text.length(), URLSpan.class);

        SpannableString buffer = new SpannableString(text);
        Linkify.addLinks(buffer, linkifyMask);

        for (final URLSpan span : currentSpans) {
            int end = text.getSpanEnd(span);
            int start = text.getSpanStart(span);
            // Each anchor is re-added as a plain ClickableSpan over the same range, whose click
            // opens that anchor's own URL.
            buffer.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    String url = span.getURL();
                    openUrl(url);
                }
            }, start, end, 0);
            buffer.removeSpan(span);
        }

        // The array is taken before any replacement, so LinkSpans added in this loop are not
        // visited again; each URLSpan is swapped for a LinkSpan over the same range so its click
        // goes to openUrl.
        URLSpan[] urls = buffer.getSpans(0, buffer.length(), URLSpan.class);
        for (URLSpan span : urls) {
            buffer.setSpan(new LinkSpan(span.getURL()), buffer.getSpanStart(span), buffer.getSpanEnd(span),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            buffer.removeSpan(span);
        }
        return buffer;
    }

    /**
     * URLSpan whose click goes to openUrl instead of the default handling; a null URL is ignored.
     */
    private class LinkSpan extends URLSpan {

        private LinkSpan(final String url) {
            super(url);
        }

        @Override
        public void onClick(final View widget) {
            String url = getURL();
            if (url != null) {
                openUrl(url);
            }
        }
    }

    public AutoLinkTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlText(CharSequence sequence) {
        setHtmlText(sequence.toString());
    }

    public void setHtmlText(String string) {
        // Order matters: setTextIsSelectable replaces the movement method, so LinkMovementMethod
        // has to be set after it for span clicks to work.
        setText(linkifyHtml(string, Linkify.ALL));
        setTextIsSelectable(true);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 取消对触发外部单独view的selectable属性的应用
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //判断选中
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        // Negative offsets mean the text has no selection; a collapsed selection is placed at the
        // end of the text. The cast assumes the text is stored as a Spannable.
        if (selectionStart < 0 || selectionEnd < 0) {
            Spannable span = (Spannable) getText();
            Selection.setSelection(span, getText().length());
        } else if (selectionStart != selectionEnd &&
                ev.getActionMasked() == MotionEvent.ACTION_DOWN) {

            // Setting null and then the same text removes the highlighted range when a new press
            // begins; the touch is still passed to super afterwards.
            CharSequence text = getText();
            //取消已存在的选中效果, 重新赋值
            setText(null);
            setText(text);
        }
        return super.dispatchTouchEvent(ev);
    }

    public Context getThisContext() {
        return getContext();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Installed again on every attach, whether or not setHtmlText was called.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public AutoLinkTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
