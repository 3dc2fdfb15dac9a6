/*
 * Sends an action-only broadcast through the given Context and returns the Intent it sent.
 */
package im.diagnose;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtils {

    public static Intent sendAction(Context ctx, String action) {
        Intent i = new Intent();
        i.setAction(action);
        ctx.sendBroadcast(i);
        return i;
    }
}
