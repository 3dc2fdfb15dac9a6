/*
 * Lists the user's contacts, each row showing the combined Chinese and English name, the passport
 * number and a completion percentage, with edit, upload-passport and delete actions. getView
 * reuses or creates a ContactViewHolder; bindData then fills the text and wires delete, and
 * bindClickListeners wires the navigation actions. Deleting goes through a confirmation dialog,
 * which stores the row index in the position field before calling the delete API. The success
 * callback later removes that same index from the base adapter's items and refreshes the list.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.pojo.ResultModel;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.pojo.MineContact;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.secondarypage.MineContactActivity;
import com.dorletix.android.dorletix.ui.mine.secondarypage.UploadPassportActivity;
import app.common.adapter.BaseListAdapter;
import app.net.api.ApiClient;
import app.net.callback.LoadStateHandler;
import app.tracking.AnalyticsEvents;

public class MineContactAdapter extends BaseListAdapter<MineContact> {

    /**
     * Holds the views of one contact row, so they are looked up once per inflated layout.
     */
    public static class ContactViewHolder {
        /**
         * 联系人姓名
         */
        TextView nameView;
        /**
         * 护照号码
         */
        TextView passportCodeView;
        /**
         * 编辑按钮
         */
        TextView editView;
        /**
         * 上传按钮
         */
        TextView uploadView;
        /**
         * 补全率：x%
         */
        TextView progressView;
        /**
         * 删除按钮
         */
        TextView deleteView;

        /**
         * content
         */
        RelativeLayout contentLayout;
    }

    /**
     * Row index of the contact whose deletion is in flight. It is written when the dialog is
     * confirmed and read when the API reports success, so only the most recently confirmed index
     * is kept.
     */
    private int position;

    public MineContactAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.d("%s", "item  " + (convertView == null || convertView.getTag() == null));
        ContactViewHolder viewHolder;
        // A view without a tag is inflated anew rather than cast, so only views created here,
        // which carry a ContactViewHolder, are reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_contact_list_item, null);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }
        MineContact contact = getItem(position);
        bindData(viewHolder, contact, position);
        bindClickListeners(viewHolder, contact);
        return convertView;
    }

    protected ContactViewHolder createViewHolder(View view) {
        ContactViewHolder holder = new ContactViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.tv_item_contact_name);
        holder.passportCodeView = (TextView) view.findViewById(R.id.tv_item_contact_passport_code);
        holder.editView = (TextView) view.findViewById(R.id.tv_item_contact_edit);
        holder.uploadView = (TextView) view.findViewById(R.id.tv_item_contact_upload);
        holder.progressView = (TextView) view.findViewById(R.id.tv_item_contact_progress);
        holder.deleteView = (TextView) view.findViewById(R.id.drag_delete);
        holder.contentLayout = (RelativeLayout) view.findViewById(R.id.drag_content);

        return holder;
    }

    protected void bindData(ContactViewHolder holder, final MineContact contact, final int position) {
        // The name is Chinese surname then given name, a space, then English surname/given name;
        // for example 张, 三, ZHANG, SAN give 张三 ZHANG/SAN.
        holder.nameView.setText(contact.getLastname_cn() + contact.getFirstname_cn() + " " +
                contact.getLastname_en() + "/" + contact.getFirstname_en());
        // Both branches set the text color, since a recycled row may still carry the other
        // branch's color.
        if (!TextUtils.isEmpty(contact.getPassport())) {
            holder.passportCodeView.setTextColor(context.getResources().getColor(R.color.black_aaa));
            holder.passportCodeView.setText(contact.getPassport());
        } else {
            holder.passportCodeView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            holder.passportCodeView.setText(context.getString(R.string.contact_no_passport_note));
        }
        // The completion text is the note string followed by getContactProgress() and a percent
        // sign, so a progress of 80 ends with 80%.
        holder.progressView.setText(context.getString(R.string.contact_progress_note) + contact
                .getContactProgress() + "%");

        // The listener is set on each bind so it captures this row's current position rather than
        // one from an earlier use of the view.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(position);
            }
        });
    }

    protected void bindClickListeners(ContactViewHolder holder, final MineContact contact) {
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineContactActivity.start(context, contact);
            }
        });
        holder.uploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadPassportActivity.start(context, contact);
            }
        });
        // Tapping the row body opens the same MineContactActivity screen as the edit button.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineContactActivity.start(context, contact);
            }
        });
    }


    private void showDeleteDialog(final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("提示");
        alertDialogBuilder.setMessage(context.getString(R.string.contact_delete_message));

        alertDialogBuilder.setPositiveButton(context.getString(R.string.ask_question_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The position captured when this row was bound selects the contact id from items,
                // so the list must not change between binding and confirming.
                dialog.cancel();
                MineContactAdapter.this.position = position;
                String contactID = items.get(position).getId();
                deleteContact(contactID);
            }
        });
        // A null listener on the negative button just dismisses the dialog.
        alertDialogBuilder.setNegativeButton("取消", null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void deleteContact(String contactID) {
        AnalyticsEvents.trackContactDelete(context);
        // Casts context to Activity for the loading dialog, so this adapter must be built with an
        // Activity context or deletion throws ClassCastException.
        LoadingDialog.INSTANCE.show((Activity) context);
        ApiClient.getInstance().deleteContact(context, contactID, new LoadStateHandler<ResultModel>() {
            @Override
            public void onDataReceived(ResultModel resultModel) {

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // The loading dialog is dismissed in both the failure and the no-data success
                // callbacks; on failure the toast appends the throwable's message after a comma.
                LoadingDialog.INSTANCE.dismiss();
                ToastUtils.showAppTextToast(context.getString(R.string.contact_delete_failed) +","+ throwable.getMessage());
            }

            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();
                LoadingDialog.INSTANCE.dismiss();
                ToastUtils.showAppTextToast(context.getString(R.string.contact_delete_success));
                // Uses the position field written by the dialog, not a value captured by this
                // callback.
                items.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onBusinessError(ResultModel resultModel) {

            }

            @Override
            public void onNetworkError(int errCode) {

            }
        });
    }
}
