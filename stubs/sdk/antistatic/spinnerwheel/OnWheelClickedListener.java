package antistatic.spinnerwheel;

/**
 * Stand-in for android-spinnerwheel (antistatic.spinnerwheel): told when an item is tapped.
 */
public interface OnWheelClickedListener {
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
