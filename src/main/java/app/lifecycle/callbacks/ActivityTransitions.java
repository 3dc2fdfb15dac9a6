/*
 * Static helpers that call overridePendingTransition on the given activity, either with fixed
 * slide or hold animation pairs from Anim or with caller-supplied resource ids.
 */
package app.lifecycle.callbacks;

import android.app.Activity;

import app.common.config.anim.Anim;

public class ActivityTransitions {
    public static void slideInRight(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(Anim.action_push_right_in, Anim.action_push_left_out);
    }

    public static void slideInFromRight(Activity activity) {
        activity.overridePendingTransition(Anim.action_push_right_in, Anim.action_push_left_out);
    }

    public static void holdWithSlideOut(Activity activity) {
        activity.overridePendingTransition(Anim.hold, Anim.action_push_right_out);
    }

    /**
     * Like the fixed helpers, this takes effect only when called right after startActivity or
     * finish.
     */
    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void slideInFromLeft(Activity activity) {
        activity.overridePendingTransition(Anim.action_push_left_in, Anim.action_push_right_out);
    }
}
