/*
 * Deprecated abstract callback that receives a long id in onLegacyEvent.
 */
package app.im.listener;

@Deprecated
public abstract class LegacyListener {
    public abstract void onLegacyEvent(long id);
}
