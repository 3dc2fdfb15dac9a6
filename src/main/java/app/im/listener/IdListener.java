/*
 * Single-method callback that receives one long id value.
 */
package app.im.listener;

public interface IdListener {
    void onId(long id);
}
