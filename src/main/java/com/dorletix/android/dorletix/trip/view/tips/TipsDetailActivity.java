/*
 * Screen that shows the tip categories of a TripPoaDetailModel as a fully expanded list under a
 * toolbar title. start puts the model into the intent. initViews reads it back and must do so
 * before initExpandableList builds the adapter from its categories.
 */
package com.dorletix.android.dorletix.trip.view.tips;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;

public class TipsDetailActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    private TripPoaDetailModel poaDetail;
    private ExpandableListView expandableListView;
    private TextView titleView;
    private TipsExpandableAdapter adapter;
    public static final String TIPS_DETAIL_KEY = "intent_key_tips_detail";

    private void initExpandableList() {
        expandableListView = (ExpandableListView) findViewById(R.id.elvTips);
        expandableListView.setGroupIndicator(null);

        // Every group is expanded right after the adapter is attached, and group clicks are
        // consumed so that none can be collapsed.
        adapter = new TipsExpandableAdapter(TipsDetailActivity.this, poaDetail.categories);
        expandableListView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);//设置ExpandableListView全部展开
        }

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;//拦截点击，保持全部展开
            }
        });
    }

    public static void start(Context context, TripPoaDetailModel poaDetailModel) {
        Intent intent = new Intent();
        intent.setClass(context, TipsDetailActivity.class);
        // Read back in initViews with getParcelableExtra, so the model travels as a Parcelable
        // under this key.
        intent.putExtra(TIPS_DETAIL_KEY, poaDetailModel);
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_tips);
        onContentViewSet();
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left button is wired to this listener, and it closes the screen.
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // poaDetail has to be set here, before the title and the list use it.
        poaDetail = getIntent().getParcelableExtra(TIPS_DETAIL_KEY);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText(poaDetail.title);


        findViewById(R.id.toolbar_left).setOnClickListener(this);
        //初始化expandablelistview
        initExpandableList();
    }

}
