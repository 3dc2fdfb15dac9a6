/*
 * Holds the current template, cover and share details in static fields, so a single copy of this
 * state is shared by all code in the process rather than kept per instance.
 */
package com.dorletix.android.dorletix.ui.sns.poa.mode;

import android.graphics.Bitmap;

import java.util.Calendar;

public class PoaShareData {

    //记录选中的模板
    public static String tplId = "0";
    public static String poi_name;
    public static Calendar date_calendar;
    public static String author;

    //记录选中的封面
    public static String imgCover;
    public static Bitmap imgCoverBitMap;

    //记录封面颜色是明亮或者昏暗
    public static boolean isCoverBright = true;

    public static int tid;
    public static int poaId;
}
