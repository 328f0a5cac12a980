/*
 * Routes clicks on the main title bar. Right opens AddAccountActivity with the activity's slide-up
 * transition. More opens DialogActivity with a scale transition. Left, which initTitle hides, does
 * nothing.
 */
package com.jalrelia.xaccount;

import android.content.Intent;
import android.view.View;

import com.jalrelia.xaccount.activity.AddAccountActivity;
import com.jalrelia.xaccount.activity.DialogActivity;
import com.jalrelia.xaccount.view.TitleActionListener;

/**
 * 主界面标题栏的点击监听
 *
 */
class TitleClickListener implements TitleActionListener {

	final MainActivity activity;

	
	TitleClickListener(MainActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onLeftClick(View v) {
	}

	@Override
	public void onRightClick(View v) {
		activity.startActivityWithAnim(new Intent(activity, AddAccountActivity.class));
		
	}
	
	/**
	 * 触发弹出框的方法
	 */
	@Override
	public void onMoreClick(View v) {
		activity.startActivity(new Intent(activity, DialogActivity.class));
		// Called right after startActivity so the scale animation applies to this launch.
		activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);

	}

}
