/*
 * Robolectric tests of the count page on the main screen: the today list, the history tab with its
 * year picker and month rows, and the month details screen a month row opens. Each test starts the
 * main screen through TestSupport and adds records through addRecords. It then reads back the
 * shown texts, dialogs and toasts. startWithYears seeds fixed records in 2019 and in the current
 * year, so each expected total and month row can be worked out by hand. Deletions are confirmed
 * through a dialog and then checked against the list, the totals and the stored records.
 */
package com.jalrelia.xaccount;

import static com.jalrelia.xaccount.AddAccountTest.addRecords;
import static com.jalrelia.xaccount.TestSupport.text;
import static com.jalrelia.xaccount.TestSupport.lastToast;
import static com.jalrelia.xaccount.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.jalrelia.xaccount.activity.CountDetailsActivity;
import com.jalrelia.xaccount.db.dao.InformationDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** The count page and the month details it opens. */
@RunWith(RobolectricTestRunner.class)
public class CountPageTest {

	/**
	 * The current year as text, used both as the "yyyy" prefix of record dates and, with "年"
	 * added, as the label picked from the year popup.
	 */
	static final String YEAR = Calendar.getInstance().get(Calendar.YEAR) + "";

	/** The texts of the latest dialog, after a tap on the row or a long press on it. */
	static List<String> rowDialog(ListView list, int row, boolean longPress) {
		// A long press goes through the row's own child view, so the row must already be laid out;
		// a tap goes through the ListView shadow, which fires the item click listener for that
		// position.
		if (longPress) {
			list.getChildAt(row).performLongClick();
		} else {
			shadowOf(list).performItemClick(row);
		}
		// Reads whichever dialog was shown last, so the click is expected to open one.
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** 2019: Jan 10 pays 2.0, 3.0 and income 5.0, Mar 10 pay 1.0; this year: Jan 10 pay 10.0, Feb 10 income 30.0. */
	static MainActivity startWithYears() {
		MainActivity main = TestSupport.startMain();
		// Worked 2019 totals: income 5.0, pay 2 + 3 + 1 = 6.0, surplus 5.0 - 6.0 = -1.0; January
		// nets 5.0 - 5.0 = 0.0 and March 0.0 - 1.0 = -1.0.
		addRecords(main, R.id.rb_add_pay, "2019-01-10 10:00", "2");
		addRecords(main, R.id.rb_add_pay, "2019-01-10 11:00", "3");
		addRecords(main, R.id.rb_add_income, "2019-01-10 12:00", "5");
		addRecords(main, R.id.rb_add_pay, "2019-03-10 10:00", "1");
		// Current-year totals: income 30.0, pay 10.0, surplus 30.0 - 10.0 = 20.0, with January and
		// February as the only month rows.
		addRecords(main, R.id.rb_add_pay, YEAR + "-01-10 10:00", "10");
		addRecords(main, R.id.rb_add_income, YEAR + "-02-10 10:00", "30");
		return main;
	}

	static void pickYear(MainActivity main, String year) {
		// Opens the year popup; pickFromPopup then selects the entry whose text matches, for
		// example "2019年".
		main.findViewById(R.id.tv_year_choose_c).performClick();
		TestSupport.pickFromPopup(year);
	}

	static List<String> totals(MainActivity main) {
		// Income, pay, surplus: the same order as every expected totals list.
		return List.of(text(main, R.id.tv_total_income), text(main, R.id.tv_total_pay), text(main, R.id.tv_total_surplus));
	}

	@Test
	public void todayTabListsTodaysPayAndIncomeWithTotals() {
		MainActivity main = TestSupport.startMain();
		TestSupport.reenter(main);
		ListView today = (ListView) main.findViewById(R.id.lv_count_today);
		// With no records yet, the no-record tip is visible and the today list has no children.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_count_tips_norecord).getVisibility());
		assertEquals(0, today.getChildCount());
		addRecords(main, R.id.rb_add_pay, null, "7");
		addRecords(main, R.id.rb_add_income, null, "50");
		// The header checked below sums income 50.0 and pay 7.0 + 4.0 = 11.0, so this
		// rb_add_account record of 20 is not counted in it.
		addRecords(main, R.id.rb_add_account, null, "20");
		Calendar day = Calendar.getInstance();
		// Midnight of today still falls within today.
		addRecords(main, R.id.rb_add_pay, String.format("%tF 00:00", day), "4");
		day.add(Calendar.DATE, 1);
		// The same time tomorrow falls outside today, so its 8.0 must not show up in the list.
		addRecords(main, R.id.rb_add_pay, String.format("%tF 00:00", day), "8");
		assertEquals(View.GONE, main.findViewById(R.id.tv_count_tips_norecord).getVisibility());
		assertEquals(3, today.getChildCount());
		List<String> rows = texts(today);
		assertTrue(rows.toString(), rows.containsAll(List.of("( 收:￥50.0 /支:￥11.0 )", "工资", "50.0", "常用账户", "伙食费", "7.0", "4.0", "现金")));
		assertFalse(rows.toString(), rows.contains("8.0"));
		// The income category row comes before the pay category row.
		assertTrue(rows.indexOf("工资") < rows.indexOf("伙食费"));
	}

	@Test
	public void longPressDeletesTodayRecordsDownToTheNoRecordTip() {
		MainActivity main = TestSupport.startMain();
		addRecords(main, R.id.rb_add_pay, null, "7");
		addRecords(main, R.id.rb_add_pay, null, "9");
		ListView today = (ListView) main.findViewById(R.id.lv_count_today);
		// The dialog for row 0 names the 9.0 record, the one added last.
		assertEquals(List.of("删除账目", "伙食费 = ￥9.0", "取消", "确定"), rowDialog(today, 0, true));
		TestSupport.confirmDialog();
		assertEquals("账目删除成功!", lastToast());
		// After the 9.0 record is deleted, the header shows pay 7.0, and so does the page's pay
		// total.
		assertTrue(texts(today).toString(), texts(today).containsAll(List.of("( 收:￥0.0 /支:￥7.0 )", "7.0")));
		assertEquals("7.0", text(main, R.id.tv_total_pay));
		rowDialog(today, 0, true);
		TestSupport.confirmDialog();
		assertEquals("账目删除成功!", lastToast());
		// Once both records are deleted, the list is empty and the no-record tip shows again.
		assertEquals(0, today.getChildCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_count_tips_norecord).getVisibility());
		assertEquals("0.0", text(main, R.id.tv_total_pay));
		// The store still holds two records, and the today list shows none of them.
		assertEquals(2, new InformationDao().findInfoAll().size());
	}

