/*
 * Walks the app's start by simulated touches and collects every layout problem into faults instead
 * of failing at the first one. check finds the activity's windows (its decor view, plus shown
 * roots from WindowManagerGlobal whose context unwraps to the activity) and walks each tree with
 * checkTree. checkControl decides for each clickable view whether it has a size, whether it is on
 * the screen or judged by its scrolling container, and whether a touch at its visible centre
 * reaches it, using target's imitation of touch dispatch. Taps pass the same check before
 * clicking, and settle waits out loading covers.
 */
package com.dorletix.android.dorletix.start;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.LogoActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.net.api.ApiTestRig;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in from the start on a 360 by 740 dp phone, by touch: the splash with its agreement,
 * then each of the home screen's five tabs, and the mine tab once signed in. On every screen passed,
 * each shown control (clickable, in the activity's window or a window above it) has a size, lies at
 * least partly on the screen (one in a scrolling list, pager or drawer by its container) and is
 * what a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /**
     * A LinkedHashSet keeps the order faults were found in for the report and drops identical
     * messages, so a control found twice with the same result is listed once.
     */
    private final Set<String> faults = new LinkedHashSet<>();

    @Test
    public void everyControlOnTheWayInIsShownAndReachedByATouch() throws Exception {
        // The started server is kept for the sign-in later in the walk.
        ApiServer server = ApiTestRig.start();
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        check("splash", logo);
        DialogFragment agreement = (DialogFragment) logo.getSupportFragmentManager().findFragmentByTag("AgreementDialogImpl");
        // The tap on the agreement's OK button is itself checked as a touch before it clicks.
        tap("splash", agreement.getDialog().findViewById(shared.ui.common.res.R.id.dialog_ok));
        // Two simulated seconds let the splash finish and start the home activity, which is then
        // built from that recorded intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(logo).getNextStartedActivity()).setup().get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The tap is labelled with the tab shown before it, where the tab strip was touched;
            // the check after settling is labelled with the tab now shown.
            tap(tab(home), tabs.getTabAt(i).view);
            settle(home);
            check(tab(home), home);
        }
        // Signed in, the next start's mine tab shows the user.
        ApiTestRig.signIn(server, "13800003201", "walker3201");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tabs = (TabLayout) home.findViewById(R.id.home_tab_layout);
        tap(tab(home) + " signed in", tabs.getTabAt(4).view);
        settle(home);
        check(tab(home) + " signed in", home);

        // A single assertion at the end makes one run report every fault; the leading newline puts
        // the list on lines of its own.
        assertTrue("\n" + String.join("\n", faults), faults.isEmpty());
    }

    /** The home screen's shown tab, by its number and fragment. */
    private static String tab(HomeActivity home) {
        // The tab's fragment is found by the tag "tab" plus its position, so this label throws if
        // no fragment has that tag.
        int shown = ((TabLayout) home.findViewById(R.id.home_tab_layout)).getSelectedTabPosition();
        return "home tab " + shown + " (" + home.getSupportFragmentManager().findFragmentByTag("tab" + shown).getClass().getSimpleName() + ")";
    }

    /** Checks the control as a touch at its centre, then clicks it as that touch would. */
    private void tap(String screen, View control) throws Exception {
        // Checked against the control's own root view, which may be a dialog's window rather than
        // the activity's.
        checkControl(screen, control.getRootView(), control);
        control.performClick();
        // Idling runs what the click posted, such as a tab switch, before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper as a user waits for a screen: its layout, the stand-in's replies on other
     * threads and the least time of a loading cover, until no loading cover shows (at most 10 s; a
     * cover whose load found no data stays).
     */
    private static void settle(Activity activity) throws Exception {
        // A wall-clock deadline, since looper time is advanced in steps here and would not bound
        // the real time spent.
        long end = System.currentTimeMillis() + 10_000;
        do {
            // Each round moves the paused main looper on by 500 ms, so a loading cover's shortest
            // display time passes in simulated time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The real sleep lets work on other threads post its results to the main looper before
            // the next idle.
            Thread.sleep(20);
        } while (windows(activity).stream().anyMatch(w -> shows(w, R.id.rlPbWait)) && System.currentTimeMillis() < end);
    }

    /** Checks the controls of the activity's window and of its windows above it (dialogs, popups). */
    private void check(String screen, Activity activity) throws Exception {
        // The decor view is always first, so the activity's own content is checked before any
        // dialog or popup.
        for (View root : windows(activity)) {
            checkTree(screen, root, root);
        }
    }

    private static List<View> windows(Activity activity) throws Exception {
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (View root : roots()) {
            Context context = root.getContext();
            // Unwraps ContextWrapper layers until the activity or a context that is not a wrapper
            // is reached; a root whose chain never reaches this activity belongs elsewhere and is
            // skipped.
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // The decor view is already in the list and is not added twice; a root that is
            // attached but not shown is left out.
            if (context == activity && root != windows.get(0) && root.isShown()) {
                windows.add(root);
            }
        }
        return windows;
    }

    /**
     * Searches the subtree for a visible view with this id; a view under a hidden parent counts as
     * not shown, because a hidden view stops the descent.
     */
    private static boolean shows(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getId() == id) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void checkTree(String screen, View root, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An AdapterView with no items may be clickable yet offer nothing to touch, so it is not
        // checked as a control; its children are still walked.
        boolean emptyList = view instanceof AdapterView && ((AdapterView<?>) view).getCount() == 0;
        // Either the clickable flag or a click listener makes a view a control.
        if ((view.isClickable() || view.hasOnClickListeners()) && !emptyList) {
            checkControl(screen, root, view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkTree(screen, root, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Three cases in order: zero width or height; no visible rectangle, where clip tells apart off
     * the screen, cut off by a non-scrolling parent, or inside a scrolling container that is
     * itself hidden; and a visible rectangle, whose centre must reach the control.
     */
    private void checkControl(String screen, View root, View control) {
        String what = screen + ": " + name(control) + " ";
        Rect seen = new Rect();
        if (control.getWidth() == 0 || control.getHeight() == 0) {
            faults.add(what + "is 0 px (" + place(control) + ")");
        } else if (!control.getGlobalVisibleRect(seen)) {
            // A view scrolled out of a list's sight raises no fault while the list itself shows,
            // since a user can scroll it into view.
            View clip = clip(control);
            if (clip == null) {
                faults.add(what + "is off the screen (" + place(control) + ", window " + root.getWidth() + "x" + root.getHeight() + ")");
            } else if (!scrolls(clip)) {
                faults.add(what + "lies outside its parent " + name(clip) + " (" + place(control) + ", parent " + place(clip) + ")");
            } else if (!clip.getGlobalVisibleRect(seen)) {
                faults.add(what + "is in " + name(clip) + ", which is not on the screen (" + place(clip) + ")");
            }
        } else {
            // The centre of the visible part, not of the whole view, so a control half cut off at
            // a list's edge is touched where it shows: a visible rect from 0,100 to 200,140 is
            // touched at 100,120.
            View reached = target(root, seen.centerX(), seen.centerY());
            // isWithin accepts the control itself or any view inside it.
            if (!isWithin(reached, control)) {
                faults.add(what + "is not reached by a touch at " + seen.centerX() + "," + seen.centerY()
                        + ": it goes to " + (reached == null ? "nothing" : name(reached) + " (" + place(reached) + ")"));
            }
        }
    }

    /**
     * What cuts the view off: the scrolling list, pager or drawer it lies in (which judges it), else
     * the parent that leaves nothing of it; null when it lies off the screen.
     */
    private static View clip(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // left starts as the view's rectangle in the window and is narrowed by each ancestor in
        // turn, so it holds what the ancestors have not yet cut away.
        Rect left = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        // Whether the unclipped view overlaps the root's bounds at all; this tells a view cut off
        // by its parent from one that lies off the screen.
        boolean onScreen = Rect.intersects(left, new Rect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight()));
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            View parent = (View) p;
            parent.getLocationInWindow(at);
            // A scrolling ancestor is returned before its bounds are applied, so a view scrolled
            // out of it is judged by that container.
            if (scrolls(parent)) {
                return parent;
            }
            if (!left.intersect(at[0], at[1], at[0] + parent.getWidth(), at[1] + parent.getHeight())) {
                // In a 360 px window, a 100 px wide view at x 400 is off the screen, so null; a
                // view from x 50 to 150 in a parent spanning 200 to 300 is on the screen, so that
                // parent is returned.
                return onScreen ? parent : null;
            }
        }
        // Reached only when every ancestor leaves some of the view, so the caller reports it as
        // off the screen.
        return null;
    }

    /** A scrolling list, pager or drawer: a view out of its sight is judged by it instead. */
    private static boolean scrolls(View view) {
        // A ViewPager's other pages and a DrawerLayout's closed drawers also lie out of sight
        // until swiped in, so they count alongside lists and scroll views.
        return view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof NestedScrollView
                || view instanceof AdapterView || view instanceof RecyclerView || view instanceof ViewPager || view instanceof DrawerLayout;
    }

    /** The view a touch at window point (x, y) goes to, as ViewGroup dispatch picks it. */
    private static View target(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A point outside this view's window rectangle, or a view that is not visible, gives null
        // so the parent tries its next child.
        if (view.getVisibility() != View.VISIBLE
                || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            // Children are sorted by elevation and tried from the top; List.sort is stable, so at
            // equal Z the later child in drawing order is tried first.
            children.sort(Comparator.comparing(View::getZ));
            for (int i = children.size() - 1; i >= 0; i--) {
                View reached = target(children.get(i), x, y);
                if (reached != null) {
                    return reached;
                }
            }
        }
        // When no child takes the point, the view takes it only if clickable or long-clickable;
        // otherwise null hands the touch back to its parent.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean isWithin(View view, View ancestor) {
        // Walks up from the view through its parents; a null view gives false.
        for (Object p = view; p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The view's id, or its class, its place among its siblings and the nearest ancestor with an id. */
    private static String name(View view) {
        // Uses the resource entry name when there is one; an id with no resource name is shown in
        // hex.
        if (view.getId() != View.NO_ID) {
            try {
                return "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException noName) {
                return "#" + Integer.toHexString(view.getId());
            }
        }
        String name = view.getClass().getSimpleName();
        if (view.getParent() instanceof ViewGroup) {
            // The index among its siblings tells apart views of the same class under one parent.
            name += " " + ((ViewGroup) view.getParent()).indexOfChild(view);
        }
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).getId() != View.NO_ID) {
                // Only the nearest ancestor with an id is added; its own name ends the chain.
                return name + " in " + name((View) p);
            }
        }
        return name;
    }

    private static String place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates and size in pixels, for example "at 0,96 720x112 px".
        return "at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + " px";
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() throws Exception {
        // WindowManagerGlobal is not public API, so its static getInstance and its private mViews
        // list of attached root views are reached by reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // Copied into a new list so windows added or removed during the checks do not change what
        // the caller iterates.
        return new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
    }
}
