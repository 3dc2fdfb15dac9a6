/*
 * Shows one visa order as three ViewPager pages (progress, materials and visa info), switched by a
 * radio group. onCreate takes the order model from the intent or from saved state, covers the
 * screen with a load-state overlay and starts three staggered requests. Each kind of result
 * reaches an onEvent handler, since the activity opts into the event bus. The handler turns the
 * result into parallel lists of tab titles and per-person records and pushes them into page 0, 1
 * or 2. Failure statuses switch the overlay to an error view, and its retry callback starts all
 * three requests again.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.visa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.data.VisaListResult;
import com.dorletix.android.dorletix.trip.data.VisaMaterialResult;
import com.dorletix.android.dorletix.trip.data.VisaProgressResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.controller.intentmodel.VisaIntentModel;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialPersonInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressPersonInfo;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;

import java.util.ArrayList;
import java.util.List;

public class VisaDetailActivityV2 extends ScreenShortBaseActivity implements LoadStateFragment.RetryCallback, RadioGroup.OnCheckedChangeListener {

    /**
     * Identifies the order whose visas are shown. It is saved and restored under the "visaDetail"
     * key, and every request copies its ids from it.
     */
    private VisaIntentModel intentModel;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private RadioButton progressRadio;
    private RadioButton billRadio;
    private RadioButton infoRadio;
    /**
     * Page indexes are fixed: 0 is progress, 1 is materials and 2 is visa info. They match both
     * the radio buttons and the result handlers that call getItem.
     */
    private VisaDetailAdapterV2 adapter;
    private LoadStateFragment loadStateFragment;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_visa_detail);
    }

    @Override
    protected void initViews() {
        initBaseViews();
        initToolBar();
        radioGroup = (RadioGroup) findView(R.id.rgVisa);
        progressRadio = (RadioButton) findView(R.id.rdProgress);
        billRadio = (RadioButton) findView(R.id.rdBill);
        infoRadio = (RadioButton) findView(R.id.rdInfo);

        radioGroup.setOnCheckedChangeListener(this);


        adapter = new VisaDetailAdapterV2(getSupportFragmentManager());

        viewPager = (ViewPager) findView(R.id.vpVisaDetail);
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps all three pages alive. The show methods reach pages through
        // adapter.getItem and need each page's views to exist even while it is off screen.
        viewPager.setOffscreenPageLimit(3);
    }

    private void initToolBar() {
        findView(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean enableScreenShot() {
        return true;
    }

    public static void start(Context context, VisaIntentModel intentModel) {
        Intent intent = new Intent();
        intent.setClass(context, VisaDetailActivityV2.class);
        intent.putExtra("visaDetail", intentModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the model comes from the intent; after recreation the copy written in
        // onSaveInstanceState is read instead.
        if (savedInstanceState == null) {
            intentModel = getIntent().getParcelableExtra("visaDetail");
        } else {
            intentModel = savedInstanceState.getParcelable("visaDetail");
        }
        // The overlay is shown before any request starts. It stays in loadContainer until a
        // material or info result with data dismisses it, or a failure status turns it into an
        // error view.
        loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.loadContainer);
        loadVisaDetails();
    }

    // Requests progress (type 0) now, materials (type 1) and visa info (type 2) shortly after.
    private void loadVisaDetails() {
        // Without a model nothing is requested, and the overlay keeps its loading state.
        if (intentModel == null) return;
        intentModel.visaDetailType = 0;
        IntentDispatcher.loadDelayed(this, intentModel);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each delayed request gets its own model with only the four id fields copied, so
                // setting its type leaves intentModel at 0. The ids are read when the runnable
                // fires, not when it is posted.
                VisaIntentModel newModel = new VisaIntentModel();
                newModel.routeId = intentModel.routeId;
                newModel.orderId = intentModel.orderId;
                newModel.visaOrderId = intentModel.visaOrderId;
                newModel.countryIds = intentModel.countryIds;

                newModel.visaDetailType = 1;
                IntentDispatcher.loadDelayed(VisaDetailActivityV2.this, newModel);
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VisaIntentModel newModel = new VisaIntentModel();
                newModel.routeId = intentModel.routeId;
                newModel.orderId = intentModel.orderId;
                newModel.visaOrderId = intentModel.visaOrderId;
                newModel.countryIds = intentModel.countryIds;

                newModel.visaDetailType = 2;
                IntentDispatcher.loadDelayed(VisaDetailActivityV2.this, newModel);
            }
        }, 1500);
    }


    /**
     * Handles progress results for page 0. Status 1 shows a network error and status 3 a
     * no-network view; any status other than 0, 1, 3 or 7 is ignored. Unlike the other two
     * handlers, this one does not dismiss the overlay; that is left to the material or info
     * result.
     */
    public void onEvent(VisaProgressResult event) {
        switch (event.resultStatus) {
            case 1:
                loadStateFragment.showNetworkError();
                break;
            case 3:
                loadStateFragment.showNoNetwork();
                break;
            // statuses 0 and 7 carry data
            case 0:
            case 7:
                showProgress(event);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("visaDetail", intentModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRetry() {
        // Starts all three requests again with the same delays as the first load.
        loadVisaDetails();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Maps each radio id to its page index, colours the checked button white and the other two
        // black_333. Every branch sets all three colours, so a new page needs a branch that does
        // the same.
        switch (id) {
            case R.id.rdProgress:
                viewPager.setCurrentItem(0);
                billRadio.setTextColor(getResources().getColor(R.color.black_333));
                progressRadio.setTextColor(getResources().getColor(R.color.white));
                infoRadio.setTextColor(getResources().getColor(R.color.black_333));
                break;
            case R.id.rdBill:
                viewPager.setCurrentItem(1);
                progressRadio.setTextColor(getResources().getColor(R.color.black_333));
                billRadio.setTextColor(getResources().getColor(R.color.white));
                infoRadio.setTextColor(getResources().getColor(R.color.black_333));
                break;
            case R.id.rdInfo:
                viewPager.setCurrentItem(2);
                progressRadio.setTextColor(getResources().getColor(R.color.black_333));
                billRadio.setTextColor(getResources().getColor(R.color.black_333));
                infoRadio.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Visa-info results for page 2 use the same status mapping. On data, this handler also
     * dismisses the overlay to reveal viewPager.
     */
    public void onEvent(VisaListResult event) {
        switch (event.resultStatus) {
            case 1:
                loadStateFragment.showNetworkError();
                break;
            case 3:
                loadStateFragment.showNoNetwork();
                break;
            case 0:
            case 7:
                loadStateFragment.dismissAfterMinDuration(viewPager, this);
                showVisaInfo(event);
                break;
        }
    }

    /**
     * Materials for page 1 are handled the same way; whichever of the two data results arrives
     * first dismisses the overlay.
     */
    public void onEvent(VisaMaterialResult event) {
        switch (event.resultStatus) {
            case 1:
                loadStateFragment.showNetworkError();
                break;
            case 3:
                loadStateFragment.showNoNetwork();
                break;
            case 0:
            case 7:
                loadStateFragment.dismissAfterMinDuration(viewPager, this);
                showMaterials(event);
                break;
        }
    }

    private void showMaterials(VisaMaterialResult result) {
        // A missing result or material body leaves page 1 as it was.
        if (result == null || result.material == null) {
            return;
        }
        List<TripVisaMaterialPersonInfo> materialPersonInfos = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        TripVisaMaterialInfo.SalesInfoEntity saleInfo = result.material.getSalesInfo();
        TripVisaMaterialInfo.TasksInfoEntity taskInfo = result.material.getTasksInfo();
        // Makes one tab per task entity. The shared sales info and country name are copied into
        // every person, while role, district, deadline, receiver and materials come from the
        // entity. For example, three tasks give three tabs that all show the same shop and sales
        // contact.
        List<TripVisaMaterialInfo.TasksInfoEntity.TasksEntity> persons = taskInfo.getTasks();
        int count = persons.size();
        for (int i = 0; i < count; i++) {
            TripVisaMaterialInfo.TasksInfoEntity.TasksEntity entity = persons.get(i);
            TripVisaMaterialPersonInfo personInfo = new TripVisaMaterialPersonInfo();
            personInfo.saleName = saleInfo.getName();
            personInfo.salePhone = saleInfo.getPhone();
            personInfo.shopName = saleInfo.getShopName();
            personInfo.countryName = taskInfo.getCountryName();
            personInfo.touristRole = entity.getIdentityName();
            personInfo.dealAddress = entity.getDistrictName();
            personInfo.handDeadline = entity.getMaterialTime();
            personInfo.receiverName = entity.getRecPerson();
            personInfo.receiverPostCode = entity.getFox();
            personInfo.receiverPhone = entity.getRecPhone();
            // True only when getShowMaterial() is exactly 1; VisaMaterialFragment uses it to
            // choose between the material list and the no-material panel.
            personInfo.showMaterail = result.material.getShowMaterial() == 1;
            // Address id 0 makes the merchant email the receiver address with its own commit-type
            // label; any other id uses the postal address and the other label.
            if (entity.getAddressId() == 0) {
                //addressId==0 email
                personInfo.commitType="电子邮件";
                personInfo.receiverAddress = entity.getMerchantEmail();
            } else {
                personInfo.receiverAddress = entity.getAddress();
                personInfo.commitType="寄送或者上门递交";
            }
            personInfo.meterials = entity.getMaterials();
            materialPersonInfos.add(personInfo);
            // Titles are added in the same pass as the records, so tab i always names the person
            // on page i.
            titles.add(entity.getCoustomName());
        }
        ((VisaFragmentV2) adapter.getItem(1)).showMaterials(titles, materialPersonInfos);
    }

    /**
     * Visa info needs no reshaping: titles come from each entry's getCustomName, and the list
     * itself goes straight to page 2.
     */
    private void showVisaInfo(VisaListResult result) {
        if (result == null || result.visas == null) {
            return;
        }
        List<String> titles = new ArrayList<>();
        List<TripVisaInfo> infos = result.visas;
        for (TripVisaInfo info : infos) {
            titles.add(info.getCustomName());
        }

        ((VisaFragmentV2) adapter.getItem(2)).showVisaInfo(titles, infos);

    }


    /**
     * Flattens countries into persons. Every visa task of every country becomes one tab named by
     * its nick and carries that country's name, id, shop and shop phone. For example, two
     * countries with 3 and 2 tasks give five tabs, and the first three share the first country's
     * shop details.
     */
    private void showProgress(VisaProgressResult result) {
        List<String> names = new ArrayList<>();
        List<TripVisaProgressPersonInfo> progressInfos = new ArrayList<>();

        // A null or empty progress list returns before page 0 is touched, so its previous content
        // stays.
        if (result == null || result.progresses == null || result.progresses.size() == 0) return;
        int count = result.progresses.size();
        for (int i = 0; i < count; i++) {

            TripVisaProgressInfo progressInfo = result.progresses.get(i);
            List<TripVisaProgressInfo.VisaTasksEntity> visaTasks = progressInfo.getVisaTasks();
            int size = visaTasks.size();
            for (int j = 0; j < size; j++) {
                TripVisaProgressPersonInfo personInfo = new TripVisaProgressPersonInfo();
                TripVisaProgressInfo.VisaTasksEntity entity = visaTasks.get(j);
                personInfo.countryName = progressInfo.getCountryName();
                personInfo.shopName = progressInfo.getShopName();
                personInfo.shopTel = progressInfo.getShopTel();
                personInfo.countryId = progressInfo.getCountryId();
                personInfo.lastestStatus = entity.getLatestStatus();
                personInfo.visaOps = entity.getVisaOps();
                // Titles and records grow together, so tab titles and pages stay index-aligned.
                names.add(entity.getNick());
                progressInfos.add(personInfo);
            }
        }
        ((VisaFragmentV2) adapter.getItem(0)).showProgress(names, progressInfos);
    }
}
