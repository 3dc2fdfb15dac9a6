/*
 * Reports whether an unfinished order exists and which link to follow, with the link read from
 * JSON through Gson.
 */
package com.dorletix.android.libshijiebang.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnFinishOrder implements Serializable {
	/**
	 * Maps the JSON key goto, a reserved word in Java, onto goto_url.
	 */
	@SerializedName("goto")
	private String goto_url;

	private boolean unfinished_order;

	public String getGoto_url() {
		return goto_url;
	}

	public boolean getUnfinished_order() {
		return unfinished_order;
	}

	public void setGoto_url(String goto_url) {
		this.goto_url = goto_url;
	}

	public void setUnfinished_order(boolean unfinished_order) {
		this.unfinished_order = unfinished_order;
	}
}
