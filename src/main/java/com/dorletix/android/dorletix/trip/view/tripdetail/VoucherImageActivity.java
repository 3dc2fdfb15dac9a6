/*
 * Shows one image, given by URL in the launch intent, in a zoomable view under an up-enabled
 * action bar. initViews looks up the ZoomImageView, and onStart asks ImageLoaderProxy to load the
 * URL into it, so the load repeats each time the activity becomes visible again.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.ui.ZoomImageView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import app.image.ImageLoaderProxy;

public class VoucherImageActivity extends ScreenShortBaseActivity {


    ZoomImageView zoomImageView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, VoucherImageActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_voucher_image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        // The title is applied only when the string resource resolves to non-empty text; otherwise
        // the action bar keeps its default title.
        String title = ResourceHelper.getString2(R.string.pdf_title);
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        String url = getIntent().getStringExtra("url");
        // Relies on initViews having assigned zoomImageView before onStart runs.
        ImageLoaderProxy.getInstance().loadUrlTarget(VoucherImageActivity.this, url, zoomImageView);
    }

    @Override
    protected void initViews() {
        super.initViews();
        zoomImageView = (ZoomImageView) findViewById(R.id.zoomimageview);

    }
}
