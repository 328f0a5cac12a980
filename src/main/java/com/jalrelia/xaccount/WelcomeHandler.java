/*
 * Handles every message the same way, ignoring its contents: it starts MainActivity and finishes
 * WelcomeActivity, so back navigation does not return to the welcome screen.
 */
package com.jalrelia.xaccount;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * WelcomeActivity的消息处理，收到消息后跳转到MainActivity
 */
class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
