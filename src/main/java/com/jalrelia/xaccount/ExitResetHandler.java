/*
 * Clears MainActivity.exitPending on any message; MainActivity sends one 3000 ms after the first
 * back press.
 */
package com.jalrelia.xaccount;

import android.os.Handler;
import android.os.Message;

/**
 * 重置MainActivity的退出标志
 */
class ExitResetHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		MainActivity.exitPending = false;
	}

}
