package com.jalrelia.xaccount;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.t;

class MainPagerAdapter extends t {

	final MainActivity activity;
	
	MainPagerAdapter(MainActivity activity,  FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	

	@Override
	public Fragment a(int position) {

		return (Fragment) activity.fragments.get(position);
	}

	@Override
	public int b() {
		return activity.fragments.size();
	}
}
