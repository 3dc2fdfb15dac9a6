/*
 * Feeds a sticky-header list of trip timeline units, grouping them into day sections. The
 * constructor stores the units, gives each distinct type sign a view-type id, then computes the
 * section start positions and their labels, in that order because each step reads the one before.
 * Header lookups, header ids and the SectionIndexer methods all work from sectionPositions. Row
 * views are produced by each unit's own getView. Before that, a shared audio play state set
 * through updatePlayState is attached to the point-of-interest unit whose voice URL matches it.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.timeline.AudioPlayState;
import com.dorletix.android.dorletix.trip.view.timeline.CPlanGuideUnitBeans;
import com.dorletix.android.dorletix.trip.view.timeline.DayTimelineItem;
import com.dorletix.android.dorletix.trip.view.timeline.TimeLineNOTrafficUnit;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineItemRenderer;

import java.util.ArrayList;
import java.util.HashMap;

public class TimelineAdapter extends BaseAdapter implements
        se.emilsjolander.stickylistheaders.StickyListHeadersAdapter,
        SectionIndexer {
    public interface UnitClickListener {
        void onUnitClick(TimelineItemRenderer item);
    }

    /**
     * Callback holder for unit clicks; it is exposed to this package as a field.
     */
    UnitClickListener unitClickListener;

    private static class SectionHeaderHolder {
        TextView centerDayText;
        TextView rightDayText;

    }

    private String tripId;
    /**
     * Map of item type name and view type
     */
    HashMap<String, Integer> typeMap;
    /**
     * Array items representing the section headers
     */
    private String[] sectionLabels;
    /**
     * Ascending start index of each day section in units; index 0 is always the first entry.
     */
    private int[] sectionPositions;
    ArrayList<TimelineItemRenderer> units = new ArrayList<TimelineItemRenderer>();
    private LayoutInflater layoutInflater;
    private boolean isDemo = false;
    Context context;

    private AudioPlayState playState;
    private String playingUrl;

    /**
     * A null unit list leaves the field as an empty list, so getCount returns 0 and the section
     * arrays are built from an empty list.
     */
    public TimelineAdapter(Context context, CPlanGuideUnitBeans units, boolean isDemo,
                           String tripId) {
        this.context = context;
        this.isDemo = isDemo;
        this.tripId = tripId;
        if (null != units) {
            this.units = units;
        }

        typeMap = new HashMap<String, Integer>();
        if (null != units) {
            // Ids are given in first-seen order; type signs A, B, A, C become A=0, B=1 and C=2.
            int type = 0;
            for (TimelineItemRenderer u : units) {
                if (!typeMap.containsKey(u.getTypeSign())) {
                    typeMap.put(u.getTypeSign(), type);
                    type++;
                }
            }
        } else {
            Logger.debug("wyz CPlanTimeLineAdapter data == null");
        }
        layoutInflater = LayoutInflater.from(context);
        sectionPositions = computeSectionPositions();
        sectionLabels = buildSectionLabels();

    }

    /**
     * Position 0 always starts a section, and so does every later DayTimelineItem; for example,
     * units [Day, X, Y, Day, Z] give [0, 3], and an empty list gives [0].
     */
    private int[] computeSectionPositions() {
        ArrayList<Integer> sections = new ArrayList<Integer>();
        sections.add(0);
        for (int i = 1; i < units.size(); i++) {
            if (units.get(i) instanceof DayTimelineItem)
                sections.add(i);
        }
        int[] rtn = new int[sections.size()];

        for (int i = 0; i < sections.size(); i++) {
            rtn[i] = sections.get(i);
        }
        return rtn;
    }

    /**
     * Yields one letter per section, 'a', 'b', 'c' and so on.
     */
    private Character[] buildSectionLetters() {

        Character[] exampleCharHeaders = new Character[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
            exampleCharHeaders[i] = (char) ('a' + i);
        }
        return exampleCharHeaders;
    }

    /**
     * Each label is the toString of the unit at that section start. Because 0 is always a section,
     * the early return happens only for an empty unit list and leaves the single label null.
     */
    private String[] buildSectionLabels() {
        String[] sectionLabels = new String[sectionPositions.length];
        if (units.size() < sectionPositions.length)
            return sectionLabels;
        for (int i = 0; i < sectionPositions.length; i++) {
            sectionLabels[i] = units.get(sectionPositions[i]).toString();
        }
        return sectionLabels;
    }

    // Replaces the middle dot in the label with spaces so the text fills the view width
    private void fillDayLabel(final SectionHeaderHolder holder, final String label) {
        // post defers the measuring until the view has been laid out, so getWidth returns its real
        // width. The number of spaces is the width gap divided by one space's width; for a 300px
        // view, 200px of text and 10px spaces, each middle dot becomes 10 spaces.
        if (TextUtils.isEmpty(label)) {
            holder.centerDayText.setText("");
        } else {
            holder.centerDayText.post(new Runnable() {
                @Override
                public void run() {
                    TextPaint paint = holder.centerDayText.getPaint();
                    float textWidth = paint.measureText(label);
                    int viewWidth = holder.centerDayText.getWidth() - holder.centerDayText.getPaddingLeft() - holder.centerDayText.getPaddingRight();
                    float eachWidth = paint.measureText(" ");
                    int filledCharNum = (int) (Math.abs(viewWidth - textWidth) / eachWidth);
                    String emptyStr = new String(new char[filledCharNum]).replace("\0", " ");
                    paint.measureText(emptyStr);
                    String fill = label.replace("\u00b7", emptyStr);
                    holder.centerDayText.setText(fill);
                }
            });
        }
    }

    /**
     * Expects the unit at each section start to be a DayTimelineItem. Chinese labels get 22sp bold
     * text in the default font, and other labels get 20sp text in the bundled asset font.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        SectionHeaderHolder holder;
        if (convertView == null) {
            holder = new SectionHeaderHolder();
            convertView = layoutInflater.inflate(R.layout.cplan_timeline_day_header, parent, false);
            holder.centerDayText = (TextView) convertView.findViewById(R.id.timeline_center_day);
            holder.rightDayText = (TextView) convertView.findViewById(R.id.timeline_right_day);
            // The asset font is loaded only when a header view is first created; the else branch
            // below loads it on every bind.
            Typeface mTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
            holder.rightDayText.setTypeface(mTypeFace);
            convertView.setTag(holder);
        } else {
            holder = (SectionHeaderHolder) convertView.getTag();
        }

        int day = getSectionForPosition(position);
        final DayTimelineItem item = (DayTimelineItem) units.get(sectionPositions[day]);
        if (TextUtils.isEmpty(item.dayLabel)) {
            holder.centerDayText.setText("");
        } else {
            holder.centerDayText.setText(item.dayLabel);
            if (EmailUtils.isChineseText(item.dayLabel)){
                holder.centerDayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                holder.centerDayText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else {
                holder.centerDayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                Typeface timesubFont = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
                holder.centerDayText.setTypeface(timesubFont);
            }


        }
        if (TextUtils.isEmpty(item.dateText)) {
            holder.rightDayText.setText("");
        } else {
            holder.rightDayText.setText(item.dateText);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // the section index serves as the header id
        return (long) getSectionForPosition(position);

    }

    /**
     * Keeps a single AudioPlayState object and updates it in place. It reaches a row only when
     * getView runs for that row again, and this method does not request a redraw itself.
     */
    public void updatePlayState(String url, boolean isPlaying) {
        playingUrl = url;
        if (null == playState) {
            playState = new AudioPlayState(url, isPlaying);
        } else {
            playState.setPlay(isPlaying);
            playState.setUrl(url);
        }

    }

    @Override
    public int getCount() {
        if (null == units)
            return 0;
        return units.size();
    }

    @Override
    public Object getItem(int position) {
        if (null == units)
            return null;
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return typeMap.get(units.get(position).getTypeSign());
    }

    /**
     * Out-of-range indices are clamped to the first or last section; with 3 sections, index 5
     * returns the start of section 2.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex >= sectionPositions.length) {
            sectionIndex = sectionPositions.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionPositions[sectionIndex];
    }

    /**
     * Scans for the first section start greater than the position and returns the section just
     * before it. With starts [0, 3], position 2 gives 0, and position 4 passes every start and
     * gives the last section, 1.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }
        return sectionPositions.length - 1;
    }

    @Override
    public Object[] getSections() {
        return sectionLabels;
    }

    /**
     * Only a POA unit whose voice URL equals the current play URL receives the shared play state;
     * the unit then builds or rebinds its own view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TimelineItemRenderer item = units.get(position);
        if (item instanceof TimeLineNOTrafficUnit) {
            if (null != playState && item != null) {
                if (((TimeLineNOTrafficUnit) item).getPoaData() != null)
                    if (!TextUtils.isEmpty(playState.getUrl())) {
                        if (playState.getUrl().equals(((TimeLineNOTrafficUnit) item).getPoaData().voice.url)) {
                            ((TimeLineNOTrafficUnit) item).setPlayState(playState);
                        }
                    }
            }
        }
        return item.getView(convertView, LayoutInflater.from(context), position);
    }


    @Override
    public int getViewTypeCount() {
        Logger.debug("wyz viewType count = %d", typeMap.size());
        // This counts only the distinct type signs seen in the constructor's data, and never less
        // than one.
        return Math.max(1, typeMap.size());
    }
}
