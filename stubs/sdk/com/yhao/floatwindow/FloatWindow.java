package com.yhao.floatwindow;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for FloatWindow (com.github.yhaolpz FloatWindow, not served by any registry). A window
 * keeps its view, position and shown state under its tag; it is not attached to the window
 * manager. The overlay permission counts as granted.
 */
public class FloatWindow {
    private static final String DEFAULT_TAG = "default_float_window_tag";
    private static final Map<String, IFloatWindow> windows = new HashMap<>();

    public static IFloatWindow get(String tag) {
        return windows.get(tag);
    }

    public static void destroy(String tag) {
        // Only forgets the tag, while the library's destroy also takes the window's view off the
        // screen.
        windows.remove(tag);
    }

    public static B with(Context context) {
        return new B(context);
    }

    public static class B {
        Context context;
        View view;
        int x;
        int y;
        boolean desktopShow;
        String tag = DEFAULT_TAG;
        PermissionListener permissionListener;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        public B setDesktopShow(boolean show) {
            this.desktopShow = show;
            return this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            this.permissionListener = listener;
            return this;
        }

        public void build() {
            if (windows.containsKey(tag)) {
                throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
            }
            if (view == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            final View v = view;
            final int wx = x;
            final int wy = y;
            windows.put(tag, new IFloatWindow() {
                boolean showing = true;

                @Override
                public void show() {
                    showing = true;
                    v.setVisibility(View.VISIBLE);
                }

                @Override
                public void hide() {
                    showing = false;
                    v.setVisibility(View.INVISIBLE);
                }

                @Override
                public boolean isShowing() {
                    return showing;
                }

                @Override
                public int getX() {
                    // getX and getY give the position set on the builder, which never changes
                    // here, while the library's window reports where it sits after being dragged
                    // or moved.
                    return wx;
                }

                @Override
                public int getY() {
                    return wy;
                }

                @Override
                public View getView() {
                    return v;
                }
            });
            if (permissionListener != null) {
                permissionListener.onSuccess();
            }
        }
    }
}
