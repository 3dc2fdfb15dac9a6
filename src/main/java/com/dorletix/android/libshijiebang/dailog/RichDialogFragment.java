/*
 * Texts go into the arguments bundle and are read back in onCreate, while the two listeners are
 * kept only in fields. onCreateDialog adds the title, the message and each button only when its
 * text is not empty. A button with no listener of its own closes the fragment through
 * defaultListener. Because the listeners are not in the bundle, a fragment that the system
 * rebuilds from saved state has none, and its buttons then use defaultListener. The alert does not
 * close on outside touches.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

/**
 * 带有标题，内容，确定和取消两个提示框，支持添加回调。
 */
public class RichDialogFragment extends DialogFragment {

    /**
     * The four keys tie newInstance to onCreate and must stay identical in both.
     */
    private static final String TITLE_KEY = "KEY_TITLE";
    private static final String CONTENT_KEY = "KEY_CONTENT";
    private static final String YES_KEY = "key_yesStr";
    private static final String NO_KEY = "key_noStr";

    private String title;
    private String content;
    private String yesText;
    private String noText;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Fallback for any visible button without its own listener; it closes the fragment even after
     * state has been saved.
     */
    DialogInterface.OnClickListener defaultListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissAllowingStateLoss();
        }
    };

    /**
     * @param title         对话框标题，可为空
     * @param content       对话框内容，可为空
     * @param yesText       确认按钮文字，为空时不显示该按钮
     * @param noText        否定按钮文字，为空时不显示该按钮
     * @param positiveListener 确认按钮回调，为空时关闭对话框
     * @param negativeListener 否定按钮回调，为空时关闭对话框
     * @return 新的对话框
     */
    public static RichDialogFragment newInstance(String title, String content, String yesText, String noText,
                                                 DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        RichDialogFragment f = new RichDialogFragment();

        // Supply input as an argument.
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(CONTENT_KEY, content);
        args.putString(YES_KEY, yesText);
        args.putString(NO_KEY, noText);
        f.setArguments(args);
        // The listeners are set on this instance directly, since the bundle carries only strings.
        f.setNegativeListener(negativeListener);
        f.setPositiveListener(positiveListener);

        return f;

    }

    public OnClickListener getNegativeListener() {
        return negativeListener;
    }

    public OnClickListener getPositiveListener() {
        return positiveListener;
    }

    public void setNegativeListener(OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString returns null for an absent key, and TextUtils.isEmpty treats null and "" alike
        // as empty.
        title = getArguments().getString(TITLE_KEY);
        content = getArguments().getString(CONTENT_KEY);
        yesText = getArguments().getString(YES_KEY);
        noText = getArguments().getString(NO_KEY);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            dialogBuilder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            dialogBuilder.setMessage(content);
        }
        // For example, noText "" with yesText "OK" gives an alert with only a positive button, and
        // with both texts empty there are no buttons at all.
        if (!TextUtils.isEmpty(noText)) {
            //若negativeListener==null,使用默认事件
            DialogInterface.OnClickListener listener = null == negativeListener ? defaultListener : negativeListener;
            dialogBuilder.setNegativeButton(noText, listener);
        }

        if (!TextUtils.isEmpty(yesText)) {
            //若positiveListener==null,使用默认事件
            DialogInterface.OnClickListener listener = null == positiveListener ? defaultListener : positiveListener;
            dialogBuilder.setPositiveButton(yesText, listener);
        }

        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
