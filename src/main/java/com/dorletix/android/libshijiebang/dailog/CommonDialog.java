/*
 * Shows a custom dialog whose content text and two button labels come from a parcelable DialogInfo
 * carried in the fragment's arguments. newInstance stores the DialogInfo, and onCreate reads it
 * back into the info field. onCreateDialog then inflates the layout, looks up the three text views
 * and binds them. Click listeners are passed through setters and kept only in fields, never in the
 * arguments bundle, so they must be set on the same instance before it is shown. findViews must
 * run before bindData, because bindData writes to the view fields that findViews assigns.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;

import app.analytics.R;

public class CommonDialog extends DialogFragment {

    /**
     * Used as the bundle key for the DialogInfo, so newInstance and onCreate must share it.
     */
    private static final String TAG = CommonDialog.class.getSimpleName().toString();
    private TextView okButton;
    private TextView cancelButton;
    private TextView contentView;
    private DialogInfo info;
    private OnClickListener cancelListener;
    private OnClickListener okListener;

    /**
     * A part is filled only when its text is not blank, so a blank or null label leaves the
     * layout's default text and gets no listener from here. The ok button receives okListener as
     * it is, even when it is null. The cancel button falls back to a listener that only closes the
     * dialog.
     */
    private void bindData(View v){
        if(!StringUtils.isBlank(info.getContent()))
            contentView.setText(info.getContent());
        if(!StringUtils.isBlank(info.getTextStr())){
            okButton.setText(info.getTextStr());
            okButton.setOnClickListener(okListener);
        }
        if(!StringUtils.isBlank(info.getTextCancel())){
            cancelButton.setText(info.getTextCancel());
            if(cancelListener!=null)
                cancelButton.setOnClickListener(cancelListener);
            else
                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismissAllowingStateLoss still closes the dialog after the host has
                        // saved its state, where a plain dismiss could throw.
                        dismissAllowingStateLoss();
                    }
                });
        }
    }

    public static CommonDialog newInstance(DialogInfo info){
        CommonDialog f = new CommonDialog();
        Bundle args = new Bundle();
        args.putParcelable(TAG, info);
        f.setArguments(args);

        f.setArguments(args);
        return f;
    }

    private void findViews(View v){
        okButton = ViewUtils.findChildView(v, R.id.tvOk);
        cancelButton = ViewUtils.findChildView(v,R.id.tvCancel);
        contentView = ViewUtils.findChildView(v,R.id.tvContent);
    }

    public void setCancelListener(OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkListener(OnClickListener okListener) {
        this.okListener = okListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the DialogInfo written by newInstance; bindData reads it without a null check.
        info = getArguments().getParcelable(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new ResourceDialog(getActivity(), R.style.Dialog_NoBound);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common_setting,null);
        // The view fields have to be filled here, before bindData below uses them.
        findViews(v);
        mDialog.setContentView(v);
        mDialog.show();
        bindData(v);
        return mDialog;
    }

    /**
     * Plain text holder whose setters return this, so calls chain, e.g. new
     * DialogInfo().setContent("msg").setTextStr("OK").setTextCancel("Cancel").
     */
    public static class DialogInfo implements Parcelable {

        private String textStr;
        private String textCancel;

        private String content;


        public String getContent() {
            return content;
        }

        public String getTextCancel() {
            return textCancel;
        }

        public String getTextStr() {
            return textStr;
        }

        public DialogInfo setContent(String content) {
            this.content = content;
            return this;
        }

        public DialogInfo setTextCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public DialogInfo setTextStr(String textStr) {
            this.textStr = textStr;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order content, textStr, textCancel must match the read order in the
            // private Parcel constructor, or the fields come back swapped.
            dest.writeString(content);
            dest.writeString(textStr);
            dest.writeString(textCancel);

        }

        /**
         * The Parcelable contract requires this field so that getParcelable can rebuild a
         * DialogInfo from the bundle.
         */
        public static final Parcelable.Creator<DialogInfo> CREATOR
                = new Parcelable.Creator<DialogInfo>() {
            public DialogInfo createFromParcel(Parcel in) {
                return new DialogInfo(in);
            }

            public DialogInfo[] newArray(int size) {
                return new DialogInfo[size];
            }
        };
        public DialogInfo(){

        }

        private DialogInfo(Parcel in){
            content = in.readString();
            textStr = in.readString();
            textCancel = in.readString();
        }
    }
}
