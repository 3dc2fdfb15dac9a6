/*
 * Builds and shows the app's standard dialogs from static helpers. Most are AlertDialogs with
 * fixed button labels. The alert helpers all go through showAlertWithListener, so changing it
 * changes the confirm, add-to-group, download and dial prompts together. The rest hand off to
 * their own dialog classes (TelPhoneDialog, ServicePhoneDialog, MapAppChooser, LogoutDialogHelper,
 * ContentDialog). Every show method displays its dialog at once; createViewDialog leaves showing
 * to the caller.
 */
package com.dorletix.android.dorletix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;

import com.dorletix.android.common.utils.CallUtils;
import com.dorletix.android.dorletix.trip.model.MapAppModel;
import com.dorletix.android.libshijiebang.dailog.ContentDialog;

import java.util.List;

/**
 * The app's common dialogs in one place: alerts and confirmations, the phone and service-number
 * dialogs, the map chooser, logout confirmation.
 */
public class AppDialogs {

    /**
     * Button labels shared by every AlertDialog built here.
     */
    private static final String OK = "确定";
    private static final String CANCEL = "取消";

    /**
     * The positive button has no listener, but AlertDialog buttons dismiss the dialog by default,
     * so it still closes. builder.show() both creates and displays the dialog, and the returned
     * dialog is already visible.
     */
    public static AlertDialog showAlert(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(OK, null)
                .show();
    }

    /**
     * "OK" runs the listener (if any), "cancel" just closes.
     */
    public static AlertDialog showAlertWithListener(Context context, String title, String message,
                                                    DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(OK, listener)
                .setNegativeButton(CANCEL, null)
                .show();
    }

    public static AlertDialog showConfirmDialog(Activity activity, String title, String message,
                                                DialogInterface.OnClickListener listener) {
        // The Activity is used only as a Context; title, message and listener pass through
        // unchanged.
        return showAlertWithListener(activity, title, message, listener);
    }

    /**
     * Dialog showing the given view alone, without title or frame; not shown yet.
     */
    public static Dialog createViewDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        // Android requires requestWindowFeature before setContentView, or it throws. Dropping the
        // title leaves the view as the dialog's only content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background replaces the default dialog frame, so only the view's own
            // shape is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * Asks before deleting a trip; "delete" runs the listener.
     */
    public static AlertDialog showDeleteTripDialog(Context context, final View.OnClickListener listener) {
        // The positive button gets no listener here; its click handler is replaced in onShow
        // below.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("确定删除该行程吗？")
                .setNegativeButton(CANCEL, null)
                .setPositiveButton("删除", null)
                .create();
        // getButton returns the button only once the dialog is shown, so the click handler can
        // only be installed in onShow and not on the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                final View deleteButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs. The listener receives
                        // the clicked button view, not the DialogInterface.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
            }
        });
        dialog.show();
        return dialog;
    }

    public static AlertDialog showAddToGroupDialog(Context context, String name, DialogInterface.OnClickListener listener) {
        // name is concatenated into the message as is, so a null name shows as the text null.
        return showAlertWithListener(context, "提示", "确定将" + name + "加入群聊吗？", listener);
    }

    /**
     * Offline mode needs the trip's data downloaded first; "OK" runs the listener.
     */
    public static AlertDialog showDownloadRequired(Activity activity, DialogInterface.OnClickListener listener) {
        return showAlertWithListener(activity, "提示", "开启离线模式前需要先下载行程离线数据，是否立即下载？", listener);
    }

    /**
     * Offers to dial the given number.
     */
    public static AlertDialog showDialPrompt(final Activity activity, final String number) {
        return showAlertWithListener(activity, "拨打电话", number, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only from the positive button; the number shown as the message is the one
                // passed to CallUtils.dial.
                CallUtils.dial(activity, number);
            }
        });
    }

    /**
     * Shows the text in a dialog over the given anchor (or at the bottom without one).
     */
    public static void showContentDialogFragment(FragmentManager fragmentManager, String content, View anchorView) {
        // The fragment is shown in the given manager under the tag ContentDialog.
        ContentDialog.newInstance(content).setAnchorView(anchorView).show(fragmentManager, "ContentDialog");
    }

    /**
     * The phone dialog: the service numbers and the call over the network.
     */
    public static void checkCallPhone(Context context) {
        // The context must be a support FragmentActivity, or the cast throws ClassCastException.
        // The fragment is shown under the tag TelPhoneDialog.
        new TelPhoneDialog().show(((FragmentActivity) context).getSupportFragmentManager(), "TelPhoneDialog");
    }

    /**
     * The service number to call for a booking.
     */
    public static void showServiceDialog(Context context) {
        new ServicePhoneDialog(context).showDialog();
    }

    public static void showContactDialog(Context context) {
        // Shows the same dialog as showServiceDialog.
        showServiceDialog(context);
    }

    public static void showMapChooser(Context context, List<MapAppModel> mapApps) {
        new MapAppChooser(context, mapApps).show();
    }

    public static void showLogoutConfirm(Context context, DialogInterface.OnClickListener listener) {
        new LogoutDialogHelper(context, listener).show();
    }
}