	@Test
	public void historyTabAndYearPickerShowTotalsAndMonths() {
		MainActivity main = startWithYears();
		// The history tab shows the history block and hides the today block.
		main.findViewById(R.id.tv_count_history).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_count_history).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_count_today).getVisibility());
		pickYear(main, YEAR + "年");
		assertEquals(List.of("30.0", "10.0", "20.0"), totals(main));
		ListView months = (ListView) main.findViewById(R.id.lv_account_year);
		// Each month row gives month, income, pay and surplus: February 30.0 - 0.0 = 30.0, January
		// 0.0 - 10.0 = -10.0.
		assertEquals(List.of("02月", "30.0", "0.0", "30.0", "01月", "0.0", "10.0", "-10.0"), texts(months));

		// Back on the today tab, picking a year switches the page to the history block again.
		main.findViewById(R.id.tv_count_today).performClick();
		pickYear(main, "2019年");
		assertEquals("2019年", text(main, R.id.tv_year_choose_c));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_count_history).getVisibility());
		assertEquals(List.of("5.0", "6.0", "-1.0"), totals(main));
		// February has no row because 2019 has no records in it; only January and March are
		// listed.
		assertEquals(List.of("01月", "5.0", "5.0", "0.0", "03月", "0.0", "1.0", "-1.0"), texts(months));
		pickYear(main, YEAR + "年");
		assertEquals("02月", texts(months).get(0));

		// Records dated in the next year, to check which year a fresh main screen selects.
		String next = (Integer.parseInt(YEAR) + 1) + "";
		addRecords(main, R.id.rb_add_pay, next + "-01-05 10:00", "1");
		addRecords(main, R.id.rb_add_pay, next + "-02-05 10:00", "1");
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		again.findViewById(R.id.tv_count_history).performClick();
		TestSupport.settle();
		// A new main screen opened on history selects the next year instead of the current one.
		assertEquals(next + "年", text(again, R.id.tv_year_choose_c));
		assertEquals("01月", texts(again.findViewById(R.id.lv_account_year)).get(0));
	}

	@Test
	public void monthRowOpensDetailsWithTabsEditAndDelete() {
		MainActivity main = startWithYears();
		main.findViewById(R.id.tv_count_history).performClick();
		pickYear(main, "2019年");
		// In 2019, row 0 is January.
		shadowOf((ListView) main.findViewById(R.id.lv_account_year)).performItemClick(0);
		CountDetailsActivity details = TestSupport.next(main, CountDetailsActivity.class);
		TestSupport.settle();
		assertTrue(TestSupport.screenTexts(details).contains("01月份流水"));
		// Income 5.0 from 1 record; pay 5.0 from 2 records, 2.0 + 3.0.
		assertEquals("(￥5.0/1笔 )", text(details, R.id.tv_cd_income_info));
		assertEquals("(￥5.0/2笔 )", text(details, R.id.tv_cd_pay_info));
		ListView list = (ListView) details.findViewById(R.id.lv_account_month);
		// A day header with the day's pay of ￥5.0, then the 3.0 record before the 2.0 one.
		assertEquals(List.of("2019-01-10", "￥5.0", "伙食费", "3.0", "现金", "无", "伙食费", "2.0", "现金", "无"), texts(list));
		// The active tab is made unclickable; here the pay tab is active.
		assertFalse(details.findViewById(R.id.ll_cd_pay).isClickable());

		details.findViewById(R.id.ll_cd_income).performClick();
		TestSupport.settle();
		// Switching tabs makes income the unclickable one and the pay tab clickable again.
		assertFalse(details.findViewById(R.id.ll_cd_income).isClickable());
		assertTrue(details.findViewById(R.id.ll_cd_pay).isClickable());
		assertEquals(List.of("2019-01-10", "￥5.0", "工资", "5.0", "常用账户", "无"), texts(list));
		// A tap opens the edit dialog, and confirming it starts UpdateAccountActivity.
		assertEquals(List.of("修改账目", "工资 = ￥5.0", "取消", "确定"), rowDialog(list, 0, false));
		TestSupport.confirmDialog();
		assertEquals("com.jalrelia.xaccount.activity.UpdateAccountActivity",
				shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		details.findViewById(R.id.ll_cd_pay).performClick();
		TestSupport.settle();
		// A long press opens the delete dialog for the 3.0 record.
		assertEquals(List.of("删除账目", "伙食费 = ￥3.0", "取消", "确定"), rowDialog(list, 0, true));
		TestSupport.confirmDialog();
		assertEquals("账目删除成功!", lastToast());
		// Pay info drops to 2.0 from 1 record, and the day header total follows it.
		assertEquals("(￥2.0/1笔 )", text(details, R.id.tv_cd_pay_info));
		assertEquals(List.of("2019-01-10", "￥2.0", "伙食费", "2.0", "现金", "无"), texts(list));
	}
}
