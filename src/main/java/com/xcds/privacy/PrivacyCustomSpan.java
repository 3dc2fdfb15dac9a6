/*
 * Span holding a listener and a colour; the text view's movement method calls onClick on a tap,
 * and the framework calls updateDrawState when drawing the covered characters.
 */
package com.xcds.privacy;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span for a policy title inside an agreement text: drawn in the given colour without
 * underline, a tap goes to the given listener.
 */
public class PrivacyCustomSpan extends ClickableSpan {

    private final View.OnClickListener listener;
    private final int color;

    public PrivacyCustomSpan(View.OnClickListener listener, int color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With a null listener the title is still drawn as a link but a tap does nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        // Turns off the underline that ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }
}
