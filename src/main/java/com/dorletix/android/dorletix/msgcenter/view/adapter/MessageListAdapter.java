/*
 * Adapts a list of Message items to rows, with an optional extra footer row. getView inflates or
 * reuses a row and keeps its child views in a ViewHolder set as the row's tag. It then fills the
 * row with bindViewHolder and attaches click handlers with bindActions. Tapping a row's content
 * may mark the message on the server and then opens its schema. Tapping its delete area hands the
 * message to DeleteClickListener, which reads the context and refreshFragment fields directly. The
 * footer flags showFooter and noMoreData shape both getCount and the last row.
 */
package com.dorletix.android.dorletix.msgcenter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;
import com.dorletix.android.dorletixBase.widget.BadgeView;

import app.common.adapter.BaseListAdapter;
import app.renlebex.callback.BaseJsonHandler;
import app.net.api.ApiClient;
import app.image.ImageLoaderProxy;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;

import java.util.ArrayList;

public class MessageListAdapter extends BaseListAdapter<Message> {
    public static final int VIEW_TYPE_ITEM = 0;
    /**
     * Package-visible because DeleteClickListener passes it to its API call.
     */
    Context context;
    /**
     * Stays null when the one-argument constructor is used; DeleteClickListener checks it before
     * asking for the empty state.
     */
    BasePullToRefreshListFragment refreshFragment;
    /*自定义脚注*/
    private boolean showFooter = false;
    private boolean noMoreData;

    public MessageListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public MessageListAdapter(Context context, BasePullToRefreshListFragment refreshFragment) {
        super(context);
        this.context = context;
        this.refreshFragment = refreshFragment;
    }

    /**
     * Looks up each child view once per inflated row, so reused rows skip findViewById when they
     * are bound again.
     */
    protected ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.statusBadge = (BadgeView) view.findViewById(R.id.status);
        holder.titleView = (TextView) view.findViewById(R.id.title);
        holder.contentView = (TextView) view.findViewById(R.id.content);
        holder.dateView = (TextView) view.findViewById(R.id.mess_date);
        holder.arrowView = (ImageView) view.findViewById(R.id.arrow_r);
        holder.imageView = (ImageView) view.findViewById(R.id.ivPic);
        holder.withImageView = (TextView) view.findViewById(R.id.tvWithImage);
        return holder;
    }

    /**
     * 绑定数据到界面上
     *
     * @param holder
     * @param message
     */
    protected void bindViewHolder(ViewHolder holder, final Message message) {
        // A null item returns before any view is set, so a recycled row keeps whatever it showed
        // before.
        if (message == null) {
            return;
        }
        // templateType 为 "1" 时按新模板显示，否则提示升级客户端
        if ("1".equals(message.getTemplateType())) {
            // The badge is shown when getHasRead() equals "1"; the content click handler in
            // bindActions hides it again after a successful mark.
            holder.statusBadge.setVisibility("1".equals(message.getHasRead()) ? View.VISIBLE : View.GONE);
            // The arrow appears only when the message has a schema that a tap can open.
            holder.arrowView.setVisibility(message.getSchema() != null ? View.VISIBLE : View.GONE);
            holder.titleView.setText(message.getTitle());
            holder.contentView.setText(message.getContent());
            holder.dateView.setText(message.getCreateTime());

            // Rows are reused, so both image views get a visibility in both branches; otherwise a
            // row recycled from an image message would keep showing its picture.
            if (TextUtils.isEmpty(message.getImgUrl())) {
                holder.imageView.setVisibility(View.GONE);
                holder.withImageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.withImageView.setVisibility(View.VISIBLE);
                ImageLoaderProxy.getInstance().loadUrlTarget(context, message.getImgUrl(), holder.imageView);
            }
        } else {
            holder.titleView.setText("消息格式不支持");
            holder.contentView.setText("该消息格式无法显示，请下载最新版本客户端");
            holder.dateView.setText(message.getCreateTime());
        }
    }

    private void bindActions(final View view, final Message message, final int position) {
        // The holder comes from the tag that getView sets, so bindActions must run after the tag
        // is in place.
        final ViewHolder holder = (ViewHolder) view.getTag();
        view.findViewById(R.id.drag_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only messages whose hasRead is "1" are marked on the server. The schema below is
                // opened right away in either case, because the mark request answers
                // asynchronously.
                if ("1".equals(message.getHasRead())) {
                    ApiClient.getInstance().markMessage(context, message.getMsgType(), message.getId(), 2, 0, new BaseJsonHandler() {
                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            Logger.debug("robin   mess mark onFailure!" + content);
                        }

                        @Override
                        protected void onNoDataSuccess() {
                            super.onNoDataSuccess();
                            Logger.debug("robin   mess mark onNoDataSuccess!");
                            // The model is updated as well as the badge, so the row does not show
                            // the badge again when it is rebound.
                            message.markReaded();   // 标记为已经读了
                            holder.statusBadge.setVisibility(View.GONE);     //将红点标记隐藏
                            MsgCenterActivity.refreshUnreadCount(context);
                        }
                    });
                    Logger.debug("robin  markMSG!");
                }

                try {
                    SchemaDispatcher.getInstance().openSchema(context, message.getSchema());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A new listener is made on each bind, so it always holds the message this row currently
        // shows.
        view.findViewById(R.id.drag_delete).setOnClickListener(new DeleteClickListener(this,message));
    }

    public static class ViewHolder {
        BadgeView statusBadge;
        TextView titleView;
        TextView contentView;
        TextView dateView;
        ImageView arrowView, imageView;
        TextView withImageView;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    /**
     * Returns the adapter so calls can be chained.
     */
    public MessageListAdapter setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        return this;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /**
     * The footer counts as one extra row only when there is at least one message. For example, 5
     * messages with showFooter give 6, while 0 messages give 0, so an empty list shows no footer.
     */
    @Override
    public int getCount() {
        int count = super.getCount();
        if (showFooter && count != 0) {
            return count + 1;
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // With showFooter on, the last position is the footer. It is inflated fresh each time and
        // gets no tag, so when it later comes back as convertView a message row is inflated
        // instead of reusing it.
        if (showFooter && position == getCount() - 1) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_item_more_one, null);      // 这里在前一个列表的基础上加了个脚
            ((TextView) view.findViewById(R.id.no_more_data)).setVisibility(noMoreData ? View.VISIBLE : View.INVISIBLE);
            return view;
        }

        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // When items is null, the row is returned without data or click handlers.
        if (items != null) {
        final Message message = items.get(position);
        bindViewHolder(holder, message);
        bindActions(view, message,position);
        }
        return view;
    }
}
