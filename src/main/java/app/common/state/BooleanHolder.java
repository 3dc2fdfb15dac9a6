/*
 * Mutable holder for one public boolean, set at construction and changed directly.
 */
package app.common.state;

public class BooleanHolder {

    public boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
