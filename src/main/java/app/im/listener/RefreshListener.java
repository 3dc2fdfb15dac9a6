/*
 * Single no-argument callback, onRefresh, with no data passed along.
 */
package app.im.listener;

public interface RefreshListener {
    void onRefresh();
}
