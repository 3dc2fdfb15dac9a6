/*
 * Lets the user set the IM server host and port and pick a uid, then opens the message center.
 * initViews fills the fields from ServerConfig and AuthConfig. A connect click checks the port,
 * sends a relogin broadcast, writes the new host, port and uid back into those configs, and starts
 * MsgCenterActivity. The uid comes from the checked radio button, not from the uid text field.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.im.packets.AuthConfig;

import app.im.client.SocketClient;
import app.im.config.ServerConfig;

public class NetConfigActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    private EditText ipEdit, portEdit, uidEdit;
    private Button connectButton;
    private RadioGroup userRadioGroup;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NetConfigActivity.class));
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_net_config);
    }

    @Override
    public void onClick(View v) {
        // An empty or non-numeric port is refused with a toast before anything changes, so the
        // current connection stays as it is.
        int port;
        try {
            port = Integer.valueOf(portEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtils.showTextToast(this, "请输入正确的端口");
            return;
        }
        // The broadcast goes out before the new host, port and uid are written, in this order.
        SocketClient.getInstance().sendReloginBroadcast();
        ServerConfig.setHost(ipEdit.getText().toString().trim());
        ServerConfig.port = port;
        // The checked button's label is parsed as the uid, so a label of "10001" sets uid 10001;
        // the text in uidEdit is never read here.
        RadioButton radioButton = findView(userRadioGroup.getCheckedRadioButtonId());
        long uid = Long.valueOf(radioButton.getText().toString());
        AuthConfig.getInstance().setUid(uid);
        MsgCenterActivity.start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {

        ipEdit = findView(R.id.etIp);
        portEdit = findView(R.id.etPort);
        uidEdit = findView(R.id.Uid);
        connectButton = findView(R.id.btnConnect);
        connectButton.setOnClickListener(this);
        ipEdit.setText(ServerConfig.getHost());
        // Numeric values are joined with "" to make the strings that setText shows.
        portEdit.setText(ServerConfig.port + "");
        uidEdit.setText(AuthConfig.getInstance().getUid() + "");
        userRadioGroup = findView(R.id.rg_user);

    }
}
