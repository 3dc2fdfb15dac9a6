/*
 * Draws a horizontal line inside a container whose top and bottom padding, and optionally the line
 * color, come from fragment arguments. The three factory methods all end in createColored, e.g.
 * createUniform(8) becomes createPadded(8, 8) and then createColored(8, 8, DEFAULT_COLOR).
 * onCreate copies the arguments into fields and initViews applies them, so it depends on onCreate
 * having run first.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;

public class DividerFragment extends BaseFragment {

    private LinearLayout container;
    private View line;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Overwritten in onCreate with the value from the arguments, which every factory sets.
     */
    private int color = DEFAULT_COLOR;

    private static final String KEY_PADDING_TOP = "padding_top";
    private static final String KEY_PADDING_BOTTOM = "padding_bottom";
    private static final String KEY_COLOR = "color";
    /**
     * Marks that no color was chosen; the line then keeps the background from its layout.
     */
    private static final int DEFAULT_COLOR = -1;

    public static DividerFragment createUniform(int padding) {
        return createPadded(padding, padding);
    }

    public static DividerFragment createPadded(int topPadding, int bottomPadding) {
        return createColored(topPadding,bottomPadding,DEFAULT_COLOR);
    }
    public static DividerFragment createColored(int topPadding, int bottomPadding,int color) {
        DividerFragment dividerFragment = new DividerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PADDING_BOTTOM, bottomPadding);
        bundle.putInt(KEY_PADDING_TOP, topPadding);
        bundle.putInt(KEY_COLOR,color);
        dividerFragment.setArguments(bundle);
        return dividerFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inc_line;
    }

    @Override
    protected void initViews(View view) {
        container = findView(view,R.id.llIncLine);
        line = findView(view, R.id.viewIncLine);
        if(color != DEFAULT_COLOR) {
            line.setBackgroundColor(color);
        }
        // Left and right padding are always 0; only the vertical spacing can be set.
        container.setPadding(0,paddingTop,0,paddingBottom);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        paddingBottom = args.getInt(KEY_PADDING_BOTTOM);
        paddingTop = args.getInt(KEY_PADDING_TOP);
        color = args.getInt(KEY_COLOR);
    }
}
