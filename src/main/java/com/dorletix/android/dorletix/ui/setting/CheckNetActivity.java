/*
 * Runs one check when the screen opens and writes each finding as a line of text. First it reports
 * whether a network is available and then, only if one is, the API host and how the request to it
 * ended. Any response status counts as reached and is shown with the elapsed time; only failure
 * status 800 is shown as unreachable, with the error message.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.renlebex.client.ApiPaths;
import com.dorletix.android.renlebex.client.HttpSingleton;

/**
 * Network check: whether the device has a network and whether the API host answers, with the
 * time the answer took.
 */
public class CheckNetActivity extends AppCompatActivity {
    private TextView resultText;

    public static void start(Context context) {
        Intent intent = new Intent(context, CheckNetActivity.class);
        // A non-Activity context has no task to join, so NEW_TASK is needed to start the screen
        // from it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_net);
        resultText = (TextView) findViewById(R.id.tv_check_net_result);
        checkNetwork();
    }

    /**
     * Each line ends with a newline, so the findings stack in the order they are made.
     */
    private void append(String line) {
        resultText.append(line + "\n");
    }

    private void checkNetwork() {
        boolean available = NetworkUtils.isNetworkAvailable(this);
        append(getString(available ? R.string.check_net_connected : R.string.check_net_disconnected));
        // Without a network no request is sent and only the first line is shown.
        if (!available) {
            return;
        }
        final String host = ApiPaths.MS_HOST;
        // Taken before the request, so the reported time covers the whole round trip to the host
        // root.
        final long start = System.currentTimeMillis();
        append(getString(R.string.check_net_host, host));
        HttpSingleton.INSTANCE.get().get(host + "/", null, null, new TextResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String body) {
                report(statusCode, start);
            }

            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String body, Throwable error) {
                // Only status 800 is shown as unreachable. Any other failure, e.g. 404 or 500,
                // still means the host answered and is reported like a success with its time.
                // String.valueOf turns a null message into the text "null" instead of throwing.
                if (statusCode == 800) {
                    append(getString(R.string.check_net_unreachable, String.valueOf(error.getMessage())));
                } else {
                    report(statusCode, start);
                }
            }
        });
    }

    private void report(int statusCode, long start) {
        // The elapsed time is in milliseconds, from the start value until this callback runs.
        append(getString(R.string.check_net_reachable, statusCode, System.currentTimeMillis() - start));
    }
}
