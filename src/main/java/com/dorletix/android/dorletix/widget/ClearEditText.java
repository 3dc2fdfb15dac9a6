/*
 * Adds a clear button to an EditText: a tinted icon sits in the right compound drawable slot, is
 * shown only while the field is focused and not empty, and an up-touch on it empties the text and
 * clears the error. The view registers itself as its own touch, focus and text listener; the
 * public touch and focus setters only store the caller's listener, which the internal handlers
 * forward to after their own work.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorletix.android.dorletix.R;

/**
 * 带清空内容按钮的EditText
 */
public class ClearEditText extends AppCompatEditText implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;

    private OnFocusChangeListener userFocusListener;

    private OnTouchListener userTouchListener;

    public ClearEditText(Context context) {
        super(context);
        initClearIcon(context);
    }

    private void initClearIcon(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_close_circle);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, getCurrentHintTextColor());
        this.clearIcon = drawable;
        // Both bounds use the intrinsic height, so the icon is drawn as a square of that size.
        this.clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(),
                clearIcon.getIntrinsicHeight());
        this.setClearIconVisible(false);

        // super is used because this class's own setters only store a listener and would not
        // register the internal one.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        clearIcon.setVisible(visible, false);
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot is swapped.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.setClearIconVisible(this.getText().length() > 0);
        } else {
            this.setClearIconVisible(false);
        }
        if (this.userFocusListener != null) {
            this.userFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes while unfocused, such as setText from code, leave the icon hidden.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);//有字符串了就显示清除按钮
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hit test on the icon's column: with width 600, right padding 20 and an icon 48 wide, any
        // x above 532 counts. Every event there is consumed while the icon shows, so the caller's
        // touch listener never sees it.
        if (clearIcon.isVisible() && (int) event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                // Clearing fires onTextChanged, which hides the icon again while focused.
                setText("");
            }
            return true;
        }
        if (userTouchListener != null) {
            return userTouchListener.onTouch(v, event);
        }
        return false;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Stored and called from onFocusChange; the internal listener registered in initClearIcon
        // stays in place.
        userFocusListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        userTouchListener = listener;
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon(context);
    }
}
