/*
 * Wraps a list of splash entries, each pairing an image link with a schema string, behind plain
 * getters and setters.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.util.List;

/**
 * Splash 模型类
 */

public class SplashModel {
	private List<SplashEntity> splash;

	/**
	 * Returns the stored list itself, so changes a caller makes show in this model; it is null
	 * until setSplash is called.
	 */
	public List<SplashEntity> getSplash() {
		return splash;
	}

	public void setSplash(List<SplashEntity> splash) {
		this.splash = splash;
	}

	public static class SplashEntity {
		private String imgUrl;
		private String schema;

		public String getImgUrl() {
			return imgUrl;
		}

		public String getSchema() {
			return schema;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setSchema(String schema) {
			this.schema = schema;
		}
	}
}
