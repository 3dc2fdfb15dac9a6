/*
 * Collects the first step of the advisor flow: a trip year, a month/day text and a length of stay,
 * each picked through MiniHelperDialogs with a TextCounter bound to its TextView. initView loads
 * the option arrays and binds the views. onClick opens the pickers, or validates and submits.
 * onResume clears the picks when the static needRefresh flag has been set. On a valid submit the
 * values are sent to AdvisorTracker and stored in AdvisorParams, then ChoiceCountryActivity is
 * opened, while the toolbar badge is kept current by a listener added in initToolbar and removed
 * in onDestroyView.
 */
package com.dorletix.android.dorletix.minihelper.view;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.global.utils.UiUtils;
import com.dorletix.android.dorletix.minihelper.model.AdvisorParams;
import com.dorletix.android.dorletix.minihelper.model.AdvisorTracker;
import com.dorletix.android.dorletix.minihelper.model.TextCounter;
import com.dorletix.android.dorletix.minihelper.view.country.ChoiceCountryActivity;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletix.utils.dialog.MiniHelperDialogs;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;

import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;
import app.auth.session.OauthChecker;
import app.chat.ChatManager;
import app.im.listener.RefreshListener;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Option labels: years is built at runtime and the others come from string-array resources;
     * index 0 of months, dates and dayOptions is the entry the checks in onClick treat as nothing
     * chosen.
     */
    private String[] years, months, dates, dayOptions;
    private TextView yearText, monthText, dayText, errorText;
    /**
     * Each TextCounter is bound to one TextView in initView and handed to the pick dialog for that
     * field; resetSelection calls reset on all three.
     */
    private TextCounter yearSelector = new TextCounter();
    private TextCounter monthSelector = new TextCounter();
    private TextCounter daySelector = new TextCounter();

    private RadioButton canArrangeRadio, noArrangeRadio;
    private RefreshListener refreshListener;

    /**
     * Passed to MiniHelperDialogs.showPickDialog to say which field is being picked.
     */
    public static final int TYPE_YEAR = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_DAY = 2;
    public static final int TYPE_OTHER = 3;

    /**
     * Static, so it is shared by every instance and can be set from outside this fragment; when
     * true, the next onResume resets the picks and sets it back to false.
     */
    public static boolean needRefresh = false;

    private void initToolbar(View rootView) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        // Pushes the toolbar below the status bar; the casts assume the host is a BaseActivity and
        // the toolbar sits in a LinearLayout, and throw ClassCastException otherwise.
        lp.topMargin = ((BaseActivity) getActivity()).getStatusBarHeight();
        toolbar.setLayoutParams(lp);
        rootView.findViewById(R.id.toolbar_left).setOnClickListener(this);
        rootView.findViewById(R.id.iv_bar_im).setOnClickListener(this);
        final TextView unreadView = (TextView) rootView.findViewById(R.id.tv_bar_unreadnum);
        // Logged-in users get the unread count from MsgCenterActivity.getUnreadCount, others from
        // getGuestUnreadCount; the chat count is added in both cases.
        if (OauthChecker.getInstance().checkLogin(getContext())) {
            UiUtils.setBadgeCount(unreadView,
                    ChatManager.getMessageCount() + MsgCenterActivity.getUnreadCount());
        } else {
            UiUtils.setBadgeCount(unreadView,
                    ChatManager.getMessageCount() + MsgCenterActivity.getGuestUnreadCount());
        }

        // The listener keeps unreadView and this fragment reachable; it is removed in onDestroyView.
        refreshListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                if (OauthChecker.getInstance().checkLogin(getContext())) {
                    UiUtils.setBadgeCount(unreadView,
                            ChatManager.getMessageCount() + MsgCenterActivity.getUnreadCount());
                } else {
                    UiUtils.setBadgeCount(unreadView,
                            ChatManager.getMessageCount() + MsgCenterActivity.getGuestUnreadCount());
                }
            }
        };
        ForceLogoutManager.getInstance().addListener(refreshListener);

    }

    @Override
    public void onDestroyView() {
        // Pairs with the addListener in initToolbar, so the badge listener does not outlive the
        // view it updates.
        ForceLogoutManager.getInstance().removeListener(refreshListener);
        super.onDestroyView();
    }

    private void resetSelection() {
        // Acts once per needRefresh; the null checks cover a resume before initView has bound the
        // views or built years, in which case only the counters are reset.
        if (needRefresh) {
            if (yearText != null && years != null) {
                yearText.setText(years[0]);
                dayText.setText(dayOptions[0]);
                canArrangeRadio.setChecked(true);
                noArrangeRadio.setChecked(false);
            }

            yearSelector.reset();
            monthSelector.reset();
            daySelector.reset();
            needRefresh = false;
        }
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        initToolbar(v);
        canArrangeRadio = (RadioButton) findChild(v, R.id.canarrange);
        noArrangeRadio = (RadioButton) findChild(v, R.id.noarrange);
        Resources rs = getResources();
        // If the clock says year Y, the options are Y and Y+1.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        years = new String[] {String.valueOf(year), String.valueOf(year + 1)};
        months = rs.getStringArray(R.array.mini_helper_month);
        dates = rs.getStringArray(R.array.mini_helper_date);
        dayOptions = rs.getStringArray(R.array.mini_helper_days);

        findChild(v, R.id.tripyear).setOnClickListener(this);
        findChild(v, R.id.tripmonth).setOnClickListener(this);
        findChild(v, R.id.tripdays).setOnClickListener(this);
        findChild(v, R.id.knownmore).setOnClickListener(this);
        findChild(v, R.id.next).setOnClickListener(this);

        yearText = (TextView) findChild(v, R.id.ytxt);
        yearText.setText(years[0]);
        yearSelector.setTextView(yearText);
        monthText = (TextView) findChild(v, R.id.mtxt);
        monthSelector.setTextView(monthText);
        dayText = (TextView) findChild(v, R.id.dtxt);
        // The day count starts on its placeholder entry, so the user must pick one before Next
        // passes validation.
        dayText.setText(dayOptions[0]);
        daySelector.setTextView(dayText);
        errorText = (TextView) findChild(v, R.id.errortxt);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragement_minihelper;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String[] parts;
        switch (id) {
            case R.id.toolbar_left:
                AppDialogs.checkCallPhone(getHostActivity());
                break;
            case R.id.iv_bar_im:
                MsgCenterActivity.start(getActivity());
                break;
            case R.id.tripyear:
                MiniHelperDialogs.showPickDialog(getActivity(), yearSelector, TYPE_YEAR);
                break;
            case R.id.tripmonth:
                MiniHelperDialogs.showPickDialog(getActivity(), monthSelector, TYPE_MONTH);
                break;
            case R.id.tripdays:
                MiniHelperDialogs.showPickDialog(getActivity(), daySelector, TYPE_DAY);
                break;
            case R.id.knownmore:
                MiniHelperDialogs.showPromoteDialog(getActivity());
                break;
            case R.id.next:
                String monthDate = monthText.getText().toString();
                if (monthDate == null) {
                    return;
                }
                // The month text is expected as month/day, e.g. "5/12" splits into parts ["5",
                // "12"], which become the month and day sent onward.
                parts = monthDate.split("/");
                String day = dayText.getText().toString();
                String year = yearText.getText().toString();
                // Checks run in the order month, date, length of stay, so only the first missing
                // pick is reported; a text containing the placeholder at index 0 of its array
                // counts as not chosen.
                if (monthDate.contains(months[0])) {
                    errorText.setText("您需要选择月份");
                } else if (monthDate.contains(dates[0])) {
                    errorText.setText("您需要选择日期");
                } else if (day.contains(dayOptions[0])) {
                    errorText.setText("您需要选择旅行天数");
                } else {
                    // Guards parts[1] below: a text with no slash passes the placeholder checks
                    // but is still rejected with the date message.
                    if (parts.length < 2) {
                        errorText.setText("您需要选择日期");
                        return;
                    }
                    errorText.setText("");
                    boolean canArrange = canArrangeRadio.isChecked();
                    // change is 2 only when noArrangeRadio is checked, otherwise 1; canArrange is
                    // read but not used.
                    int change = 2;
                    if (!noArrangeRadio.isChecked()) {
                        change = 1;
                    }
                    // Tracking payload; if a put throws, the exception is only printed and the
                    // partly filled object is still sent.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("year", year);
                        jsonObject.put("month", parts[0]);
                        jsonObject.put("day", parts[1]);
                        jsonObject.put("days", day);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The action name records whether the flow was entered from a HomeActivity
                    // host or from elsewhere; a null activity also takes the second branch.
                    FragmentActivity context = getActivity();
                    if (context != null && context instanceof HomeActivity) {
                        AdvisorTracker.sendAction(context, "app_footer_advisor_step1",
                                jsonObject.toString());
                    } else {
                        AdvisorTracker.sendAction(context, "app_sy_advisor_step1",
                                jsonObject.toString());
                    }
                    // The picks are stored before the country step opens; change is 2 or 1 as set
                    // above.
                    AdvisorParams.putDates(year, parts[0], parts[1], day, change);
                    ChoiceCountryActivity.start(getActivity());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("alex fragment on resume........");
        // Resetting on each resume lets another screen ask for a clean form by setting needRefresh
        // before the user comes back here.
        resetSelection();
    }
}
