/*
 * Click handler for one companion chip on the group screen. It holds the activity, the tapped
 * fellow and the list of non-member fellows drawn beside it. A tap on the bulk entry adds that
 * whole list at once. Any other tap opens the add dialog, which is given a ConfirmDialogListener
 * for this fellow.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.view.View;

import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.im.pojo.QuickEntryInfo;

import java.util.List;

class FellowClickListener implements View.OnClickListener {
    final IMGroupCartActivity activity;
    final QuickEntryInfo.Fellows fellow;
    final List fellows;

    FellowClickListener(IMGroupCartActivity activity,final QuickEntryInfo.Fellows fellow, final
    List fellows) {
        this.activity = activity;
        this.fellow = fellow;
        this.fellows = fellows;
    }

    @Override
    public void onClick(final View view) {
        // an entry with this special uid acts on the whole fellow list
        if (fellow.getUid() == -101010101L) {
            activity.addNonMemberFellows(fellows);
        } else {
            AppDialogs.showAddToGroupDialog(activity.getContext(), fellow.getName(),
                    new ConfirmDialogListener(this));
        }
    }
}
