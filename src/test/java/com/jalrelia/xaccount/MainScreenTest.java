/*
 * Robolectric tests of the main screen: the title, the four-page pager and its tab strip, the more
 * menu and each screen it opens, the count page's first-run tip, and the first Back press. Started
 * activities are checked through next, which takes the next intent from the shadow and asserts its
 * target class. The tab tests drive the pager by tap and by a simulated swipe, then compare the
 * label colors with SELECTED.
 */
package com.jalrelia.xaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrelia.xaccount.activity.DialogActivity;
import com.jalrelia.xaccount.activity.HelpActivity;
import com.jalrelia.xaccount.activity.ManageItemActivity;
import com.jalrelia.xaccount.activity.NoteBookActivity;
import com.jalrelia.xaccount.activity.QueryRemarkActivity;
import com.jalrelia.xaccount.activity.SettingActivity;
import com.jalrelia.xaccount.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The main screen: title, pages and tabs, the more menu, the count page's first-run tip, Back to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * ARGB color of the selected tab label, compared with getCurrentTextColor.
	 */
	private static final int SELECTED = 0xFF2E8B57;

	private static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Simulates a horizontal swipe through the middle of the view: a down, five evenly spaced
	 * moves 10 ms apart, and an up at 60 ms. From 0.8 to 0.1 of the width, each step moves 0.14 of
	 * the width.
	 */
	private static void drag(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
		// Idles the main looper for a second so the pager's settle scroll finishes before the page
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void tabsFollowTapsAndSwipes() {
		MainActivity main = TestSupport.startMain();
		assertEquals("青禾账本", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.id_indicator);
		ViewPager pager = (ViewPager) main.findViewById(R.id.id_vp);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("[收支统计, 支出比例, 账户现金, 支出预算]", TestSupport.texts(tabs).toString());
		tabs.getChildAt(2).performClick();
		TestSupport.settle();
		// Tapping tab 2 moves the pager to page 2 and colors only that label.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(SELECTED, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
		assertFalse(SELECTED == ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
		// A right-to-left swipe moves the pager one page forward, from 2 to 3.
		drag(pager, pager.getWidth() * 0.8f, pager.getWidth() * 0.1f);
		assertEquals(3, pager.getCurrentItem());
		assertEquals(SELECTED, ((TextView) tabs.getChildAt(3)).getCurrentTextColor());
		assertFalse(SELECTED == ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
	}

	@Test
	public void moreMenuOpensEachEntryAndCloses() {
		MainActivity main = TestSupport.startMain();
		main.findViewById(R.id.iv_more).performClick();
		Intent menu = next(main, DialogActivity.class);
		// Parallel arrays: index i of ids, screens and titles belong together, and both the
		// account entry and the pay entry open ManageItemActivity.
		int[] ids = {R.id.tv_dialog_setting, R.id.tv_dialog_account, R.id.tv_dialog_pay, R.id.tv_dialog_income, R.id.tv_dialog_remark};
		@SuppressWarnings("unchecked") Class<? extends Activity>[] screens = new Class[] {SettingActivity.class, ManageItemActivity.class, ManageItemActivity.class, NoteBookActivity.class,
				QueryRemarkActivity.class};
		String[] titles = {"设置中心", "管理账户", "支出类别", "记事本", "查询备注"};
		for (int i = 0; i < ids.length; i++) {
			// Each tap finishes the menu, so a fresh menu activity is built from the same intent
			// on every pass.
			Activity dialog = Robolectric.buildActivity(DialogActivity.class, menu).setup().get();
			dialog.findViewById(ids[i]).performClick();
			assertTrue(dialog.isFinishing());
			Activity screen = Robolectric.buildActivity(screens[i], next(dialog, screens[i])).setup().get();
			TestSupport.settle();
			assertTrue(titles[i], TestSupport.screenTexts(screen).contains(titles[i]));
		}
		Activity dialog = Robolectric.buildActivity(DialogActivity.class, menu).setup().get();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isFinishing());
		dialog = Robolectric.buildActivity(DialogActivity.class, menu).setup().get();
		long t = SystemClock.uptimeMillis();
		// A touch down at (300, 400) finishes the menu as well.
		dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void firstRunTipShownOnceOpensHelp() {
		MainActivity main = TestSupport.startMain();
		View tip = main.findViewById(R.id.tv_app_first_tips);
		assertEquals(View.VISIBLE, tip.getVisibility());
		// The stored flag is already false while the tip shows, so it is written when the tip
		// first appears.
		assertFalse(SharedPrefs.getBoolean(main, "isFirst_APP_count", true));
		tip.performClick();
		next(main, HelpActivity.class);
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		// Once the flag is false, a new main screen hides the tip.
		assertEquals(View.GONE, again.findViewById(R.id.tv_app_first_tips).getVisibility());
	}

	@Test
	public void firstBackToastsAndArmsExitFor3Seconds() {
		MainActivity main = TestSupport.startMain();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序!", TestSupport.lastToast());
		// The first Back press shows a toast and sets the static exitPending without finishing.
		assertTrue(MainActivity.exitPending);
		assertFalse(main.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// After 3000 ms of looper time, exitPending is cleared again.
		assertFalse(MainActivity.exitPending);
	}
}
