/*
 * Final screen of the advisor flow. It joins the country ids chosen earlier into one string and
 * asks ApiClient for recommendations for them. On success it fills the list with two header views
 * and a RecommendListAdapter. initViews must bind listView before loadRecommendations runs, since
 * the callback writes to it.
 */
package com.dorletix.android.dorletix.minihelper.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModelV4;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.Advisor;
import com.dorletix.android.dorletix.minihelper.model.AdvisorParams;
import com.dorletix.android.dorletix.minihelper.model.AdvisorTracker;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.recommend.adapter.RecommendListAdapter;

import app.net.callback.RecommendListHandler;
import app.net.api.ApiClient;

import java.util.List;

public class HelperSuccessActivity extends ScreenShortBaseActivity implements
        View.OnClickListener
{

    /**
     * Explicit intent with no extras; the screen reads its input from AdvisorParams instead.
     */
    public static void start(Context context) {

        Intent i = new Intent();
        i.setClass(context, HelperSuccessActivity.class);
        context.startActivity(i);
    }

    private void loadRecommendations() {
        Advisor advisor = AdvisorParams.getAdvisor();
        List<Advisor.NameLid> countries = advisor.getGoCountrys();
        // Builds a comma list of lids, e.g. countries with lids 12 and 34 give "12,34"; the
        // trailing comma is dropped, and a null or empty list sends an empty string.
        StringBuilder countryIdStringBuilder = new StringBuilder();
        if (countries != null) {
            for (Advisor.NameLid nameLid : countries) {
                countryIdStringBuilder.append(nameLid.getLid());
                countryIdStringBuilder.append(",");
            }
            if (countryIdStringBuilder.length() > 0) {
                countryIdStringBuilder.deleteCharAt(countryIdStringBuilder.length() - 1);
            }
        }
        ApiClient.getInstance().getSuperAdvisor(this,
                countryIdStringBuilder.toString(), new RecommendListHandler() {
                    @Override
                    public void onRecommendLoaded(RecommendModelV4 model) {

                        LinearLayout headerLayout = (LinearLayout) LayoutInflater.from
                                (HelperSuccessActivity.this).inflate(R.layout.header_helper_success,
                                null);
                        headerLayout.findViewById(R.id.tvGoMyTrip).setOnClickListener
                                (HelperSuccessActivity.this);
                        // Both headers are added before setAdapter, the order older ListView
                        // versions require for header views.
                        listView.addHeaderView(headerLayout);

                        LinearLayout headerLayout2 = (LinearLayout) LayoutInflater.from
                                (HelperSuccessActivity.this).inflate(
                                R.layout.header_helper_success_second, null);
                        listView.addHeaderView(headerLayout2);

                        // The adapter is created only once data arrives, so until then the list
                        // has no adapter and shows nothing.
                        adapter = new RecommendListAdapter(HelperSuccessActivity.this);
                        listView.setAdapter(adapter);
                        adapter.setItems(model.list);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // Failure only defers to the handler's default; no headers or adapter are
                        // set, so the list stays empty.
                        super.onFailure(e, errorMsg);
                    }
                });
    }


    private ListView listView;
    private RecommendListAdapter adapter;

    @Override protected void initContentView() {

        setContentView(R.layout.fragment_minihelper_success);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                HomeActivity.startHomeDefault(this);
                break;
            case R.id.tvGoMyTrip:
                AdvisorTracker.track(this, "app_sy_advisor_step7");
                // Tracks the step, then opens the home screen at tab index 3.
                HomeActivity.startHomeAtTab(this, 3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
    }

    @Override protected void initViews() {

        super.initViews();
        findView(R.id.toolbar_left).setOnClickListener(this);

        listView = (ListView) findView(R.id.lvHotSale);
        // Runs after listView is assigned, because the load callback adds headers and the adapter
        // to it.
        loadRecommendations();

    }

}
