/*
 * Shows a full-screen card with a place's local, English and Chinese names and its address, taken
 * from a POIInfo extra. onCreate reads the extra and an optional landscape flag, forces reverse
 * landscape and fills the views. An OrientationEventListener, enabled in onResume and disabled in
 * onPause, then reacts to how the device is held. Once in landscape mode, tilting back near 0
 * degrees closes the card, and tilting near 270 or 90 switches between landscape and reverse
 * landscape. If the card was not started in landscape, the first tilt into either landscape range
 * sets the flag, so a later return to upright closes it.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.model.POIInfo;

public class SearchRoadCardActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    /**
     * Shared by start and startLandscape and read back in onCreate.
     */
    public static final String POI_INFO_KEY = "poiinfo";


    private POIInfo poiInfo;
    private TextView localNameView;
    private TextView chinaNameView;
    private TextView addressView;
    private TextView englishNameView;
    private TextView titleView;
    private ImageView closeButton;
    /**
     * Chooses the listener's behaviour: while false, tilts only set it to true; while true, tilts
     * can close the card or flip the landscape side.
     */
    private boolean landscape;
    private OrientationEventListener orientationListener;


    /**
     * Needs the view fields that initView sets. The local name and the address are hidden when
     * empty, while the English and Chinese names are always set, even to empty text.
     */
    private void bindPoiViews() {

        if (TextUtils.isEmpty(poiInfo.poi_lname)) {
            localNameView.setVisibility(View.GONE);
        } else {
            localNameView.setText(poiInfo.poi_lname);
            localNameView.setVisibility(View.VISIBLE);
        }
        englishNameView.setText(poiInfo.poi_ename);
        chinaNameView.setText(poiInfo.poi_cname);
        if (!TextUtils.isEmpty(poiInfo.poi_address))
            addressView.setText(poiInfo.poi_address);
        else
            addressView.setVisibility(View.GONE);
    }


    /**
     * Omits the landscape flag, so onCreate reads false and the first tilt into landscape only
     * arms the close-on-upright rule.
     */
    public static void start(Context context, POIInfo poiInfo) {
        Intent intent = new Intent();
        intent.setClass(context, SearchRoadCardActivity.class);
        intent.putExtra(POI_INFO_KEY, poiInfo);
        context.startActivity(intent);
    }

    public static void startLandscape(Context context, POIInfo poiInfo, boolean isLandscape) {
        Intent intent = new Intent();
        intent.setClass(context, SearchRoadCardActivity.class);
        intent.putExtra(POI_INFO_KEY, poiInfo);
        intent.putExtra("isLandscape", isLandscape);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search_road);
        performInitView();
    }


    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.ivClose) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        poiInfo = getIntent().getParcelableExtra(POI_INFO_KEY);
        landscape = getIntent().getBooleanExtra("isLandscape", false);
        // Forced regardless of the flag; the flag only changes how later tilts are handled.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        Log.i("orientation", "is landscape " + landscape);
        bindPoiViews();

        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (landscape) {
                    // Worked example with landscape true: 20 or 340 closes the card, 270 requests
                    // landscape, 90 requests reverse landscape, and 180 does nothing. The unknown
                    // reading -1 falls in no range.
                    if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
                        finish();
                    } else if (orientation >= 250 && orientation <= 290) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (orientation >= 70 && orientation <= 110) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else {
                    // Example with landscape false: 100 sets the flag, and a later reading of 10
                    // then closes the card.
                    if (orientation >= 250 && orientation <= 290 || orientation >= 70 && orientation <= 110)
                        landscape = true;
                }
            }
        };

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override
    protected void initView() {
        // createFromAsset throws if either font file is missing from the assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/time_subfont.ttf");
        Typeface localTypeface = Typeface.createFromAsset(getAssets(), "fonts/DINCond-Bold.otf");
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setTypeface(typeface);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        englishNameView = (TextView) findViewById(R.id.tvNameEnglishText);
        englishNameView.setTypeface(localTypeface);
        englishNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        localNameView = (TextView) findViewById(R.id.tvNameLocalText);
        chinaNameView = (TextView) findViewById(R.id.tvNameChinaText);
        addressView = (TextView) findViewById(R.id.tvAddressLocalText);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this);
    }
}
