/*
 * Re-exports four animation ids from this module's R class as constants, so other code can refer
 * to them through AnimRes.
 */
package com.dorletix.android.dorletixBase.res;

import com.dorletix.android.dorletixBase.R;

/**
 * Slide-in / slide-out animations for views entering from or leaving to the top or bottom.
 */
public class AnimRes {
    public static final int action_push_in_up = R.anim.action_push_in_up;
    public static final int action_push_out_down = R.anim.action_push_out_down;
    public static final int action_push_in_down = R.anim.action_push_in_down;
    public static final int action_push_out_up = R.anim.action_push_out_up;
}
