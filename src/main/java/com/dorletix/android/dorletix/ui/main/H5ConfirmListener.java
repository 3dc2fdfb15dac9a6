/*
 * When a dialog button is clicked, stores the A and B text fields under their H5 test keys, then
 * opens the H5 helper screen with the A text as its URL. The write uses a blocking commit that
 * completes before the screen is started.
 */
package com.dorletix.android.dorletix.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

final class H5ConfirmListener implements DialogInterface.OnClickListener {
    final EditText testAInput;
    final EditText testBInput;
    final SharedPreferences prefs;
    final Activity activity;

    H5ConfirmListener(EditText testAInput, EditText testBInput, SharedPreferences prefs, Activity activity) {
        this.testAInput = testAInput;
        this.testBInput = testBInput;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String a = testAInput.getText().toString();
        String b = testBInput.getText().toString();
        // Empty inputs are saved as empty strings and replace any earlier values.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TestConfig.H5_TEST_A, a);
        editor.putString(TestConfig.H5_TEST_B, b);
        editor.commit();

        // The A field is the one opened here, while B is only saved.
        HelperH5Activity.startWithUrl(activity, a);
    }
}
