package com.yhao.floatwindow;

/**
 * Stand-in for FloatWindow's PermissionListener (com.github.yhaolpz FloatWindow, not served by any
 * registry).
 */
public interface PermissionListener {
    void onSuccess();

    void onFail();
}
