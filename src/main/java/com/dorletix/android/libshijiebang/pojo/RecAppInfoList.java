/*
 * Holds a list of recommended-app entries, each with an icon, name, summary, id, open link,
 * description and package name, as plain public fields.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.util.ArrayList;

public class RecAppInfoList {
	public ArrayList<RecAppInfo> apps;

	@Override public String toString() {
		// Concatenating apps calls ArrayList.toString, which calls each RecAppInfo.toString in
		// turn; a null list prints as null.
		return "RecAppInfoList [apps=" + apps + "]";
	}

	public static class RecAppInfo{
		/** app图标 */
		public String app_icon_url;
		/** app名 */
		public String app_name;
		/** app分类 */
		public String app_summmary;
		/** app id */
		public String app_asid;
		/** app打开链接 */
		public String app_openurl;
		public String app_description;
		/** 应用包名 */
		public String app_package;


		@Override public String toString() {
			// Prints every field except app_package.
			return "RecAppInfo [app_icon_url=" + app_icon_url + ", "
			       + "app_name=" + app_name + ", "
			       + "app_summmary=" + app_summmary + ", "
			       + "app_asid=" + app_asid + ", "
			       + "app_openurl=" + app_openurl + ", "
			       + "app_description=" + app_description + "]";
		}


	}

}
