/*
 * Groups int status levels 1 to 4 with nested holder types, each of which carries a UserInfo, a
 * count, an index, a flag or nothing.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.android.renlebex.pojo.UserInfo;

public class UserStatusEvent {

    // 一级状态.登录状态，只限制全局(进入我页面不跳转)
    public static final int STATE_ONE = 1;
    // 二级状态.请求判断状态
    public static final int STATE_TWO = 2;
    // 三级状态.情况判断状态（用于框架页滑屏回弹不判断）
    public static final int STATE_THREE = 3;
    // 四级状态.login状态判断
    public static final int STATE_FOUR = 4;

    /**
     * Carries one UserInfo set by the constructor; it has the same shape as UserHolder, so the two
     * differ only by type.
     */
    public static class LoggedInHolder {
        public LoggedInHolder(UserInfo user) {
            this.user = user;
        }

        public UserInfo user;
    }

    public static class UserCountHolder {
        public UserCountHolder(UserInfo user) {
            this.user = user;
        }

        /**
         * This constructor also sets count, while the one-argument form leaves count at its
         * default of 0.
         */
        public UserCountHolder(UserInfo user, int count) {
            this.user = user;
            this.count = count;
        }

        public UserInfo user;
        public int count = 0;
    }

    public static class UserHolder {
        public UserHolder(UserInfo user) {
            this.user = user;
        }

        public UserInfo user;
    }

    /**
     * This holder and the five that follow carry no data, so each differs from the others only by
     * its type.
     */
    public static class ResetHolder {
    }

    public static class CancelHolder {
    }

    public static class ExitHolder {
    }

    public static class RetryHolder {
    }

    public static class SyncHolder {
    }

    public static class ClearHolder {
    }

    /**
     * Carries one int index set by the constructor.
     */
    public static class IndexHolder {
        public IndexHolder(int index) {
            this.index = index;
        }

        public int index;
    }

    /**
     * Carries one boolean flag set by the constructor.
     */
    public static class FlagHolder {
        public FlagHolder(boolean flag) {
            this.flag = flag;
        }

        public boolean flag;
    }
}
