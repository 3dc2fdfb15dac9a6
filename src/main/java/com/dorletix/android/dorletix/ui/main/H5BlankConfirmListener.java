/*
 * Saves the three dialog text fields as H5 test preferences when a dialog button is clicked, then
 * opens the test web view with the third field's text. The values are written with a blocking
 * commit before the launch, so they are stored by the time the next screen starts.
 */
package com.dorletix.android.dorletix.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dorletix.android.dorletix.ui.h5.TestSimpleWebViewAcitivty;

final class H5BlankConfirmListener implements DialogInterface.OnClickListener {
    final EditText testAInput;
    final EditText testBInput;
    final EditText blankInput;
    final SharedPreferences prefs;
    final Activity activity;

    H5BlankConfirmListener(EditText testAInput, EditText testBInput, EditText blankInput, SharedPreferences prefs, Activity activity) {
        this.testAInput = testAInput;
        this.testBInput = testBInput;
        this.blankInput = blankInput;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String a = testAInput.getText().toString();
        String b = testBInput.getText().toString();
        String blank = blankInput.getText().toString();
        // Empty fields are stored as empty strings rather than removed, so clearing a field
        // overwrites its earlier saved value.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TestConfig.H5_TEST_A, a);
        editor.putString(TestConfig.H5_TEST_B, b);
        editor.putString(TestConfig.H5_TEST_BLANK, blank);
        editor.commit();

        // Only the blank value is passed to the web view, while the A and B values are only saved.
        TestSimpleWebViewAcitivty.launch(activity, blank);
    }
}
