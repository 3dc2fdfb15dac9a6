/*
 * Builds a TextView that shows the current date and time in one of five layouts, chosen by an
 * integer type and tinted with the given color. Each case formats the same Date. Some cases split
 * the text into two size spans. All cases share the final color and left padding.
 */
package com.dorletix.android.dorletix.ui.sns.poa.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateViewFactory {
	/**
	 * type 0 to 4 picks a layout. Any other value leaves the text empty but still applies the
	 * color and padding. Sizes given in sp or dp go through DisplayUtils to get pixels.
	 */
	public static TextView createDateView(Context context, int type, int color) {
		TextView timeTxt = new TextView(context);
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		switch (type) {
			case 0: {
				@SuppressLint("SimpleDateFormat") String time = new SimpleDateFormat("MMMM.dd.yyyy", Locale.ENGLISH).format
							(date);
				// The first dot ends the English month name. The month gets 14sp and the day and
				// year after it get 10sp; for March the span boundary is index 5.
				int index = time.indexOf(".");
				SpannableString ss = new SpannableString(time);
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(context, 14)), 0, index, Spanned
							.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(context, 10)), index, time.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				timeTxt.setText(ss);
			}
			break;
			case 1: {
				String time = "";
				@SuppressLint("SimpleDateFormat") SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd");
				time += formater.format(date) + "      ";
				// HOUR_OF_DAY runs from 0 to 23 and decides the AM or PM marker. The marker is
				// placed before the 12-hour "hh:mm" time, so 14:05 comes out as "PM02:05" after
				// the six spaces.
				int h = calendar.get(Calendar.HOUR_OF_DAY);
				if (h < 12) {
					time += "AM";
				} else {
					time += "PM";
				}
				formater = new SimpleDateFormat("hh:mm");
				time += formater.format(date);
				timeTxt.setText(time);
				break;
			}
			case 2: {
				// The leading space in " MMMM" counts inside substring(0, 4). The result is
				// therefore a space plus the first three letters of the month, such as " Mar".
				// Every English month name has at least three letters.
				@SuppressLint("SimpleDateFormat") String time = new SimpleDateFormat(" MMMM", Locale.ENGLISH).format(date)
							.substring(0, 4);
				// The day and the year follow on separate lines, giving a small three-line stamp.
				@SuppressLint("SimpleDateFormat") SimpleDateFormat formater = new SimpleDateFormat(".dd \n yyyy \n ", Locale
							.ENGLISH);
				time += formater.format(date);
				timeTxt.setText(time);
				timeTxt.setTextSize(10);
				int Outpadding = DisplayUtils.dpToPx(context, 2);
				timeTxt.setPadding(Outpadding, Outpadding, Outpadding, Outpadding);
				// The background is multiplied by the color, so its light areas take the tint.
				// Only a non-null drawable is tinted and set.
				Drawable newbg = context.getResources().getDrawable(R.drawable.poa_share_date_type2_bg);
				if (newbg != null) {
					newbg.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
					timeTxt.setBackgroundDrawable(newbg);
				}
				break;
			}
			case 3: {
				@SuppressLint("SimpleDateFormat") String time = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(date);
				// The first space separates the two-digit day, drawn at 25sp, from the month and
				// year, drawn at 12sp.
				int index = time.indexOf(" ");
				SpannableString ss = new SpannableString(time);
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(context, 25)), 0, index, Spanned
							.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(context,12)), index, time.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				timeTxt.setText(ss);
				break;
			}
			case 4: {
				@SuppressLint("SimpleDateFormat") SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd");
				timeTxt.setText(formater.format(date));
				break;
			}
		}
		// This padding replaces every side set in case 2. Only a 3dp left inset remains, with no
		// top, right or bottom padding.
		timeTxt.setTextColor(color);
		int size = DisplayUtils.dpToPx(context, 3);
		timeTxt.setPadding(size, 0, 0, 0);
		return timeTxt;
	}
}
