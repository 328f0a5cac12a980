package com.jalrelia.xaccount.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class SmsSentReceiver extends BroadcastReceiver
{
	private final Context context;

	SmsSentReceiver(Context context)
	{
		this.context = context;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent)
	{
		// Each send registers its own receiver, which leaves after its one report. Only a
		// successful send shows a toast, using the context given at construction. Other result
		// codes are ignored.
		context.unregisterReceiver(this);
		switch (getResultCode())
		{
		case Activity.RESULT_OK:
			Toast.makeText(context, "短信发送成功, 请查收!", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
