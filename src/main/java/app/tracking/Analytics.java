/*
 * Provides entry points for page and event tracking. The activity start and end calls resolve a
 * page name, either the activity's simple class name or a name the caller gives, and forward it
 * with a flag to sendPageStart or sendPageEnd. Those targets, the event methods and the fragment
 * methods all have empty bodies. As a result every call returns without recording anything, and
 * only the class-name variants read anything from their arguments.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.HashMap;

/**
 * Wrapper for analytics tracking. All tracking calls currently do nothing.
 */
public class Analytics {

	/**
	 * Event ids.
	 */
	public static class EventNames {
		/**
		 * The trackEvent methods take these as _eventId, so what they receive is the string value,
		 * not the field name.
		 */
		public static final String MINE_REG_BUTTON_CLICK = "MineRegButtonClick";//登陆注册提交，申请验证码
		public static final String MINE_REG_VERIFY_BUTTON_CLICK = "MineRegVerifyButtonClick";//登陆注册验证码，登陆/注册按钮
		public static final String MINE_REG_SUCCED = "MineRegSucced";//登陆注册完成，离开页面
		
		public static final String MINE_SHOWCASE_DETAIL_CLICK = "MineShowcaseDetailClick";//「 案例—详情」，详情列表点击
		public static final String MINE_TRACK_DETAIL_CLICK = "MineTrackDetailClick";//玩乐记录点击详情
		public static final String MINE_XP_DETAIL_CLICK = "MineXPDetailClick";//专家专家点击详情
		public static final String MINE_SETTING_BUTTON_CLICK = "MineSettingButtonClick";//「 订单—设置」，点击设置
		public static final String MINE_TRIP_BUTTON_CLICK = "MineTripButtonClick";//「 订单—行程」，点击每个设置
		public static final String MINE_BLOG_BUTTON_CLICK = "MineBlogButtonClick";//「 订单—博客」，点击每个博客
		public static final String MINE_QUESTION_BUTTON_CLICK = "MineQuestionButtonClick";//「 订单—问答」，点击每个问答
		public static final String MINE_DOING_TRIP_CLICK = "MineDoingTripClick";//订单_行程_进行中 出发
		public static final String MINE_DONE_TRIP_CLICK = "MineDoneTripClick";//行程结束_完成状态
		public static final String MINE_DOING_QUESTION_CLICK = "MineDoingQuestionClick";//订单_问答_进行中 详情
		public static final String MINE_DONE_QUESTION_CLICK = "MineDoneQuestionClick";//问答结束_完成状态
		public static final String MINE_TRIP_NAV_CLICK = "MineTripNavClick";//订单_行程 切换
		public static final String MINE_BLOG_NAV_CLICK = "MineBlogNavClick";//订单_游记 切换
		public static final String MINE_QUESTION_NAV_CLICK = "MineQuestionNavClick";//订单_问答 切换

		public static final String SETTING_UPDATE_BUTTON_CLICK = "SettingUpdateButtonClick";//版本更新升级
		public static final String SETTING_APPLIST_BUTTON_CLICK = "SettingApplistButtonClick";//「 设置-推荐应用」，设置界面推荐应用
		public static final String SETTING_SCORE_BUTTON_CLICK = "SettingScoreButtonClick";//「 设置-给我们评分」，设置界面给我们分
		public static final String SETTING_FEEDBACK_BUTTON_CLICK = "SettingFeedbackButtonClick";//「 设置-意见反馈」，设置界面意见反馈
		public static final String SETTING_ABOUT_BUTTON_CLICK = "SettingAboutButtonClick";//「 设置-关于」，设置界面关于
		
		public static final String BLOG_NAV_BUTTON_CLICK = "BlogNavButtonClick";//「 Blog-导航」，点击下面导航（服务）
		public static final String BLOG_TRACK_DETAIL_CLICK = "BlogTrackDetailClick";//「 Blog-玩乐记录」，点击到详情页
		public static final String BLOG_TRACK_MORE_SCROLL = "BlogTrackMoreScroll";//「 Blog-玩乐记录」，看更多
		public static final String BLOG_XP_DETAIL_CLICK = "BlogXPDetailClick";//「 Blog-专家」，进入专家的详情页
		public static final String BLOG_SHOWCASE_DETAIL_CLICK = "BlogShowcaseDetailClick";//「 Blog-案例」,点击案例详情


		public static final String SETTING_APP_DOWNLOAD = "SettingAppDownload";//关于 -立即下载-》计数
		public static final String SETTING_APP_OPEN = "SettingAppOpen";//设置 - 好友偏好的app -接口返回 -》 计数


