/*
 * Single callback that receives the long id of the item that timed out.
 */
package app.im.listener;

public interface TimeoutListener {
    void onTimeout(long id);
}
