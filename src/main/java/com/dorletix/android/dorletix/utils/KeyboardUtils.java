/*
 * Detects the soft keyboard by comparing the window's visible height from one layout pass to the
 * next, and can toggle the keyboard through the input method service. A drop of more than 150 px
 * is reported as the keyboard showing, and a rise of more than 150 px as hiding.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘事件
 *
 */
public class KeyboardUtils {

    /**
     * The smallest change in visible height, in pixels, that counts as a keyboard change; smaller
     * changes report nothing.
     */
    private static final int KEYBOARD_THRESHOLD_PX = 150;

    // 根据可见区域高度的变化判断软键盘是否显示
    public static void addKeyboardListener(final View view, final KeyboardVisibilityListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // State kept per listener: the rectangle is reused on every pass, and previousHeight
            // holds the last visible height, 0 until the first pass.
            private final Rect visibleFrame = new Rect();
            private int previousHeight;

            @Override
            public void onGlobalLayout() {
                view.getWindowVisibleDisplayFrame(visibleFrame);
                int visibleHeight = visibleFrame.height();

                // The first pass only records a baseline. For example, 1800 then 1000 is a drop of
                // 800, more than 150, so it reports visible; 1000 then 1800 reports hidden.
                if (previousHeight != 0) {
                    if (previousHeight > (visibleHeight + KEYBOARD_THRESHOLD_PX)) {
                        int keyboardSize = view.getHeight() - visibleFrame.bottom;

                        if (listener != null) {
                            listener.onKeyboardVisibilityChanged(true);
                        }
                    } else if ((previousHeight + KEYBOARD_THRESHOLD_PX) < visibleHeight) {
                        if (listener != null) {
                            listener.onKeyboardVisibilityChanged(false);
                        }
                    }

                }

                previousHeight = visibleHeight;
            }
        });
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Switches the keyboard from whatever state it is in, so a caller cannot choose between
        // show and hide.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public interface KeyboardVisibilityListener {

        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

}
