package com.jalrelia.xaccount.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class SmsSentReceiver extends BroadcastReceiver
{
	private final Context context;

	SmsSentReceiver(Context paramContext)
	{
		this.context = paramContext;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent)
	{
		// Each send registers its own receiver, which leaves after its one report. Only a
		// successful send shows a toast, using the context given at construction. Other result
		// codes are ignored, and duration 0 is the short length.
		context.unregisterReceiver(this);
		switch (getResultCode())
		{
		case Activity.RESULT_OK:
			Toast.makeText(context, "短信发送成功, 请查收!", 0).show();
			break;
		default:
			break;
		}
	}
}
