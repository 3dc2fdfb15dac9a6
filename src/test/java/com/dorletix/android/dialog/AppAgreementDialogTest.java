/*
 * Shows AppAgreementDialog in a plain AppCompatActivity, with a listener that records each
 * callback's name in calls. It then presses the agree or disagree button and checks which callback
 * ran and that the fragment was removed. showDialog executes the pending transaction and idles the
 * main looper so the dialog's view exists before the tests look it up.
 */
package com.dorletix.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.widget.TextView;

import com.xcds.privacy.PrivacyCustomSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import shared.ui.common.res.R;

@RunWith(RobolectricTestRunner.class)
public class AppAgreementDialogTest {

    /**
     * A new list per test, since JUnit creates a new instance for each; its toString gives the
     * bracketed form the assertions compare.
     */
    private final List<String> calls = new ArrayList<>();

    private AppAgreementDialog showDialog(FragmentActivity activity) {
        AppAgreementDialog dialog = new AppAgreementDialog();
        dialog.setListener(new AppAgreementDialog.AppAgreementListener() {
            @Override
            public void cancel() {
                calls.add("cancel");
            }

            @Override
            public void onConfirm() {
                calls.add("confirm");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "AgreementDialogImpl");
        // show only queues a fragment transaction; executing it now attaches the dialog, so
        // getView is not null afterwards.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Runs work posted to the main looper while the dialog was set up, before the test touches
        // its views.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void agreeCallsOnConfirmAndCloses() {
        FragmentActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        AppAgreementDialog dialog = showDialog(activity);

        // The ids come from the shared resource R imported above, not from the app's own R.
        TextView content = (TextView) dialog.getView().findViewById(R.id.dialog_content);
        Spanned text = (Spanned) content.getText();
        // Both policy titles are links.
        assertEquals(2, text.getSpans(0, text.length(), PrivacyCustomSpan.class).length);
        // The user agreement title appears in the visible text as well as being a link.
        assertTrue(text.toString().contains("《用户协议》"));

        dialog.getView().findViewById(R.id.dialog_ok).performClick();
        // Idled again so the dismissal finishes before isAdded is read.
        ShadowLooper.idleMainLooper();

        assertEquals("[confirm]", calls.toString());
        // isAdded being false shows the dialog was dismissed, not merely that the listener was
        // told.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void disagreeCallsCancel() {
        FragmentActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        AppAgreementDialog dialog = showDialog(activity);

        dialog.getView().findViewById(R.id.dialog_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("[cancel]", calls.toString());
        assertFalse(dialog.isAdded());
    }
}
