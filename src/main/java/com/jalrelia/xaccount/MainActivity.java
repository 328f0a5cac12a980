/*
 * Main screen of the app. onCreate prepares the database (seeding it on a first run, otherwise
 * updating the account type once), loads the year list, reads the screen size and sets the ad
 * flag. It then builds four fragments behind a ViewPager with tab titles, and last shows the
 * password dialog when protection is on. Package-private fields (fragments, password state,
 * dialogs, countdownTimer, wrongAttempts) are shared with helpers such as MainPagerAdapter and the
 * password callbacks, which read and change them directly. Back presses go through the static
 * exitPending flag, which ExitResetHandler clears. onResume refreshes the year list and the ad
 * flag.
 */
package com.jalrelia.xaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;

import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.fragment.BankcardFragment;
import com.jalrelia.xaccount.fragment.BudgetFragment;
import com.jalrelia.xaccount.fragment.CountFragment;
import com.jalrelia.xaccount.fragment.RatioFragment;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.util.SharedPrefs;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CustomTitle;
import com.jalrelia.xaccount.view.PasswordDialog;
import com.jalrelia.xaccount.view.ViewPagerIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.youmi.android.spot.SpotManager;

/**
 * 主Activity<br>
 * 承载四个Fragment：收支统计、支出比例、账户现金、支出预算
 */
public class MainActivity extends FragmentActivity {
	
	/** 当前时间 */
	private int currentYear;
	private int currentMonth;
	
	/**
	 * The titles are listed in the same order as the fragments added in initFragments.
	 */
	private List tabTitles = Arrays.asList("收支统计", "支出比例", "账户现金", "支出预算");
	
	/**
	 * MainPagerAdapter serves pages straight from this list by index, so it must be filled before
	 * the adapter is attached to the pager.
	 */
	List fragments = new ArrayList();
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	private ViewPagerIndicator pagerIndicator;
	
	private InformationDao infoDao;
	private List infoList;
	
	/**
	 * Stays true until the correct password is entered or the saved password is cleared. While it
	 * is true, PasswordCancelListener reopens the dialog on cancel.
	 */
	boolean passwordPending = true;
	private boolean adEnabled = false;//是否开启广告

	/**
	 * Static values, written by readScreenSize during onCreate.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/** 是否正在退出 */
	static boolean exitPending = false;
	/**
	 * Static, so the same handler serves every instance; any message it gets resets exitPending.
	 */
	static Handler exitHandler = new ExitResetHandler();

	/**
	 * Read in loadSettings with 1 as the default. PasswordVerifyCallback has separate miss
	 * handling for values 1, 2 and 3.
	 */
	int passwordBackType;
	/**
	 * Counts wrong entries for the life of this activity instance; no shown code resets it.
	 */
	int wrongAttempts = 0;
	String password;
	String phoneNumber;
	String newPassword;// 当需要重置密码时候存储新密码
	private int enterTimes;//打开次数
	/**
	 * Created in showResetDialog or during a type-2 lockout. PasswordCancelListener cancels it and
	 * sets it back to null.
	 */
	ButtonCountDownTimer countdownTimer;
	PasswordDialog passwordDialog;
	PasswordDialog resetDialog;

	/** 初始化数据库 */
	private void initDatabase() {
		// A missing database file marks a first run.
		File file = getDatabasePath("xaccount.db");
		if (!file.exists()) {
			/** 第一次运行，初始化数据库初始数据 */
			DatabaseInitThread initThread = new DatabaseInitThread(this);
			// Seeding runs on a separate thread, so onCreate goes on without waiting for the
			// inserts.
			initThread.start();
			// A fresh install gets the flag at once, so the account-type update below runs only
			// for an existing database without the flag.
			SharedPrefs.putBoolean(this, "isChangeType4Account", true);
		} else {
			boolean isChange = SharedPrefs.getBoolean(this, "isChangeType4Account", false);
			if (!isChange) {
				// 如果没有更新过账户类型标识，更新账户类型				
				
				AccountDao accountDao = new AccountDao();
				
				// Account 2 is changed from type_create 0 to 1. The flag is then saved, so this
				// check happens at most once per install.
				if (accountDao.findAccountById(2).getType_create() == 0) {					
					accountDao.updateAccount4Type(2, 1);
				}
				SharedPrefs.putBoolean(this, "isChangeType4Account", true);
			}
		}
	}

