/*
 * Styles the membership card on the personal page and opens its link. The constructor finds the
 * card's views in the fragment layout and makes the bottom area clickable. bindVipCard picks
 * colours, drawables and texts from the user's level and stores the link. onClick opens the link
 * most recently passed to bindVipCard; schema stays null until that call.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletixBase.BaseDroidApp;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import app.prefs.UserSession;

public class VipCardPanel implements View.OnClickListener {
    /**
     * Handed to the fragment through getContainer as the parent for its membership item rows.
     */
    private LinearLayout containerLayout;
    private LinearLayout rightLayout;
    private RelativeLayout bottomLayout;
    private TextView plusButton;
    private TextView plusTitleView;
    private TextView plusTimeView;
    /**
     * Link from the latest bindVipCard call, read when the bottom area is tapped.
     */
    private String schema;

    public VipCardPanel(View view) {
        rightLayout = (LinearLayout) view.findViewById(R.id.ll_Right);
        containerLayout = (LinearLayout) view.findViewById(R.id.llRightContainer);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.rlRightBottom);
        plusButton = (TextView) view.findViewById(R.id.tvPlusBtn);
        plusTitleView = (TextView) view.findViewById(R.id.tvPlus);
        plusTimeView = (TextView) view.findViewById(R.id.tvPlusTime);
        // Only the bottom area gets this listener, which is why onClick checks for its id.
        bottomLayout.setOnClickListener(this);
    }

    public View getContainer() {
        return containerLayout;
    }

    /**
     * Logged out, the whole right panel is hidden and nothing else changes. Logged in, the panel
     * is shown and styled by level, so userInfo must be non-null in that case because its level is
     * read.
     */
    public void bindVipCard(Activity activity, UserInfo userInfo, String schema) {
        this.schema = schema;
        if (UserSession.isLoggedIn(activity)) {

            rightLayout.setVisibility(View.VISIBLE);

            // Comparing against the literals means a null level fails all three tests and ends in
            // the final else branch.
            if ("goldcard".equals(userInfo.getLevel()) || "blackgoldcard".equals(userInfo.getLevel()) || "platinumcard".equals(userInfo.getLevel())) {
                if ("goldcard".equals(userInfo.getLevel())) {
                    plusTitleView.setText("PLUS金卡会员");
                    plusTitleView.setTextColor(Color.parseColor("#E4B57A"));
                    plusTimeView.setTextColor(Color.parseColor("#E4B57A"));
                    bottomLayout.setBackgroundResource(R.drawable.icon_right_vip_gold);
                    plusButton.setBackgroundResource(R.drawable.icon_right_vip_btn_gold);
                } else if ("blackgoldcard".equals(userInfo.getLevel())) {
                    plusTitleView.setText("PLUS黑金卡会员");
                    plusTitleView.setTextColor(Color.parseColor("#E3B694"));
                    plusTimeView.setTextColor(Color.parseColor("#E3B694"));
                    bottomLayout.setBackgroundResource(R.drawable.icon_right_vip_black);
                    plusButton.setBackgroundResource(R.drawable.icon_right_vip_btn_black);
                } else if ("platinumcard".equals(userInfo.getLevel())) {
                    plusTitleView.setText("PLUS白金卡会员");
                    plusTitleView.setTextColor(Color.parseColor("#FFFFFF"));
                    plusTimeView.setTextColor(Color.parseColor("#FFFFFF"));
                    bottomLayout.setBackgroundResource(R.drawable.icon_right_vip_platinum);
                    plusButton.setBackgroundResource(R.drawable.icon_right_vip_btn_platinum);
                }

                plusButton.setText("我的权益");
                // Shared by the three card levels: the button text, panel background and both text
                // lines are set after the per-level colours.
                rightLayout.setBackgroundColor(BaseDroidApp.appContext.getResources()
                        .getColor(R.color.help_gray_bg));
                plusTitleView.setVisibility(View.VISIBLE);
                plusTimeView.setVisibility(View.VISIBLE);
                // The expiry line comes from a string resource format with the user's expiry value
                // filled in.
                plusTimeView.setText(String.format(ResourceHelper.getString(R.string.person_plus_expire_at),
                        userInfo.getLevel_expire_at()));
            } else if ("vip".equals(userInfo.getLevel())) {
                rightLayout.setBackgroundColor(BaseDroidApp.appContext.getResources()
                        .getColor(R.color.help_gray_bg));
                bottomLayout.setBackgroundResource(R.drawable.icon_right_vip_known);
                plusButton.setBackgroundResource(R.drawable.icon_right_vip_btn_known);
                plusTitleView.setVisibility(View.VISIBLE);
                plusTimeView.setVisibility(View.VISIBLE);
                plusTitleView.setTextColor(Color.parseColor("#E3B694"));
                plusTimeView.setTextColor(Color.parseColor("#E3B694"));
                plusButton.setText("了解权益");
                plusTitleView.setText("开通PLUS会员，享好礼");
                plusTimeView.setText("现金礼包 × 增值服务 × 超值礼券");
            } else {
                rightLayout.setBackgroundColor(BaseDroidApp.appContext.getResources()
                        .getColor(R.color.help_gray_bg));

                bottomLayout.setBackgroundResource(R.drawable.icon_right_vip_known);
                plusButton.setBackgroundResource(R.drawable.icon_right_vip_btn_known);
                plusTitleView.setVisibility(View.VISIBLE);
                plusTimeView.setVisibility(View.VISIBLE);
                plusTitleView.setTextColor(Color.parseColor("#E3B694"));
                plusTimeView.setTextColor(Color.parseColor("#E3B694"));
                plusButton.setText("了解权益");
                plusTitleView.setText("开通PLUS会员，享好礼");
                plusTimeView.setText("现金礼包 × 增值服务 × 超值礼券");

            }
        } else {
            // Only visibility changes here, so the views keep whatever styling an earlier
            // logged-in bind applied.
            rightLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rlRightBottom) {
            // Uses the panel's own context to start the page, with the stored link as its URL.
            HelperH5Activity.startWithUrl(rightLayout.getContext(), schema);
        }
    }
}
