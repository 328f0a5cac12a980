/*
 * Callbacks for the interstitial ad that MainActivity shows on a back press. Each of the three
 * events writes one info log line and changes no state.
 */
package com.jalrelia.xaccount;

import android.util.Log;

import net.youmi.android.spot.SpotDialogListener;

/**
 * 插屏广告的回调，只记录日志
 */
class SpotAdListener implements SpotDialogListener {

	final MainActivity activity;

	SpotAdListener(MainActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onShowSuccess() {
		Log.i("YoumiAdDemo", "展示成功");
	}

	@Override
	public void onShowFailed() {
		Log.i("YoumiAdDemo", "展示失败");
	}

	@Override
	public void onSpotClosed() {
		Log.i("YoumiAdDemo", "展示关闭");
	}
}
