/*
 * Loads the countries that have travel tips and shows them, keeping the loading state up for at
 * least one second after creation. onCreate takes the request model from saved state or the intent
 * and asks IntentDispatcher to load. The outcome arrives as a BibleResult in onEvent, which either
 * shows a network error or schedules showCountries on the main thread. A single returned country
 * skips the list and opens that country's types screen. A pending display is cancelled in onStop
 * and posted again in onStart, so it does not run while the screen is stopped.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.data.BibleResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.googlemap.model.bible.BibleCountriesEntity;
import com.dorletix.googlemap.model.bible.BibleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅行锦囊国家列表
 */
public class BibleCountriesActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryCallback {
    private RecyclerView countriesList;
    private LoadStateFragment loadStateFragment;
    private BibleCountriesIntentModel intentModel;
    /**
     * Creation time in milliseconds, the base for the one-second minimum display of the loading
     * state.
     */
    private long startTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The scheduled showCountries call, kept while waiting so it can be cancelled or posted again;
     * it clears itself when it runs.
     */
    private Runnable pendingShow;
    /**
     * True between onStop and onStart; while set, a new result is kept in pendingShow but not
     * posted.
     */
    private boolean stopped;

    public static void start(Context context, BibleCountriesIntentModel model) {
        Intent intent = new Intent();
        intent.setClass(context, BibleCountriesActivity.class);
        intent.putExtra("bibleCountries", model);
        context.startActivity(intent);
    }

    /**
     * A null model leaves the loading state up. With exactly one non-null country, it opens
     * BibleTypesActivity with that country's types and name, turns off the transition animation
     * and finishes. Otherwise, including an empty list, the countries fill the list.
     */
    private void showCountries(BibleResult result) {
        BibleModel bibleModel = result.bibleModel;
        if (bibleModel == null) {
            return;
        }
        List<BibleCountriesEntity> bibleCountriesEntities = bibleModel.getCountries();
        if (bibleCountriesEntities.size() == 1 && bibleCountriesEntities.get(0) != null) {
            BibleCountriesEntity entity = bibleCountriesEntities.get(0);
            String countryName = entity.getCname();
            BibleTypesActivity.start(this, (ArrayList) entity.getBibleTypes(), countryName);
            overridePendingTransition(0, 0);
            finish();
        } else {
            BibleCountriesAdapter adapter = new BibleCountriesAdapter(getActivityContext(), bibleCountriesEntities, intentModel);
            countriesList.setAdapter(adapter);
        }
        loadStateFragment.dismiss(this);
    }

    private void loadCountries() {
        IntentDispatcher.loadDelayed(this, intentModel);
    }

    @Override
    public void onRetry() {
        loadCountries();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bible_countries);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setTitleText("旅行锦囊");
        initToolbar();
        // Saved state takes priority over the intent, so a recreated screen reloads with the model
        // stored in onSaveInstanceState. Without any model nothing is loaded.
        if (savedInstanceState != null) {
            intentModel = savedInstanceState.getParcelable("model");
        } else {
            intentModel = getIntent().getParcelableExtra("bibleCountries");
        }
        if (intentModel != null) {
            loadCountries();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Statuses 1 and 3 show the network error view, whose retry comes back through onRetry.
     * Statuses 0, 7 and 8 go on to display the result, and any other status is ignored.
     */
    @SuppressWarnings("unused")
    public void onEvent(final BibleResult result) {
        switch (result.resultStatus) {
            case 1:
            case 3:
                loadStateFragment.showNetworkError();
                return;
            case 0:
            case 7:
            case 8:
                break;
            default:
                return;
        }
        // The delay is whatever remains of the first second since onCreate: a result at 300 ms
        // waits 700 ms, and one at 1500 ms waits 0 ms.
        final long loadTime = System.currentTimeMillis() - startTime;
        long delayTime = 1000 - loadTime;
        if (delayTime <= 0) {
            delayTime = 0;
        }
        // A newer result replaces one still waiting, so only the latest is shown.
        if (pendingShow != null) {
            handler.removeCallbacks(pendingShow);
        }
        pendingShow = new Runnable() {
            @Override
            public void run() {
                pendingShow = null;
                showCountries(result);
            }
        };
        if (!stopped) {
            handler.postDelayed(pendingShow, delayTime);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("model", intentModel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        // Posts a display again that was held back while stopped, with the delay recomputed from
        // startTime, so it may run at once.
        if (pendingShow != null) {
            handler.postDelayed(pendingShow, Math.max(0, 1000 - (System.currentTimeMillis() - startTime)));
        }
    }

    @Override
    protected void onStop() {
        stopped = true;
        // Only the queued callback is removed; pendingShow stays set so onStart can post it again.
        if (pendingShow != null) {
            handler.removeCallbacks(pendingShow);
        }
        super.onStop();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.ivBackTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvTitleCenter)).setText("旅行锦囊");
        countriesList = (RecyclerView) findViewById(R.id.rvCountries);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        countriesList.setLayoutManager(layoutManager);
        // The loading state covers flContainer from the moment the views exist until showCountries
        // dismisses it.
        loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.flContainer);
    }
}
