package com.zejian.emotionkeyboard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for emotionkeyboard's EmotionMainFragment (com.zejian emotionkeyboard, not served by
 * the registry): the input bar under a chat. It holds the edit text, the send, image, quick-reply
 * and emotion buttons, and an emotion panel whose entries insert their codes ("[微笑]" ...) at the
 * cursor. Send hands the text to the OnSendListener and clears the bar; back first closes an open
 * emotion panel. The stand-in builds its views in code (it has no resources of its own).
 */
public class EmotionMainFragment extends BaseFragment {

    public static final String BIND_TO_EDITTEXT = "bind_to_edittext";
    public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";
    public static final String HIDE_BAR_IMAGE_BTN = "hide bar's image btn";

    private static final String[] EMOTIONS = {"[微笑]", "[大笑]", "[哭]", "[爱心]", "[赞]", "[再见]"};

    /** What the bar's buttons ask of the screen that holds it. */
    public interface OnSendListener {
        void onSendText(String text);

        void onPickImage();

        void onQuickReply();
    }

    public EditText bar_edit_text;
    public Button bar_btn_send;
    public Button bar_btn_image;
    public Button bar_btn_quick_reply;
    public Button emotion_button;
    private LinearLayout emotionLayout;
    private View contentView;
    private OnSendListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(bar);

        emotion_button = addButton(bar, "\u263A");
        bar_edit_text = new EditText(context);
        bar.addView(bar_edit_text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar_btn_quick_reply = addButton(bar, "\u5feb\u6377");
        bar_btn_image = addButton(bar, "+");
        bar_btn_send = addButton(bar, "\u53d1\u9001");

        emotionLayout = new LinearLayout(context);
        emotionLayout.setVisibility(View.GONE);
        root.addView(emotionLayout);
        for (final String code : EMOTIONS) {
            TextView item = new TextView(context);
            item.setText(code);
            item.setPadding(12, 12, 12, 12);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = Math.max(bar_edit_text.getSelectionStart(), 0);
                    // Inserts the code as plain text, while the library shows it in the bar as the
                    // emotion's image.
                    bar_edit_text.getText().insert(at, code);
                }
            });
            emotionLayout.addView(item);
        }

        if (args.getBoolean(HIDE_BAR_EDITTEXT_AND_BTN)) {
            bar_edit_text.setVisibility(View.GONE);
            bar_btn_send.setVisibility(View.GONE);
        }
        if (args.getBoolean(HIDE_BAR_IMAGE_BTN)) {
            bar_btn_image.setVisibility(View.GONE);
        }
        emotion_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the panel's visibility, while the library also hides or shows the
                // soft keyboard as the panel opens or closes.
                emotionLayout.setVisibility(emotionLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        bar_btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = bar_edit_text.getText().toString();
                if (!TextUtils.isEmpty(text) && listener != null) {
                    bar_edit_text.setText("");
                    listener.onSendText(text);
                }
            }
        });
        bar_btn_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPickImage();
                }
            }
        });
        bar_btn_quick_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuickReply();
                }
            }
        });
        return root;
    }

    private Button addButton(LinearLayout bar, String label) {
        Button button = new Button(bar.getContext());
        button.setText(label);
        bar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** The view above the bar (the message list); the emotion panel takes space below it. */
    public void bindToContentView(View contentView) {
        // Only stored and never read here, while the library uses this view to hold the chat
        // area's height steady as the emotion panel and the soft keyboard swap.
        this.contentView = contentView;
    }

    public void setOnSendListener(OnSendListener listener) {
        this.listener = listener;
    }

    public String getInputText() {
        return bar_edit_text == null ? "" : bar_edit_text.getText().toString();
    }

    public void setInputText(String text) {
        bar_edit_text.setText(text);
        bar_edit_text.setSelection(bar_edit_text.getText().length());
    }

    /** Closes an open emotion panel and reports that back was used for it. */
    public boolean isInterceptBackPress() {
        if (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE) {
            emotionLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
