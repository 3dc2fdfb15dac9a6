/*
 * Base for socket clients: holds the Android Context, rejecting a null one with a
 * RuntimeException, and declares start.
 */
package app.im.client;

import android.content.Context;

public abstract class SocketBase {
    protected Context context;

    public void setContext(Context context) {
        if (context == null) {
            throw new RuntimeException("context is null");
        } else {
            this.context = context;
        }
    }

    public abstract void start();
}
