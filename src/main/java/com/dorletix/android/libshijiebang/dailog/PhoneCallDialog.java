/*
 * Asks the user to confirm calling a number and, on confirmation, dials it through CallUtils. The
 * number arrives through the arguments bundle. It is given a "tel:" prefix when it lacks one, and
 * the prefixed form is both shown in the message and passed to the dialer. Touching outside the
 * dialog does not close it.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dorletix.android.common.utils.CallUtils;

import app.analytics.R;

public class PhoneCallDialog extends DialogFragment {
	public static final String PHONE_NUMBER_KEY = "phoneNumber";

    public static PhoneCallDialog newInstance(String phoneNumber) {
    	PhoneCallDialog f = new PhoneCallDialog();

        // Supply phoneNumber input as an argument.
        Bundle args = new Bundle();
        args.putString(PHONE_NUMBER_KEY, phoneNumber);
        f.setArguments(args);

        return f;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// A missing or null number makes the startsWith call below throw a
			// NullPointerException.
			String phoneNumber = getArguments().getString(PHONE_NUMBER_KEY);
			// For example, "12345" becomes "tel:12345", while "tel:12345" is kept unchanged.
			if (!phoneNumber.startsWith("tel:")) {
				phoneNumber = "tel:" + phoneNumber;
			} else {
				// the result is not used, so the "tel:" prefix stays
				phoneNumber.replace("tel:", "");
			}
			// A final copy is needed so the anonymous listener below can capture it.
			final String number = phoneNumber;
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("是否要致电：" + number);

			// The positive button carries the app_cancel label and only closes the dialog.
			builder.setPositiveButton(getText(R.string.app_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PhoneCallDialog.this.dismissAllowingStateLoss();
				}
			});
			// The negative button carries the app_ok label and starts the call with the prefixed
			// number.
			builder.setNegativeButton(getText(R.string.app_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CallUtils.dial(getActivity(),number);
				}
			});
			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}

	}
