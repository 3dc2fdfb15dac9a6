/*
 * When a dialog button is clicked, saves the two dialog fields under the pay-test preference keys
 * and does nothing else. The first field goes to PAY_TEST_ALIPAY and the second to
 * PAY_TEST_WECHAT.
 */
package com.dorletix.android.dorletix.ui.main;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

final class PayConfigSaveListener implements DialogInterface.OnClickListener {
    final EditText testAInput;
    final EditText testBInput;
    final SharedPreferences prefs;

    PayConfigSaveListener(EditText testAInput, EditText testBInput, SharedPreferences prefs) {
        this.testAInput = testAInput;
        this.testBInput = testBInput;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String alipay = testAInput.getText().toString();
        String wechat = testBInput.getText().toString();
        // A blocking commit writes both keys together, and an empty field is saved as an empty
        // string.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TestConfig.PAY_TEST_ALIPAY, alipay);
        editor.putString(TestConfig.PAY_TEST_WECHAT, wechat);
        editor.commit();
    }
}