	/** 读取本机分辨率 */
	private void readScreenSize() {
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/** 主Activity上的控件对象 */
	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.id_vp);
		pagerIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
	}

	/** 主Activity上包含的Fragment对象 */
	private void initFragments() {		
		CountFragment countFragment = new CountFragment();
		fragments.add(countFragment);
		RatioFragment ratioFragment = new RatioFragment();
		fragments.add(ratioFragment);
		BankcardFragment cardFragment = new BankcardFragment();
		fragments.add(cardFragment);
		BudgetFragment budgetFragment = new BudgetFragment();
		fragments.add(budgetFragment);

		// Built after the four fragments are added, because getCount and getItem read the
		// fragments list.
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
	}

	private void initTitle() {
		CustomTitle customTitle = (CustomTitle) findViewById(R.id.main_custom_title);
		customTitle.setTitleTxt("青禾账本");
		customTitle.setLeftVisible(false);
		customTitle.setActionListener(new TitleClickListener(this));
	}



	/** 加载密码设置，密码保护开启时显示输入密码对话框 */
	private void loadSettings() {
		password = SharedPrefs.getString(this, "password", null);
		boolean isOnPassword = SharedPrefs.getBoolean(this, "isPassWord_On", false);
		// Both the switch and a non-empty saved password are needed. An empty saved password, as
		// written after too many misses, turns the prompt off.
		if (isOnPassword && !TextUtils.isEmpty(password)) {
			showPasswordDialog();
		}
		// Loaded after the dialog is shown; the dialog's callbacks read these values only once the
		// user confirms.
		passwordBackType = SharedPrefs.getInt(this, "pw_back_type", 1);
		phoneNumber = SharedPrefs.getString(this, "number_phone", "");
	}

	/** 显示输入密码对话框 */
	final void showPasswordDialog() {
		passwordDialog = new PasswordDialog(this, 
				1,
				new PasswordDialogCallback(this ),
				new PasswordVerifyCallback(this ));
		passwordDialog.setCanceledOnTouchOutside(false);
		passwordDialog.hideCancelAndLine();
		passwordDialog.setPasswordTitle("请输入密码");
		passwordDialog.setContentHint("请输入密码");
		passwordDialog.show();
		passwordDialog.setOnCancelListener(new PasswordCancelListener(this) );
	}

	/** 显示重置密码对话框 */
	final void showResetDialog() {
		// newPassword starts as the current password and is replaced only when ResetSmsListener
		// sends a new one.
		newPassword = password;
		// Counts 60 000 ms in 1000 ms ticks. ResetSmsListener starts it when a code is sent.
		countdownTimer = new ButtonCountDownTimer(this, 2, 60000, 1000);
		resetDialog = new PasswordDialog(this,
				new ResetDialogCallback(this ),new ResetVerifyCallback(this ),new ResetSmsListener(this ));
		resetDialog.setCanceledOnTouchOutside(false);
		resetDialog.setPasswordTitle("短信找回");
		resetDialog.setContentHint("请输入新密码");
		resetDialog.setSendText("发送密码");
		resetDialog.setOnCancelListener(new ResetDialogCancelListener(this) );
		resetDialog.show();
	}

	/** 加载进入软件次数 */
	private void loadEnterCount() {
		enterTimes = SharedPrefs.getInt(this, "enterTimes", 0);

		// A network type of 0 disables ads; any other value enables them.
		if ((DateUtils.getNetworkType(this)) == 0) {//没网络
			adEnabled = false;
		} else {
			adEnabled = true;
		}
	}

	/** 初始化Spot插屏广告：预加载广告资源 */
	private void initSpotAds() {
		SpotManager.getInstance(this).loadSpotAds();
		SpotManager.getInstance(this).setAnimationType(SpotManager.ANIM_SIMPLE);
		SpotManager.getInstance(this).setSpotOrientation(0);
	}

	/** 展示插屏广告 */
	private void showSpotAd() {
		SpotManager.getInstance(this).showSpotAds(this, new SpotAdListener(this ));
	}

	/** 自己扩展显示Activity的方式：有向上进入动画 */
	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.up_in, R.anim.up_out);
	}

	public List loadInfoList() {
		infoDao = new InformationDao();
		// Builds the year list from stored record dates, then records the current year and month
		// for the getters below.
		infoList = DateUtils.getYearsFromDates(infoDao.findInfoAllForDate());

		/** 当前获取系统时间的Calendar对象 */
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		currentYear = calendar.get(Calendar.YEAR);
		// Calendar months run 0–11, hence the +1.
		currentMonth = calendar.get(Calendar.MONTH) + 1;// 系统月份从0开始
		// With no records, the list holds only the current year, so year pickers are never empty.
		if (infoList.size() == 0) {// 如果无数据，添加当前年份
			infoList.add(currentYear + "年");
		}
		
		return infoList;
	}
	
	public String getYearText()
	{
		return currentYear + "年";
	}
	
	public String getMonthText()
	{
		// Zero-pads the month, so March gives "03月".
		return String.format("%02d", currentMonth) + "月";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**隐藏标题栏*/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must come before setContentView for the no-title request to
		// apply.
		setContentView(R.layout.activity_main);

		/**初始化数据库初始数据*/
		initDatabase();

		/** 加载记录的年份列表 */
		loadInfoList();
		
		/** 1.读取分辨率 */
		readScreenSize();

		/** 2.主Activity上的控件对象 */
		findViews();

		/** 3.加载进入软件次数 */
		loadEnterCount();

		/** 4.预加载广告资源 */
		initSpotAds();

		/** 5.主Activity上包含的Fragment对象 */
		initFragments();

		/** 初始化标题栏 */
		initTitle();
		/** 配置主Activity的ViewPager与Fragment，初始化tab标题*/
		pagerIndicator.setTabItemTitles(tabTitles);
		// The adapter is attached only after initFragments. The indicator is linked to the pager
		// afterwards, starting on tab 0.
		viewPager.setAdapter(pagerAdapter);
		/** 将ViewPager与信息索引关联 */
		pagerIndicator.setViewPager(viewPager, 0);

		/** 6.加载密码设置 */
		loadSettings();
	}



	/** 释放对象和广告资源 */
	protected void onDestroy() {
		// Drops references to the dialogs, adapter and lists, then releases the ad manager before
		// super.onDestroy.
		passwordDialog = null;
		resetDialog = null;
		pagerAdapter = null;
		tabTitles = null;
		fragments = null;
		infoDao = null;
		infoList = null;

		/** 有米广告需要释放资源 */
		SpotManager.getInstance(this).onDestroy();
		super.onDestroy();
	}

	/** 3秒内按两次返回键退出程序 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// First back press: sets exitPending, schedules its reset in 3000 ms, and shows either the
		// exit toast or an ad. A second press inside that window calls System.exit(0). Other keys
		// go to the default handling.
		boolean consume = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!exitPending) {
				exitPending = true;
				exitHandler.sendEmptyMessageDelayed(0, 3000);
				if (adEnabled) {
					// When disMiss returns true, only the toast is shown. When it returns false,
					// an ad is shown only after more than 100 launches.
					if (!SpotManager.getInstance(this).disMiss()) {
						if (enterTimes > 100) {
							showSpotAd();
						} else {
							ToastUtil.show(this, "再按一次退出程序!");
						}
					} else {
						ToastUtil.show(this, "再按一次退出程序!");
					}
				} else {
					ToastUtil.show(this, "再按一次退出程序!");
				}
			} else {
				System.exit(0);
			}
		} else {
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}

	/** 重新加载年份列表和进入次数 */
	public void onResume() {
		// Reloads the year list so years from newly added records appear, and rereads the launch
		// count and network state.
		loadInfoList();
		
		loadEnterCount();
		super.onResume();			
	}

	@Override
	protected void onStop() {
		/** 有米广告需要close插屏广告 */
		SpotManager.getInstance(this).onStop();
		super.onStop();
	}

}
