package com.zejian.emotionkeyboard.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for emotionkeyboard's SpanStringUtils (com.zejian emotionkeyboard, not served by the
 * registry): shows the emotion codes in a TextView's text ("[微笑]" ...) as the emotions they
 * name. The stand-in has no emotion images, so it puts the matching emoji characters in their
 * place; unknown codes stay as they are.
 */
public class SpanStringUtils {
    private static final Map<String, String> EMOTIONS = new LinkedHashMap<>();

    static {
        EMOTIONS.put("[微笑]", "\uD83D\uDE42");
        EMOTIONS.put("[大笑]", "\uD83D\uDE04");
        EMOTIONS.put("[哭]", "\uD83D\uDE22");
        EMOTIONS.put("[爱心]", "\u2764");
        EMOTIONS.put("[赞]", "\uD83D\uDC4D");
        EMOTIONS.put("[再见]", "\uD83D\uDC4B");
    }

    public static void setEmotionContent(Context context, TextView tv) {
        SpannableStringBuilder text = new SpannableStringBuilder(tv.getText());
        for (Map.Entry<String, String> e : EMOTIONS.entrySet()) {
            int at;
            while ((at = text.toString().indexOf(e.getKey())) >= 0) {
                // Swaps the code's characters for the emoji, so the text itself changes, while the
                // library keeps the code and lays an image span over it.
                text.replace(at, at + e.getKey().length(), e.getValue());
            }
        }
        tv.setText(text);
    }
}
