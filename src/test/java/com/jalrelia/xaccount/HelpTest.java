/*
 * Robolectric tests of the help screen: opening it from settings, the two tabs that switch the
 * pager between six and five pages and recolor their labels, and leaving by the title icon or by
 * Back. The second test covers the link to account management that shows on the first visit. Each
 * test calls TestSupport.reset first, so both start from the same stored state.
 */
package com.jalrelia.xaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrelia.xaccount.activity.HelpActivity;
import com.jalrelia.xaccount.activity.ManageItemActivity;
import com.jalrelia.xaccount.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help screen "功能与使用": its two tabs of guide pages and the first visit's link to account management. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private static HelpActivity openHelp() {
		// Builds the activity with no intent and drives it through setup to the resumed state.
		return Robolectric.buildActivity(HelpActivity.class).setup().get();
	}

	private static ViewPager pager(Activity help) {
		return (ViewPager) help.findViewById(R.id.view_pager);
	}

	@Test
	public void settingsOpensHelpWithFunctionAndUsePages() {
		TestSupport.reset();
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.ll_funtion_introduce).performClick();
		Intent intent = shadowOf(setting).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		Activity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		assertEquals("功能与使用", ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
		// The function tab is active by default: six pages, with its label in red.
		assertEquals(6, pager(help).getAdapter().getCount());
		assertEquals(Color.RED, ((TextView) help.findViewById(R.id.tv_help_function)).getCurrentTextColor());
		help.findViewById(R.id.ll_help_use).performClick();
		// The use tab has five pages; its label turns red and the function label turns white.
		assertEquals(5, pager(help).getAdapter().getCount());
		assertEquals(Color.RED, ((TextView) help.findViewById(R.id.tv_help_use)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) help.findViewById(R.id.tv_help_function)).getCurrentTextColor());
		help.findViewById(R.id.ll_help_function).performClick();
		assertEquals(6, pager(help).getAdapter().getCount());
		// The title's left icon finishes the screen, and a fresh instance also finishes on Back.
		help.findViewById(R.id.iv_left).performClick();
		assertTrue(help.isFinishing());
		help = openHelp();
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(help.isFinishing());
	}

	@Test
	public void firstVisitShowsManageLinkOnLastUsePageOnly() {
		TestSupport.reset();
		HelpActivity help = openHelp();
		View link = help.findViewById(R.id.tv_app_first_tomanage);
		// Index 5 exists only on the function tab, and the link stays hidden there.
		pager(help).setCurrentItem(5);
		assertEquals(View.GONE, link.getVisibility());
		help.findViewById(R.id.ll_help_use).performClick();
		pager(help).setCurrentItem(4);
		// On the use tab the link shows only on the last page, index 4 of 5, and hides again on
		// index 3.
		assertEquals(View.VISIBLE, link.getVisibility());
		pager(help).setCurrentItem(3);
		assertEquals(View.GONE, link.getVisibility());
		pager(help).setCurrentItem(4);
		link.performClick();
		Intent intent = shadowOf(help).getNextStartedActivity();
		assertEquals(ManageItemActivity.class.getName(), intent.getComponent().getClassName());
		// The link starts ManageItemActivity with item_type 2 and finishes the help screen.
		assertEquals(2, intent.getIntExtra("item_type", 0));
		assertTrue(help.isFinishing());

		help = openHelp();
		help.findViewById(R.id.ll_help_use).performClick();
		pager(help).setCurrentItem(4);
		// Opened again in the same test, the help screen keeps the link hidden, so the first-visit
		// state has been used up.
		assertEquals(View.GONE, help.findViewById(R.id.tv_app_first_tomanage).getVisibility());
	}
}
