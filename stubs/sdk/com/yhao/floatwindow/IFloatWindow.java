package com.yhao.floatwindow;

import android.view.View;

/**
 * Stand-in for FloatWindow's IFloatWindow (com.github.yhaolpz FloatWindow, not served by any
 * registry).
 */
public abstract class IFloatWindow {
    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();

    /**
     * Unlike the library's IFloatWindow, this one offers no updateX or updateY.
     */
    public abstract int getX();

    public abstract int getY();

    public abstract View getView();
}
