/*
 * Runs as a test but serves as a launcher: it starts ApiServer and ImServer on loopback, points
 * the app's static host settings at them, then follows the chain of activities from LogoActivity,
 * building each recorded intent in turn and printing the visible text and tabs of every screen.
 * The settings are changed before any activity is built, since the screens read them when they
 * make requests. The walk ends when a screen starts nothing more, and the IM server is then
 * stopped.
 */
package com.dorletix.android.dorletix.start;

import com.dorletix.android.common.utils.NetworkUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.dorletix.ui.LogoActivity;
import com.dorletix.android.renlebex.client.ApiPaths;
import com.dorletix.android.renlebex.client.ProductionHttpClient;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.api.BaseApiClient;
import app.im.config.ServerConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (the host's part only): starts the stand-in servers on loopback,
 * points the app at them through its own settings, launches the launcher activity, agrees to the
 * privacy dialog and follows the app to its home screen, printing each screen it passes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer api = ApiServer.get();
        // API paths, the public IP lookup and the shared client are all pointed at the same API
        // server.
        ApiPaths.MS_HOST = api.baseUrl();
        // The IP lookup list is replaced by a single URL under /ip/ on that server.
        NetworkUtils.publicIpLookupUrls = new String[] {api.baseUrl() + "/ip/"};
        // The application's start built the shared client on the production host; rebuild it on
        // the stand-in, as a process started with this setting would have.
        BaseApiClient.client = new ProductionHttpClient();
        // ImServer is built on the API server, and ServerConfig then takes its host and port for
        // the IM client.
        ImServer im = new ImServer(api);
        ServerConfig.setHost(im.host());
        ServerConfig.port = im.port();
        System.out.println("HTTP API stand-in at " + api.baseUrl() + ", IM stand-in at " + im.host() + ":" + im.port());

        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        print(logo);
        DialogFragment agreement = (DialogFragment) logo.getSupportFragmentManager().findFragmentByTag("AgreementDialogImpl");
        // The dialog shows only on a first run; if the agreement was already given, there is no
        // tap to make.
        if (agreement != null) {
            System.out.println("-> agree");
            agreement.getView().findViewById(shared.ui.common.res.R.id.dialog_ok).performClick();
        }
        // Six simulated seconds give the splash time to finish and start its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(logo).getNextStartedActivity();
        // Each activity is built from the intent the one before it started, so its extras are
        // kept; one simulated second then lets it load before printing.
        while (next != null) {
            // asSubclass throws if a started intent names a class that is not an Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print(activity);
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Only the IM server is stopped; the ApiServer obtained from get() is left as it is.
        im.stop();
    }

    private static void print(Activity activity) {
        System.out.println("=== screen: " + activity.getClass().getName());
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // Dialog fragments are printed separately because their views live in the dialog's
                // own window, not the activity's decor view; those with no dialog are skipped.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    out.append("  [dialog ").append(f.getClass().getSimpleName()).append("]\n");
                    collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), out);
                }
            }
        }
        System.out.print(out);
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when any ancestor is hidden, so a hidden subtree is cut off at its
        // root.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // Each tab is printed by its content description; any tab text is also reached by
                // the recursion below as a TextView.
                out.append("  [tab ").append(tabs.getTabAt(i).getContentDescription()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
