/*
 * Delivers the load thread's completion message on the Looper the fragment's handler was built
 * with; what 0 calls refreshList, and other values are ignored.
 */
package com.jalrelia.xaccount.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class  BankcardHandler extends Handler {
	final BankcardFragment fragment;
	
	BankcardHandler(BankcardFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: //各账户的数据统计完成, 开始展示数据
			Log.i("BankcardFragment", "各账户的数据统计完成, 开始展示数据");
			fragment.refreshList();
			break;
		}
	}
	
}
