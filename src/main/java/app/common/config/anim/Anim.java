/*
 * Re-exports five transition animation resource ids from the generated R.anim class under their
 * own names, so page code can take them from this one class.
 */
package app.common.config.anim;

import com.dorletix.android.dorletix.R;

/**
 * Activity transition animations shared by the app's pages.
 */
public class Anim {
    public static final int action_push_right_in = R.anim.action_push_right_in;
    public static final int action_push_right_out = R.anim.action_push_right_out;
    public static final int action_push_left_in = R.anim.action_push_left_in;
    public static final int action_push_left_out = R.anim.action_push_left_out;
    /**
     * The same ids can be given to a transition however the pages pair them.
     */
    public static final int hold = R.anim.hold;
}
