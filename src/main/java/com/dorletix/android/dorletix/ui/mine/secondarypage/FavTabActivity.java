package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.adapter.FavPagerAdapter;

/**
 * 我的收藏: the user's kept plans and themes, one tab each (FavPagerAdapter). Opened from the mine
 * tab's menu through the "favorite" push link (FavTabRouteHandler).
 */
public class FavTabActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, FavTabActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_tab);
        findViewById(R.id.iv_fav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.vp_fav);
        pager.setAdapter(new FavPagerAdapter(this, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tl_fav)).setupWithViewPager(pager);
    }
}
