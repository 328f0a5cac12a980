// Stands in for the Youmi ad SDK, which is not obtainable; it shows no ad.
package net.youmi.android.spot;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** An empty view in place of the splash ad, and the screen to open after it. */
public class SplashView {

	private final View view;
	private final Class<?> target;

	public SplashView(Context context, Class<?> target) {
		this.view = new FrameLayout(context);
		this.target = target;
	}

	public View getSplashView() {
		return view;
	}

	public Class<?> getTarget() {
		return target;
	}
}
