package com.midevex.PINLocker;

/**
 * A plain holder for one entry of AppUtils.appList, as read by AppListAdapter.
 */
public class AppInfo {
	public String getAppName() {
		return appName;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	private String appName;
	private String appUrl;
	private String imgUrl;
}
