/*
 * Holds an access token that Gson fills from snake_case JSON keys, plus a login flag and an
 * absolute expiry computed on the device. setupExpiresTime must run after mExpiresIn is filled.
 * Until then mExpiresTime stays 0, so isTokenValid returns false even when the access token and
 * open id are present.
 */
package com.dorletix.android.renlebex.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * token
 *
 */
public class DorletixAccessToken implements Serializable {

	private static final long serialVersionUID = 378157331429294941L;

	@SerializedName("expires_in")
	public String mExpiresIn;
	
	@SerializedName("refresh_token")
	public String mRefreshToken;

	@SerializedName("access_token")
	public String mAccessToken;
	
	@SerializedName("open_id")
	public String mOpenId;
	
	/**
	 * Absolute expiry in epoch milliseconds; 0 means it was never set up.
	 */
	public long mExpiresTime;

	public boolean isLogin;

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean login) {
		isLogin = login;
	}

	public boolean hasApiPermission() {
		return hasAccessToken() && hasOpenId();
	}

	public boolean hasAccessToken() {
		return !TextUtils.isEmpty(mAccessToken);
	}

	public boolean hasOpenId() {
		return !TextUtils.isEmpty(mOpenId);
	}

	public boolean isTokenValid() {
		return hasApiPermission() && (mExpiresTime > 0)
				&& (System.currentTimeMillis() < mExpiresTime);
	}

	/**
	 * Checks the refresh token, unlike hasApiPermission, which needs the open id instead.
	 */
	public boolean isEmtpy() {
		return TextUtils.isEmpty(mAccessToken)
				|| TextUtils.isEmpty(mRefreshToken);
	}

	/**
	 * Turns a relative lifetime in seconds into an absolute time: "7200" gives now + 7,200,000 ms.
	 * An unparseable value leaves exp at 0, so the token counts as expired at once. An empty value
	 * leaves mExpiresTime unchanged.
	 */
	public void setupExpiresTime() {
		if (!TextUtils.isEmpty(mExpiresIn)) {
			long exp = 0;
			try {
				exp = Long.parseLong(mExpiresIn) * 1000;
			} catch (Exception e) {
			}
			mExpiresTime = System.currentTimeMillis() + exp;
		}
	}

	@Override
	public String toString() {
		return "DorletixAccessToken{" +
				"mExpiresIn='" + mExpiresIn + '\'' +
				", mRefreshToken='" + mRefreshToken + '\'' +
				", mAccessToken='" + mAccessToken + '\'' +
				", mOpenId='" + mOpenId + '\'' +
				", mExpiresTime=" + mExpiresTime +
				'}';
	}
}
