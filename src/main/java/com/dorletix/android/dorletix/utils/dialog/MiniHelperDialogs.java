/*
 * Shows dialogs for the mini helper screen: a centered promotion dialog and a bottom wheel picker
 * for the travel year, the month and day, or the number of days. The picker takes its starting
 * selection from a TextCounter. On confirm it writes the chosen text into the counter's TextView
 * and the wheel indexes back into the counter, so reopening restores the last choice. Each dialog
 * is shown before its window content is set, because AlertDialog installs its own layout when
 * first shown and would otherwise replace the custom one. Both dialogs close on outside taps.
 */
package com.dorletix.android.dorletix.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.TextCounter;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletixBase.BaseDroidApp;

import java.util.Calendar;

/**
 * 小助手界面的弹窗
 *
 */
public class MiniHelperDialogs {

    /**
     * The context must be an Activity, because the done button casts it for
     * AppDialogs.checkCallPhone.
     */
    public static void showPromoteDialog(final Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.fragment_minihelper_promote);


        dialog.setCanceledOnTouchOutside(true);
        // An x offset of 0 with CENTER gravity keeps the dialog centered;
        // onWindowAttributesChanged applies the changed params to the window that is already
        // shown.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(lp);

        // This button only closes the dialog; only the done button goes on to the call check.
        Button require = (Button) window.findViewById(R.id.require); //还差多少
        require.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button done = (Button) window.findViewById(R.id.done); //完成
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDialogs.checkCallPhone((Activity) context);
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示底部弹出的滚轮选择框
     *
     * @param type 0、出行年份；1、出行月份、日期；2、出行天数
     */
    public static void showPickDialog(final Context context, final TextCounter counter, int type)
    {
        // type must be 0, 1 or 2. Any other value shows the layout with no title text and no
        // button handlers, so only an outside tap closes it.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.mini_helper_pick_dialog);
        window.setWindowAnimations(R.style.telDialogAnim); // 设置窗口弹出动画
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.horizontalMargin = 0.0f;
        lp.gravity = Gravity.BOTTOM;

        // A MATCH_PARENT width with BOTTOM gravity makes the picker a full-width panel at the
        // bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.onWindowAttributesChanged(lp);

        final WheelVerticalView firstWheel = (WheelVerticalView) window.findViewById(R.id.firstwheel);
        final WheelVerticalView secondWheel = (WheelVerticalView) window.findViewById(R.id.secondwheel);

        TextView cancel = (TextView) window.findViewById(R.id.popupcancel); //取消
        TextView title = (TextView) window.findViewById(R.id.popuptitle); //标题
        TextView done = (TextView) window.findViewById(R.id.popupdone); //确定

        final Resources res = context.getResources();
        switch (type)
        {
            case 0:
                //出发年份
                secondWheel.setVisibility(View.GONE);
                title.setText("出行年份");
                // Offers only the current year and the next one, so a year Y shows Y and Y+1.
                // counter.getPosition() indexes into this pair and must be 0 or 1.
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                final String[] oneDates = {currentYear + "", currentYear + 1 + ""};
                ArrayWheelAdapter<CharSequence> oneAda = new ArrayWheelAdapter<CharSequence>(BaseDroidApp.appContext, oneDates);
                firstWheel.setViewAdapter(oneAda);
                firstWheel.setVisibleItems(3);
                firstWheel.setCurrentItem(counter.getPosition());
                firstWheel.setVisibility(View.VISIBLE);
                cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                done.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The TextView may be null here; the chosen position is stored either way.
                        TextView textView = counter.getTextView();
                        int firstP = firstWheel.getCurrentItem();
                        if (textView != null)
                        {
                            textView.setText(oneDates[firstP]);
                        }
                        counter.setPosition(firstP);
                        dialog.dismiss();
                    }
                });
                break;
            case 1:
                //出发月,日
                final String[] dates = res.getStringArray(R.array.mini_helper_date);
                final String[] dates30 = new String[dates.length - 1];
                final String[] dates28 = new String[dates.length - 3];
                System.arraycopy(dates, 0, dates30, 0, dates.length - 1);
                System.arraycopy(dates, 0, dates28, 0, dates.length - 3);
                final String[] twoMonth = res.getStringArray(R.array.mini_helper_month);
                title.setText("出行月份／日期");
                cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                // 显示两个日期
                final View.OnClickListener doneListener = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int firstP = firstWheel.getCurrentItem();
                        int secP = secondWheel.getCurrentItem();
                        // The label always reads from the full dates array, even when a shorter
                        // list is on the wheel; the indexes still line up because the shorter
                        // lists are prefixes of it. Unlike the other cases, this one needs a
                        // non-null TextView.
                        counter.getTextView().setText(twoMonth[firstP] + "/" + dates[secP]);
                        // The month index goes into position and the day index into count, which
                        // is where the next opening reads them.
                        counter.setPosition(firstP);
                        counter.setCount(secP);
                        dialog.dismiss();
                    }
                };

                // 月，日
                done.setOnClickListener(doneListener);

                // 获取日历实例
                Calendar cal;
                cal = Calendar.getInstance();

                int years = cal.get(Calendar.YEAR);
                int months = cal.get(Calendar.MONTH);
                final int day = cal.get(Calendar.DATE);

                ArrayWheelAdapter<CharSequence> monthAda = new ArrayWheelAdapter<CharSequence>(context, twoMonth);
                firstWheel.setViewAdapter(monthAda);
                firstWheel.setVisibleItems(3);

                ArrayWheelAdapter<CharSequence> twoAda = new ArrayWheelAdapter<CharSequence>(context, dates);

                secondWheel.setViewAdapter(twoAda);
                secondWheel.setVisibleItems(3);

                // 日期显示与取出
                if (counter.getPosition() == 0)
                {
                    // A position of 0 means no saved choice, so both wheels start from today:
                    // month index months + 2 and day index day + 4. For example, March 10th (MONTH
                    // 2) gives indexes 4 and 14. A saved month index of 0 is treated the same as
                    // no choice.
                    firstWheel.setCurrentItem(months + 2); //月份
                } else
                {
                    firstWheel.setCurrentItem(counter.getPosition());
                }

                if (counter.getPosition() == 0)
                {
                    secondWheel.setCurrentItem(day + 4); // date
                } else
                {
                    secondWheel.setCurrentItem(counter.getCount()); // date
                }

                secondWheel.setVisibility(View.VISIBLE);
                firstWheel.setVisibility(View.VISIBLE);
                // 月份变化时按所选项切换日期列表
                firstWheel.addChangingListener(new antistatic.spinnerwheel.OnWheelChangedListener()
                {
                    @Override
                    public void onChanged(AbstractWheel wheel, int oldValue, int newValue)
                    {
                        // Picks the day list by month index: 3 gets dates28; 5, 7, 10 and 12 get
                        // dates30; all others get the full list.
                        if (newValue == 3)
                        {
                            ArrayWheelAdapter<CharSequence> dateAda = new ArrayWheelAdapter<CharSequence>(context, dates28);
                            secondWheel.setViewAdapter(dateAda);
                        } else if (newValue == 5 || newValue == 7 || newValue == 10 || newValue == 12)
                        {
                            ArrayWheelAdapter<CharSequence> dateAda = new ArrayWheelAdapter<CharSequence>(context, dates30);
                            secondWheel.setViewAdapter(dateAda);
                        } else
                        {
                            ArrayWheelAdapter<CharSequence> dateAda = new ArrayWheelAdapter<CharSequence>(context, dates);
                            secondWheel.setViewAdapter(dateAda);
                        }

                        // Resetting to the first item keeps the selection inside the new list,
                        // which may be shorter than the old one.
                        secondWheel.setCurrentItem(0);
                        secondWheel.setVisibleItems(3);
                    }
                });
                break;
            case 2:
                //出发总天数
                firstWheel.setVisibility(View.VISIBLE);
                secondWheel.setVisibility(View.GONE);

                title.setText("出行天数");
                String[] days = res.getStringArray(R.array.mini_helper_days);
                ArrayWheelAdapter<CharSequence> dayAda = new ArrayWheelAdapter<CharSequence>(context, days);
                firstWheel.setViewAdapter(dayAda);
                firstWheel.setVisibleItems(3);
                // The saved position must be a valid index into the days array.
                firstWheel.setCurrentItem(counter.getPosition());

                cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                done.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        TextView textView = counter.getTextView();
                        int firstP = firstWheel.getCurrentItem();
                        if (textView != null)
                        {
                            textView.setText(days[firstP]);
                        }
                        // The position is stored even when there is no TextView to update, so the
                        // next opening starts on this choice.
                        counter.setPosition(firstP);
                        dialog.dismiss();
                    }
                });

                break;

            default:
                break;
        }
    }
}
