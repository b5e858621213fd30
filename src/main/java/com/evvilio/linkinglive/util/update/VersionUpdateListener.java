/*
 * Callbacks that report an update check's outcome, a request error, or user cancellation.
 */
package com.evvilio.linkinglive.util.update;

public interface VersionUpdateListener<T> {

	/**
	 * 版本更新监听
	 */
	void versionInfo(T t);

	/**
	 * 最新版本
	 */
	void lastVersion();

	/**
	 * 更多提示信息
	 */
	void noVersionInfo(String message);

	/**
	 * 用户点击取消
	 */
	void userclickCancle();

	void noStart(int errorType);
}
