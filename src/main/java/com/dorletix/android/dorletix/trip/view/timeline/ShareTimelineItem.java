/*
 * Renders a share card with a picture and one line of text, picked at random when the item is
 * built. Tapping the card posts an ItemIndexHolder carrying the day number on the default
 * EventBus.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.data.ItemIndexHolder;

import de.greenrobot.event.EventBus;
import app.image.ImageLoaderProxy;

import java.util.Random;

/**
 * Description:分享卡片
 */
public class ShareTimelineItem extends TimelineItemRenderer {
    public int index;

    public int dayNumber;
    public String shareText;

    public String imageUrl;

    /**
     * Field initializers run before the constructor body, so entry 0 is built while dayNumber is
     * still 0; the constructor rebuilds that entry with the real number.
     */
    public String[] shareTexts = {

            "第{" + dayNumber + "}天的旅行故事已生成，把旅行中幸福的回忆分享给朋友们",
            "分享旅行，分享福利，看到你分享的朋友可以领取1000元旅行基金",
            "一键生成旅行故事，用简单的方式记录旅行",
            "试试分享“黑科技”，再也不用辛苦写游记",
            "晒朋友圈，这里有更好的方式",
            "您的专属旅行故事已生成，动动手指，分享旅行幸福",
            "晒旅行赢大奖，故事已备好，只差您的分享"
    };


    public ShareTimelineItem(int dayNumber, String imageUrl) {
        this.dayNumber = dayNumber;
        this.imageUrl = imageUrl;
        shareTexts[0] = "第" + dayNumber + "天的旅行故事已生成，把旅行中幸福的回忆分享给朋友们";
        Random random = new Random();
        // nextInt(7) yields 0 to 6, one index for each of the seven texts, so each is equally
        // likely; the choice stays fixed for this item's lifetime.
        int num = random.nextInt(7);
        shareText = shareTexts[num];
    }





    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        ShareHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.timeline_unit_share, null);
            holder = new ShareHolder();
            holder.shareImage = (ImageView) convertView.findViewById(R.id.civShare);
            holder.shareTextView = (TextView) convertView.findViewById(R.id.tvShareText);
            convertView.setTag(holder);
        } else {
            holder = (ShareHolder) convertView.getTag();
        }

        holder.shareTextView.setText(shareText);
        ImageLoaderProxy.getInstance().loadUrlWithSize(holder.shareImage.getContext(),
                imageUrl,R.drawable.sjb_pic_holder_new,holder.shareImage);
        // A new listener replaces the old one on every bind, so a reused view posts this item's
        // value. The index sent is dayNumber, not the list position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemIndexHolder itemIndexHolder = new ItemIndexHolder();
                itemIndexHolder.index = dayNumber;
                EventBus.getDefault().post(itemIndexHolder);
            }
        });

        return convertView;
    }

    @Override
    public String getTypeSign() {
        return "share";
    }


    static class ShareHolder {
        ImageView shareImage;
        TextView shareTextView;
    }

}
