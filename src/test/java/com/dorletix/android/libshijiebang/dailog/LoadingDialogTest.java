package com.dorletix.android.libshijiebang.dailog;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    /** A show without a context while the dialog is up leaves it to the dismiss that follows. */
    @Test
    public void dismissClosesTheDialogAfterAShowWithoutAContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the dialog is one for the whole app: one an earlier screen left open goes first
        LoadingDialog.INSTANCE.dismiss();
        LoadingDialog.INSTANCE.show(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        LoadingDialog.INSTANCE.show(null);
        LoadingDialog.INSTANCE.dismiss();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
