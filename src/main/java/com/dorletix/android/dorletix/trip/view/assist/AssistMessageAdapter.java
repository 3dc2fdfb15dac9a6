/*
 * Lists assist messages as swipeable rows, with an optional footer row at the end that can show a
 * no-more-data label. getCount adds the footer row, and getView decides for each position whether
 * to draw the footer or a message row. Each message row is filled by createViewHolder and
 * bindViewHolder and gets its click handlers from bindItemActions. Tapping a row's content marks
 * an unread message read on the server and opens its schema. Tapping its delete area hands the
 * message to DeleteClickListener, whose result callback removes it from this adapter and may ask
 * the owning fragment to show its empty state.
 */
package com.dorletix.android.dorletix.trip.view.assist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.AssistReadEvent;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;
import app.common.adapter.BaseListAdapter;
import app.renlebex.callback.BaseJsonHandler;
import app.image.ImageLoaderProxy;
import app.net.api.ApiClient;

public class AssistMessageAdapter extends BaseListAdapter<Message> {

    public boolean isLoadMore() {
        return loadMore;
    }



    /**
     * Starts false, so no footer row exists until setLoadMore(true) is called.
     */
    private boolean loadMore = false;
    /**
     * Only read when the footer is bound: true shows its no-more-data label, false hides it but
     * keeps its space.
     */
    private boolean noMoreData;
    public AssistMessageAdapter(Context context) {
        super(context);
    }

    public static final int ITEM_TYPE = 0;

    /**
     * Stays null when the one-argument constructor is used; DeleteResultCallback checks for null
     * before calling it.
     */
    BasePullToRefreshListFragment fragment;

    public AssistMessageAdapter(Context context , BasePullToRefreshListFragment fragment){
        super(context);
        this.fragment = fragment;

    }

    // One extra row for the "load more" footer when enabled.
    @Override
    public int getCount() {
        // Example: 5 messages with loadMore on give 6 rows, with the footer at position 5; with no
        // messages the footer is not added, so an empty list reports 0.
        int count= super.getCount();
        if (loadMore && count!= 0) {
            count++;
        }
        return count;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View footerView;
        // The footer is always the last row and is checked before any item lookup, so its position
        // never reaches items.get.
        if (loadMore && position == this.getCount() - 1) {
            // The footer is inflated fresh each time and gets no tag, so it is never reused as a
            // message row.
            footerView = LayoutInflater.from(this.context).inflate(R.layout
                    .adapter_item_more_one, null);
            TextView noMoreView = (TextView) footerView.findViewById(R.id.no_more_data);
            noMoreView.setVisibility(noMoreData ? View.VISIBLE : View.INVISIBLE);
            return footerView;
        }else {
            ItemViewHolder viewHolder;
            // A recycled footer view has no tag, so this check also inflates a fresh message row
            // instead of casting a null tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout
                        .item_assist_msg, null);
                viewHolder = createViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = ((ItemViewHolder) convertView.getTag());
            }

            // Positions here are below the message count because the footer case has already
            // returned.
            if (items != null ) {
                final Message message = items.get(position);
                bindViewHolder(viewHolder, message);
                bindItemActions(convertView, message, position);
            }

            return convertView;
        }
    }

    /**
     * Each child view is looked up once per inflated row, so later binds of a recycled row skip
     * findViewById.
     */
    protected ItemViewHolder createViewHolder(View view) {
        ItemViewHolder holder = new ItemViewHolder();

        holder.statusIcon = (ImageView) view.findViewById(R.id.status);
        holder.titleView = (TextView) view.findViewById(R.id.title);
        holder.contentView = (TextView) view.findViewById(R.id.content);
        holder.dateView = (TextView) view.findViewById(R.id.mess_date);
        holder.arrowView = (ImageView) view.findViewById(R.id.arrow_r);
        holder.pictureView = (ImageView) view.findViewById(R.id.ivPic);
        holder.imageTipView = (TextView) view.findViewById(R.id.tvWithImage);

        return holder;
    }

    protected void bindViewHolder(ItemViewHolder viewHolder, Message message) {
        if (message == null) {
            return;
        }

        // Only "2" counts as read; "1", null or any other value shows the unread icon.
        if ("2".equals(message.getHasRead())) {
            viewHolder.statusIcon.setImageResource(R.drawable.icon_message_read);
        }
        else {
            viewHolder.statusIcon.setImageResource(R.drawable.icon_message_unread);
        }

        // The arrow shows only when the message has a schema to open.
        viewHolder.arrowView.setVisibility(message.getSchema() != null ? View.VISIBLE : View.GONE);
        viewHolder.titleView.setText(message.getTitle());
        viewHolder.contentView.setText(message.getContent());
        viewHolder.dateView.setText(message.getCreateTime());

        // Both an empty and a null URL hide the picture and its tip; otherwise the image is loaded
        // into the reused ImageView.
        if (TextUtils.isEmpty(message.getImgUrl())) {
            viewHolder.pictureView.setVisibility(View.GONE);
            viewHolder.imageTipView.setVisibility(View.GONE);
        }
        else {
            viewHolder.pictureView.setVisibility(View.VISIBLE);
            viewHolder.imageTipView.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().loadUrlTarget(context, message.getImgUrl(), viewHolder.pictureView);
        }
    }

    private void bindItemActions(View convertView, final Message message, final int position) {
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();

        // Listeners are set again on every bind and replace those of the row's previous message,
        // so a recycled row acts on its current message.
        convertView.findViewById(R.id.drag_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unread messages are marked as read (operation 2) before opening.
                if ("1".equals(message.getHasRead())) {
                    ApiClient.getInstance().markMessage(context, message.getMsgType(), message.getId(), 2, 0, new
                                    BaseJsonHandler() {
                                        @Override
                                        public void onFailure(Throwable throwable, String s) {
                                            super.onFailure(throwable, s);
                                            message.markReaded();
                                            Logger.debug("robin   mess mark onFailure!" + s);
                                        }

                                        @Override
                                        protected void onNoDataSuccess() {
                                            super.onNoDataSuccess();
                                            Logger.debug("robin   mess mark onNoDataSuccess!");
                                            message.markReaded();
                                            // Redraws the row, which now shows the read icon
                                            // because the message reports read.
                                            notifyDataSetChanged();

                                            de.greenrobot.event.EventBus.getDefault().post(new AssistReadEvent(message.getId
                                                    ()));
                                            MsgCenterActivity.refreshUnreadCount(context);
                                        }
                                    }
                    );
                    Logger.debug("robin  markMSG!");
                }

                // The schema is opened right after the mark request is sent, without waiting for
                // its result; any exception from dispatch is printed and swallowed so the click
                // does not crash.
                try {
                    SchemaDispatcher.getInstance().openSchema(context, message.getSchema());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Deletion works on the message captured here, not on the position.
        convertView.findViewById(R.id.drag_delete).setOnClickListener(new DeleteClickListener(this, message));
    }

    /**
     * Returns this so the call can be chained; the row count only changes on screen after
     * notifyDataSetChanged.
     */
    public AssistMessageAdapter setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        return this;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }


    public static class ItemViewHolder {
        ImageView statusIcon;
        TextView titleView;
        TextView contentView;
        TextView dateView;
        ImageView arrowView;
        ImageView pictureView;
        TextView imageTipView;
    }
}
