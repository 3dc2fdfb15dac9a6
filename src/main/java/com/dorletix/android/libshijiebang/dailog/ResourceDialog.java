/*
 * Dialog that can take its content from a layout resource. A layout id passed to the
 * three-argument constructor is applied in onCreate, which Dialog runs when it is first shown. The
 * other constructors leave the id at 0, so the caller sets the content itself, as CommonDialog
 * does.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 可在创建时以布局资源设置内容的对话框
 */
public class ResourceDialog extends Dialog {
    View rootView;
    public ResourceDialog(Context context) {
        super(context);
    }

    /**
     * 0 means no layout was given, and onCreate then leaves the content alone.
     */
    int layoutResId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
    }
    public ResourceDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        this.layoutResId = layoutResId;
    }

    public ResourceDialog(Context context, int theme) {
        super(context, theme);
    }


}
