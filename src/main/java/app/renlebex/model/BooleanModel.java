/*
 * Plain data holder for a single public boolean flag, set at construction.
 */
package app.renlebex.model;

public class BooleanModel {
    public boolean enabled;

    public BooleanModel(boolean enabled) {
        this.enabled = enabled;
    }
}
