package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for android-spinnerwheel's AbstractWheelTextAdapter: each item is a text view, built
 * from the item layout (and its text view id) when given. The selected item can be drawn in its
 * own colour.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    private static final int DEFAULT_TEXT_SIZE_SP = 18;

    protected final Context context;
    private int itemResourceId = 0;
    private int itemTextResourceId = 0;
    private int selectedIndex = -1;
    private int selectedTextColor = DEFAULT_TEXT_COLOR;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** The item drawn in the selected colour. */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            view = itemResourceId != 0
                    ? LayoutInflater.from(context).inflate(itemResourceId, parent, false)
                    : new TextView(context);
        }
        TextView textView = itemTextResourceId != 0 ? (TextView) view.findViewById(itemTextResourceId)
                : (view instanceof TextView ? (TextView) view : null);
        if (textView != null) {
            textView.setText(getItemText(index));
            if (itemResourceId == 0) {
                textView.setTextSize(DEFAULT_TEXT_SIZE_SP);
                textView.setGravity(android.view.Gravity.CENTER);
            }
            // Every item gets this colour, inflated layouts too, overriding the layout's own; the
            // library colours only the plain text views it builds itself.
            textView.setTextColor(index == selectedIndex ? selectedTextColor : DEFAULT_TEXT_COLOR);
        }
        return view;
    }
}
