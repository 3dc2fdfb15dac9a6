/*
 * Holds a single on/off flag behind a getter and setter, starting from the value given to the
 * constructor.
 */
package app.common.state;

/**
 *状态（开关量）
 */
public class ToggleState {
    private boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled=enabled;
    }

    public  boolean getEnabled() {
        return enabled;
    }

    public  void setEnabled(boolean isEnable) {
        this.enabled=isEnable;
    }

}
