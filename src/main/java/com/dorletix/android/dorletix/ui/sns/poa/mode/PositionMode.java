/*
 * Holds one element's placement: four edge offsets, a width and a height as doubles, plus flags
 * for horizontal and vertical centering.
 */
package com.dorletix.android.dorletix.ui.sns.poa.mode;

import java.io.Serializable;

public class PositionMode implements Serializable{
    public double leading;
    public double trailing;
    public double top;
    public double bottom;
    public double width;
    public double height;
    public boolean centerx;
    public boolean centery;
}
