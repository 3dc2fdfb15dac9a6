/*
 * Static helpers for screen tests. startServer starts the ApiServer and waits for the token.
 * findText searches the shown views for a text after laying the screen out at 1080x1920. rowOf
 * climbs from a found view to its list row, and findList and rowTitled find a ListView and one of
 * its rows. Layout comes before each search because list and recycler rows exist only after a
 * measure and layout pass.
 */
package com.dorletix.android.dorletix.ui.main;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.stubs.server.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.net.api.ApiTestRig;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the home, categories and mini helper tests share: the API stand-in with the visitor token
 * in place (as at the app's start), and finding a shown text on a screen laid out at phone size.
 */
public final class ScreenRig {
    private ScreenRig() {
    }

    public static ApiServer startServer() {
        ApiServer server = ApiTestRig.start();
        // Waits until the application holds the token, so screens opened after this call make
        // their requests with it.
        ApiTestRig.awaitTokenGranted(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Lets the main looper run the posted and delayed work of the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The shown TextView whose text is the given one, after laying the screen out; or null. */
    public static TextView findText(Activity activity, String text) {
        // Measuring and laying out the whole decor view at exactly 1080x1920 makes lists build the
        // rows that fit that size. Rows beyond it are not found.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return findText(root, text);
    }

    public static TextView findText(View view, String text) {
        // Views that are INVISIBLE or GONE, and everything under them, count as absent, so a
        // hidden text yields null.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The search is depth-first, so when a text shows twice the first match in child order
        // wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (or recycler item) holding the view. */
    public static View rowOf(View view) {
        // Stops at the first ancestor whose parent is an AdapterView or RecyclerView. The view
        // must sit inside one of these, because the loop has no other stop.
        while (!(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first ListView in the tree under root, or null. */
    public static ListView findList(View root) {
        // Depth-first and blind to visibility. A ListView nested inside another is never reached,
        // since the outer one is returned first.
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the view out on a 1080x1920 screen, so that a list makes its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The row of the laid-out list whose R.id.title shows the title, or null. */
    public static View rowTitled(ListView list, String title) {
        // Only the children the list made in the 1920-pixel layout are checked. Rows without an
        // R.id.title view are skipped.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (titleView != null && title.equals(titleView.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
