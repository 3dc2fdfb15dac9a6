/*
 * Lists play types in a full-width dialog that slides up from the bottom, marks the entry at
 * selectedPosition, and reports the tapped index. The window is configured the same way as the
 * other dialogs here: it is shown first, then given its content, its match-parent width and its
 * bottom gravity, with the last setGravity call winning. The listener must not be null, because a
 * tap calls it without a check.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;

import java.util.List;

public class PlayTypeDialog {

    public interface OnPlayTypeSelectedListener {
        void onSelected(int position);
    }

    public static void show(Context context,
                            List<String> data,
                            int selectedPosition,
                            OnPlayTypeSelectedListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_setting).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Window window = dialog.getWindow();

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);

        window.setContentView(R.layout.dialog_trip_play_type);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.telDialogAnim);

        //默认列表
        final ListView data_list = (ListView) dialog.findViewById(R.id.llDialogTripPlay);

        // The adapter is given the caller's list and the current selection, so the highlighted row
        // reflects the value passed in.
        final TripPlayAdapter adapter = new TripPlayAdapter(context, data);
        data_list.setAdapter(adapter);
        adapter.setSelectedPosition(selectedPosition);
        data_list.setOverScrollMode(View.OVER_SCROLL_NEVER);  //取消listview的尽头的光晕效果
        data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener hears the position first; the adapter then updates its selection
                // and the dialog closes. The position indexes the same data list.
                listener.onSelected(position);
                adapter.setSelectedPosition(position);
                dialog.dismiss();
            }
        });

        // Cancel closes the dialog without notifying the listener, so the caller's selection stays
        // unchanged.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


}
