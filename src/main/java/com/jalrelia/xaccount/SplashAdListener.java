/*
 * Receives the splash spot dialog callbacks for WelcomeActivity; each of the three callbacks only
 * writes an info-level log line and changes no state.
 */
package com.jalrelia.xaccount;

import android.util.Log;

import net.youmi.android.spot.SpotDialogListener;

/**
 * {@link WelcomeActivity}中开屏广告的监听
 */
class SplashAdListener implements SpotDialogListener {
	final WelcomeActivity activity;

	SplashAdListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowSuccess() {
		Log.i("YoumiAdDemo", "开屏展示成功");

	}

	@Override
	public void onShowFailed() {
		Log.i("YoumiAdDemo", "开屏展示失败。");
	}

	@Override
	public void onSpotClosed() {
		Log.i("YoumiAdDemo", "开屏关闭。");

	}
}
