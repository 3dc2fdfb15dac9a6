package com.dorletix.android.dorletix.trip.view.misc;

/**
 * 杂项
 */
public class Misc {

}
