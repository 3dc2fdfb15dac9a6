/*
 * Empty interface with no methods; implementing it only marks a type.
 */
package app.im.listener;

public interface MarkerListener {
}
