package antistatic.spinnerwheel.adapters;

import android.content.Context;

/**
 * Stand-in for android-spinnerwheel's ArrayWheelAdapter: the items of an array, as text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // A bad index throws here; the library's adapter returns null.
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
