// Stands in for the Youmi ad SDK, which is not obtainable; it shows no ad.
package net.youmi.android.spot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Loads nothing and shows no ad: every show reports failure to its listener. */
public class SpotManager {

	public static final int ANIM_SIMPLE = 1;

	private static SpotManager instance;

	public static synchronized SpotManager getInstance(Context context) {
		if (instance == null) {
			instance = new SpotManager();
		}
		return instance;
	}

	public void loadSpotAds() {
	}

	public void loadSplashSpotAds() {
	}

	public void setAnimationType(int type) {
	}

	public void setSpotOrientation(int orientation) {
	}

	public void showSpotAds(Context context, SpotDialogListener listener) {
		listener.onShowFailed();
	}

	/** No splash ad: go straight on to the splash view's target and close the caller. */
	public void showSplashSpotAds(Context context, SplashView splashView,
			SpotDialogListener listener) {
		listener.onShowFailed();
		context.startActivity(new Intent(context, splashView.getTarget()));
		((Activity) context).finish();
	}

	/** Returns true if a shown ad was closed; none is ever shown. */
	public boolean disMiss() {
		return false;
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
