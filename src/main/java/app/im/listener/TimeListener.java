/*
 * Single callback that receives a long time value on each tick.
 */
package app.im.listener;

public interface TimeListener {
    void onTick(final long time);
}
