package antistatic.spinnerwheel;

/**
 * Stand-in for android-spinnerwheel (antistatic.spinnerwheel), which no registry serves: told
 * when the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
