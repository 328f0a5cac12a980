/*
 * Runs on the Looper it was created on and turns message 0 from RatioLoadThread into a
 * showRatioList call; other codes are ignored.
 */
package com.jalrelia.xaccount.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RatioHandler extends Handler
{
	final RatioFragment fragment;

	RatioHandler(RatioFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			Log.i("RatioFragment", "各类别的数据统计完成, 开始展示数据");
			this.fragment.showRatioList();
			break;
		default:
			break;
		}
	}
}
