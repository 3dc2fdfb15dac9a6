/*
 * A deprecated full-screen dialog that offers three ways to reach the service desk: dialing a
 * domestic number, dialing an international number, or starting a VoIP call. The numbers come from
 * SwitchConfig and fall back to string resources when empty. The VoIP row shows only when the VoIP
 * switch is on and the sp_is_tour flag is true. Tapping it checks the microphone permission, may
 * first show a privacy explanation, requests the permission through RxPermissions and launches
 * VoiceActivity. Because the context is cast to Activity, the dialog has to be shown from an
 * activity.
 */
package com.dorletix.android.dorletix.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.common.utils.CallUtils;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dialog.FullDialogV2;
import com.dorletix.android.dorletix.R;
import com.dorletix.twilio.FloatWindowHelper;
import com.dorletix.twilio.VoiceActivity;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.xcds.privacy.PrivacyPermissionDialog;

import rx.functions.Action1;

/**
 * 实现拨打电话功能的dialog
 */
@Deprecated
public class TelPhoneDialog extends FullDialogV2 {

    @Override
    protected int getLayoutId() {
        return R.layout.book_dialog_ass;
    }

    @Override
    protected void initViews(View parent) {
        // Server-configured numbers; an empty value means the string resource is dialed instead.
        String international = SwitchConfig.getConfigString(getContext(), SwitchConfig.KEY_INTERNATIONAL_PHONE);
        String china = SwitchConfig.getConfigString(getContext(), SwitchConfig.KEY_NATIVE_PHONE);
        String nativeNumber = TextUtils.isEmpty(china)
                ? getContext().getString(R.string.service_number_china) : china;
        String internationalNumber = TextUtils.isEmpty(international)
                ? getContext().getString(R.string.service_number_intl) : international;
        //国内
        TextView tvChinese = (TextView) parent.findViewById(R.id.tv_china);
        //设置国内号码
        tvChinese.setText("国内：" + nativeNumber);
        tvChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap before dialing, then dismisses the dialog.
                AnalysisTracker.track(1040);
                CallUtils.dial(getContext(), nativeNumber);
                TelPhoneDialog.this.dismiss();
            }
        });
        //国际
        TextView tvIntl = (TextView) parent.findViewById(R.id.tv_international);
        //设置国际号码
        tvIntl.setText("国际：" + internationalNumber);
        tvIntl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the domestic row, with its own tracking event and the international
                // number.
                AnalysisTracker.track(1041);
                CallUtils.dial(getContext(), internationalNumber);
                TelPhoneDialog.this.dismiss();
            }
        });
        // The row stays hidden unless the stored VoIP switch is 1 and sp_is_tour is true;
        // sp_is_tour defaults to false, which hides the row.
        LinearLayout netVoipParent = (LinearLayout) parent.findViewById(R.id.ll_net_voip);
        //打开voip开关
        if (SwitchConfig.isVoipSwitchOn(getContext()) && PrefsStore.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
            netVoipParent.setVisibility(View.VISIBLE);
        } else {
            netVoipParent.setVisibility(View.GONE);
        }
        TextView netVoip = (TextView) parent.findViewById(R.id.tv_net_voip);
        String voipText = getContext().getResources().getString(R.string.service_number_voip);
        SpannableString ss = new SpannableString(voipText);
        // The text from the first full-width opening parenthesis to the end gets a fixed color, so
        // the resource text has to contain that character for setSpan to get a valid start.
        int index = voipText.indexOf("（");
        int len = voipText.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2602")),
                index, len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        netVoip.setText(ss);
        //网络电话
        netVoipParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请麦克风权限
                if (android.support.v4.content.ContextCompat.checkSelfPermission((Activity) getContext(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission, an explanation is shown first, and the system
                    // request runs only from its positive button.
                    PrivacyPermissionDialog.show((Activity) getContext(), "拨打电话需要使用麦克风权限，以便为您解答旅行中遇到的问题。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            requestRecordAudioPermission();
                        }
                    }, null);
                } else {
                    // Already granted, so RxPermissions reports the grant without prompting and
                    // the call starts at once.
                    requestRecordAudioPermission();
                }
            }
        });
        parent.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * RxPermissions emits the grant result once. A grant logs the event and opens VoiceActivity
     * with the chronometer base from FloatWindowHelper; a denial shows a toast pointing to
     * settings. The dialog is dismissed in both cases.
     */
    private void requestRecordAudioPermission() {
        RxPermissions rxPermissions = new RxPermissions((Activity) getContext());
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            AnalysisTracker.track(1042);
                            VoiceActivity.launch(getContext(), FloatWindowHelper.getChronometerBase());
                        } else {
                            Toast.makeText(getContext(), "请去设置页面开启麦克风权限！", Toast.LENGTH_LONG).show();
                        }
                        dismiss();
                    }
                });
    }
}
