/*
 * A mutable int box with a public field, posted as one event object.
 */
package app.value;

/**
 * An int handed over the event bus, e.g. the map's location tracking mode to the traffic detail.
 */
public class IntValue {
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
