package app.auth.session;

/**
 * Names the Weibo platform for sharing or login calls.
 */
public class WeiboConstants {
    /**
     * 平台名称, 微博
     */
    public static final String PLATFORM_NAME = "Weibo";//微博
}