		/**
		 * The CUSTOMIZE_REG ids parallel the MINE_REG ones but carry different string values,
		 * which keeps the two registration flows as separate events.
		 */
		public static final String CUSTOMIZE_REG_BUTTON_CLICK = "CustomizeRegButtonClick";//登陆注册提交，申请验证码
		public static final String CUSTOMIZE_REG_VERIFY_BUTTON_CLICK = "CustomizeRegVerifyButtonClick";//登陆注册验证码，登陆/注册按钮
		public static final String CUSTOMIZE_REG_SUCCED = "CustomizeRegSucced";//登陆注册完成，离开页面
		public static final String CUSTOMIZE_RECOMMEND_CLICK = "CustomizeRecommendClick";//推荐 -》点击每个推荐的页面
		public static final String CUSTOMIZE_BUTTON_CLICK = "CustomizeButtonClick";//设置页面点击定制出游
		

		
		public static final String HOME_SUPER_ALL_BUTTON_CLICK = "HomeSuperAllButtonClick";//首页超级旅游包全部，点击查看所有
		public static final String HOME_SUPER_DETAIL_CLICK = "HomeSuperDetailClick";//首页超级旅游包详情，点击查看旅游包
		public static final String HOME_MAIN_NAV_CLICK1 = "HomeMainNavClick1";//首页主要导航小按钮，点击按钮
		public static final String HOME_MAIN_NAV_CLICK2 = "HomeMainNavClick2";//首页主要导航大按钮，点击按钮
		public static final String HOME_MKT_CLICK = "HomeMktClick";//首页营销模块，点击单个营销模块（包含跳转所有下级页面）
		public static final String HOME_MKT_SCROLL = "HomeMktScroll";//首页营销，滑动状态进入页面记录（横向滑动）
		public static final String HOME_BIG_BANNER_SCROLL = "HomeBigBannerScroll";//首页顶部banner信息，滑动
		public static final String HOME_BIG_BANNER_CLICK = "HomeBigBannerClick";//首页顶部banner信息，点击
		public static final String HOME_PHONE_CALL_CLICK = "HomePhoneCallClick";//首页頂部电话，点击
		public static final String HOME_BOTTOM_TAB_CLICK = "HomeBottomTabClick";//底部tab 点击
		public static final String HOME_PAGE_SCROLL = "HomePageScroll";//滑动

		public static final String QUESTION_DONE_CLICK = "QuestionDoneClick";//动态页面 已结束 点击
		public static final String QUESTION_DOING_CLICK = "QuestionDoingClick";//动态页面 进行中 点击
		public static final String QUESTION_NAV_BUTTON_CLICK = "QuestionNavButtonClick";//动态页面 进行中 已结束 切换

	}

	public static void trackActivityEnd(Activity _activity) {
		// Passes true as the flag. trackActivityStart, trackPageStart and trackPageEnd do the
		// same, while the WithFlag variants let the caller choose the flag.
		trackActivityEndWithFlag(_activity, true);
	}

	/**
	 * Uses the caller's pageName as given, so a null name is forwarded unchanged.
	 */
	public static void trackPageEnd(Activity _activity,String pageName) {
		sendPageEnd(_activity, true, pageName);
	}

	public static void trackActivityEndWithFlag(Activity _activity, boolean _tip) {
		// The page name is the simple name of the runtime class, so a MainActivity instance yields
		// "MainActivity", and toString() on that String returns it unchanged. A null activity
		// throws here, before sendPageEnd is reached.
		sendPageEnd(_activity, _tip, _activity.getClass().getSimpleName().toString());
	}

	public static void trackActivityStart(Activity _activity) {
		// Uses the same naming rule as trackActivityEndWithFlag, so the start and end calls for
		// one activity carry matching names.
		sendPageStart(_activity, true, _activity.getClass().getSimpleName().toString());
	}

	public static void trackPageStart(Activity _activity,String pageName) {
		sendPageStart(_activity, true, pageName);
	}

	public static void trackActivityStartWithFlag(Activity _activity, boolean _tip) {
		sendPageStart(_activity, _tip, _activity.getClass().getSimpleName().toString());
	}

	/**
	 * Has an empty body, so the event id, label and parameter map passed to these methods are
	 * accepted and dropped.
	 */
	public static void trackEvent(Context _context, String _eventId) {
	}

	public static void trackEventWithLabel(Context _context, String _eventId, String _label) {
	}

	public static void trackEventWithParams(Context _context, String _eventId,
			HashMap<String, String> _paramMap) {
	}

	/**
	 * Every page-start path ends here; the body is empty, so _tip and name have no effect.
	 */
	public static void sendPageStart(Activity _activity, boolean _tip, String name) {
	}

	/**
	 * The fragment start and end methods take only the fragment and are not called from any of the
	 * activity methods.
	 */
	public static void sendFragmentStart(Fragment _fragment) {
	}

	/**
	 * Every page-end path ends here: trackActivityEnd, trackPageEnd and trackActivityEndWithFlag
	 * all call it. Its body is empty, like sendPageStart's.
	 */
	public static void sendPageEnd(Activity _activity, boolean _tip, String name) {
	}

	public static void sendFragmentEnd(Fragment _fragment) {
	}

}
