/*
 * Launch screen that chooses between a splash ad and a fading welcome layout before MainActivity.
 * onCreate records the start time, reads the stored launch count, sets the ad flag from network
 * state and initialises the ad manager before choosing. It then increments and saves the count,
 * which MainActivity reads as enterTimes. The welcome path posts a WelcomeHandler message timed
 * for 2.5 s after start. The ad path gives MainActivity's class to the splash view, and
 * onActivityResult also opens MainActivity for one particular result code.
 */
package com.jalrelia.xaccount;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.util.SharedPrefs;

import net.youmi.android.AdManager;
import net.youmi.android.spot.SplashView;
import net.youmi.android.spot.SpotManager;

/**
 * 该类的作用是：判断是否进入有米广告界面
 */
public class WelcomeActivity extends Activity {

	/**
	 * Static reference, set to the current activity in onCreate.
	 */
	public static WelcomeActivity instance = null;

	private TextView versionView;
	private String versionName;

	private long startTime;
	private int enterCount;

	/** 是否开启广告 */
	private boolean adEnabled = false;

	private void loadAdSetting() {
		if ((DateUtils.getNetworkType(this)) == 0) {// 没网络
			adEnabled = false;
		} else {
			adEnabled = true;
		}
	}

	/** 开屏启动广告 */
	private void showSplashAd() {

		// Splash ads are loaded first, and the splash view becomes the content before showing
		// starts.
		SpotManager.getInstance(this).loadSplashSpotAds();
		SplashView splashView = new SplashView(this, MainActivity.class);
		setContentView(splashView.getSplashView());

		SpotManager.getInstance(this).showSplashSpotAds(this, splashView,
				new SplashAdListener(this));
	}

	/** 显示欢迎界面，启动2.5秒后进入主界面 */
	private void showWelcome() {
		/**
		 * 立刻显示Logo界面和版本号
		 */
		showWelcomeLayout();
		/**
		 * 延迟时间显示主界面
		 */
		goMainDelayed();
	}

	/**
	 * 显示欢迎界面动画
	 */
	private void showWelcomeLayout() {
		setContentView(R.layout.activity_welcome);

		/** alpha变换，变换时间2000毫秒 */
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(2000);// 设置动画显示时间
		LinearLayout root = (LinearLayout) findViewById(R.id.ll_splash_root);
		root.startAnimation(anim);

		showVersion();
	}

	/**
	 * 显示版本号
	 */
	private void showVersion() {
		versionView = (TextView) findViewById(R.id.tv_version_num);
		versionName = getVersionName();
		// getVersionName returns an empty string when the package lookup fails, and the layout's
		// own text is then left unchanged.
		if (!"".equals(versionName)) {
			versionView.setText("当前版本为: " + versionName);
		}
	}

	private void goMainDelayed() {
		// Waits only for the rest of 2.5 s. If 400 ms have passed, the delay is 2100 ms; if setup
		// took 3000 ms, the delay is 0.
		long elapsedTime = System.currentTimeMillis() - startTime;
		long delay = 0;
		if (elapsedTime < 2500) {
			delay = 2500 - elapsedTime;
		}
		WelcomeHandler welcome = new WelcomeHandler(this);
		welcome.sendEmptyMessageDelayed(0, delay);
	}

	// 返回版本号
	public String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();

		String name = "";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			name = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 结果码为10045时进入主界面
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this result code opens MainActivity and finishes the activity; any other code
		// leaves this screen in place.
		if (resultCode == 10045) {
			Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * super is not called, so back does not finish this activity.
	 */
	@Override
	public void onBackPressed() {
		// 在WelcomeActivity不允许返回
	}

	
	protected void onCreate(Bundle savedInstanceState) {

		// Called before super.onCreate and before either path sets content, since window features
		// must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		instance = this;
		/** 获取当前系统时间 */
		startTime = System.currentTimeMillis();
		/** 加载累计进入程序次数 */
		enterCount = SharedPrefs.getInt(this, "enterTimes", 0);

		/** 加载是否开启广告信息 */
		loadAdSetting();
		/** 1.通过应用ID、密码、测试状态 初始化有米广告 */
		AdManager.getInstance(this).init("YOUR_APP_ID",
				"YOUR_APP_SECRET", false);
		AdManager.getInstance(this).setUserDataCollect(true);

		/**
		 * 有网络且进入次数达到100次后，除每3次中的一次外显示开屏广告，否则显示欢迎界面
		 */
		if (adEnabled) {// 可以播放开屏广告
			// Traced by count: launches 0–99 show the welcome screen. From then on, counts
			// divisible by 3 (102, 105) show the welcome screen, and the rest (100, 101, 103) show
			// the splash ad.
			if (enterCount < 100) {
				showWelcome();
			} else if (enterCount % 3 == 0) {
				showWelcome();
			} else {// 直接显示开屏广告
				showSplashAd();
			}
		} else {
			showWelcome();
		}

		// The count is read before it is incremented, so the very first launch sees 0.
		enterCount++;
		SharedPrefs.putInt(this, "enterTimes", enterCount);// 累计进入次数
	}

}
