/*
 * Robolectric tests for the expense ratio page of the main screen and the per-category details
 * screen it opens. Each test seeds pays and one income through the information DAO, then builds a
 * new main activity so the page loads them, and reads rows as lists of their texts. The expected
 * amounts are one tenth of the seeded ones, and shares are each category's part of the chosen
 * period's pay total. Edits in the details screen come back through an activity result that the
 * tests hand over themselves.
 */
package com.jalrelia.xaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrelia.xaccount.activity.ManageItemActivity;
import com.jalrelia.xaccount.activity.RatioDetailsActivity;
import com.jalrelia.xaccount.activity.UpdateAccountActivity;
import com.jalrelia.xaccount.db.dao.InformationDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The 支出比例 page and its details screen. */
@RunWith(RobolectricTestRunner.class)
public class RatioPageTest {

	/**
	 * The current year and month, in the forms the pickers and the details title show.
	 */
	static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
	static final String MONTH = new SimpleDateFormat("MM月").format(new Date());

	/** Today at the given hour: always inside the current day and month. */
	static Date today(int hour) {
		Calendar c = Calendar.getInstance();
		// Only hour and minute are set, so the date stays today's and the seconds keep the clock's
		// value.
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		return c.getTime();
	}

	static Date date(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// The month is taken 1-based and shifted for Calendar, which counts from zero; each such
		// date is at 10:00.
		c.set(year, month - 1, day, 10, 0);
		return c.getTime();
	}

	static String show(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
	}

	static void pay(int money, String category, String remark, Date date) {
		// Each pay comes from the cash account and its money is passed unscaled.
		new InformationDao().addInfoForPay(money, category, "现金", remark, show(date), date);
	}

	/** A fresh install with pays this month, one last year and an income; the app reopened on the ratio page. */
	static MainActivity ratioPage(Date... extraPays) {
		// The activity startMain returns is dropped, and a new one is built after seeding so the
		// ratio page reads the stored pays.
		TestSupport.startMain();
		// This month: 伙食费 is 300 + 20 = 320 and 交通费 is 100, a pay total of 420. The last-year pay
		// and the income stay out of the current month.
		pay(300, "伙食费", "午饭", today(12));
		pay(20, "伙食费", "早饭", today(8));
		pay(100, "交通费", "", today(9));
		pay(50, "伙食费", "", date(YEAR - 1, 3, 1));
		new InformationDao().addInfoForIncome(900, "工资", "现金", "", show(today(9)), today(9));
		for (Date d : extraPays) {
			// Each extra date gets a 伙食费 pay of 70.
			pay(70, "伙食费", "", d);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.openPage(main, 1);
		return main;
	}

	static ListView list(MainActivity main) {
		return main.findViewById(R.id.lv_ratio_item);
	}

	static List<String> row(ListView list, int i) {
		return TestSupport.texts(list.getChildAt(i));
	}

	@Test
	public void pageShowsCurrentMonthShares() {
		ListView list = list(ratioPage());
		assertEquals(2, list.getChildCount());
		// Worked: 320 of 420 is 76.2 percent, shown as 76% with 32.0; 100 of 420 is 23.8 percent,
		// shown as 24% with 10.0.
		assertEquals(List.of("伙食费", "76%", "32.0"), row(list, 0));
		assertEquals(List.of("交通费", "24%", "10.0"), row(list, 1));
		ProgressBar bar = list.getChildAt(0).findViewById(R.id.progressBar_ratio);
		// The bar's maximum is the month's total and its progress is the row's amount, both
		// unscaled.
		assertEquals(420, bar.getMax());
		assertEquals(320, bar.getProgress());
	}

	@Test
	public void pickersReloadRowsAndFutureMonthToasts() {
		MainActivity main = ratioPage(date(YEAR + 1, 1, 15));
		main.findViewById(R.id.tv_year_choose_r).performClick();
		TestSupport.pickFromPopup(YEAR + "年");
		main.findViewById(R.id.tv_month_choose_r).performClick();
		// With the whole current year chosen, the figures are unchanged: this year's only pays
		// fall in this month, and next year's pay stays out.
		TestSupport.pickFromPopup("全年");
		ListView list = list(main);
		assertEquals(List.of("伙食费", "76%", "32.0"), row(list, 0));

		main.findViewById(R.id.tv_year_choose_r).performClick();
		// The whole-year choice carries over, so the previous year holds only the 50 pay, shown as
		// 5.0 at 100%.
		TestSupport.pickFromPopup((YEAR - 1) + "年");
		assertEquals(1, list.getChildCount());
		assertEquals(List.of("伙食费", "100%", "5.0"), row(list, 0));

		main.findViewById(R.id.tv_year_choose_r).performClick();
		TestSupport.pickFromPopup((YEAR + 1) + "年");
		main.findViewById(R.id.tv_month_choose_r).performClick();
		TestSupport.pickFromPopup("01月");
		// Picking January of next year warns that the month has not come, yet the label and rows
		// still switch to it, showing the 70 pay as 7.0.
		assertEquals("01月还未到 !", TestSupport.lastToast());
		assertEquals("01月", ((TextView) main.findViewById(R.id.tv_month_choose_r)).getText().toString());
		assertEquals(List.of("伙食费", "100%", "7.0"), row(list, 0));
	}

	@Test
	public void shortcutOpensExpenseCategories() {
		MainActivity main = ratioPage();
		main.findViewById(R.id.tv_ratio_type).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ManageItemActivity.class.getName(), next.getComponent().getClassName());
		ManageItemActivity manage = Robolectric.buildActivity(ManageItemActivity.class, next).setup().get();
		assertEquals("支出类别", ((TextView) manage.findViewById(R.id.tv_title)).getText().toString());
	}

	/** Taps the first row of the ratio page and opens the details screen it starts. */
	static RatioDetailsActivity openDetails() {
		MainActivity main = ratioPage();
		ListView list = list(main);
		// Row 0 is 伙食费, the larger share.
		list.performItemClick(list.getChildAt(0), 0, 0);
		RatioDetailsActivity details = Robolectric.buildActivity(RatioDetailsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		TestSupport.settle();
		return details;
	}

	static String title(RatioDetailsActivity details) {
		return ((TextView) details.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void detailsListCategoryPaysByDay() {
		RatioDetailsActivity details = openDetails();
		assertEquals("伙食费-" + MONTH + "流水", title(details));
		ListView list = details.findViewById(R.id.lv_ratio_details);
		assertEquals(2, list.getChildCount());
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Both 伙食费 pays fall today, so only the first row carries the day and its total 32.0; the
		// 12:00 pay comes before the 08:00 one.
		assertEquals(List.of(day, "￥32.0", "30.0", "现金", "午饭"), row(list, 0));
		assertEquals(List.of("2.0", "现金", "早饭"), row(list, 1));
	}

	/** Taps a details row, confirms 修改账目 and opens the edit screen it starts for result. */
	static UpdateAccountActivity edit(RatioDetailsActivity details) {
		ListView list = details.findViewById(R.id.lv_ratio_details);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("修改账目", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText());
		TestSupport.confirmDialog();
		// The edit screen is started for a result, so its intent is taken from the for-result
		// record.
		UpdateAccountActivity update = Robolectric.buildActivity(UpdateAccountActivity.class,
				shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
		TestSupport.settle();
		return update;
	}

	static void returnResult(RatioDetailsActivity details, UpdateAccountActivity update) {
		// The update's result code and intent are handed to the details screen by hand, as if the
		// update had returned.
		shadowOf(details).receiveResult(update.getIntent(), shadowOf(update).getResultCode(),
				shadowOf(update).getResultIntent());
		TestSupport.settle();
	}

	@Test
	public void detailsEditReloadsUnderNewCategoryAndDeleteReloads() {
		RatioDetailsActivity details = openDetails();
		UpdateAccountActivity update = edit(details);
		update.findViewById(R.id.bt_update_save_no).performClick();
		// Leaving without saving returns no category, and the title keeps 伙食费.
		assertNull(shadowOf(update).getResultIntent().getStringExtra("info_category"));
		returnResult(details, update);
		assertEquals("伙食费-" + MONTH + "流水", title(details));

		update = edit(details);
		update.findViewById(R.id.tv_update_count_item).performClick();
		TestSupport.pickFromPopup("交通费");
		// Moving the 300 pay to 交通费 makes the details reload under that category. Today it then
		// holds 300 + 100 = 400 in two rows, with a day total of ￥40.0.
		update.findViewById(R.id.bt_update_save_yes).performClick();
		assertEquals("账目修改成功!", TestSupport.lastToast());
		returnResult(details, update);
		assertEquals("交通费-" + MONTH + "流水", title(details));
		ListView list = details.findViewById(R.id.lv_ratio_details);
		assertEquals(2, list.getChildCount());
		assertEquals("￥40.0", row(list, 0).get(1));

		list.getChildAt(0).performLongClick();
		assertEquals("删除账目", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText());
		TestSupport.confirmDialog();
		assertEquals("账目删除成功!", TestSupport.lastToast());
		assertEquals(1, list.getChildCount());
		// Deleting leaves three of the four seeded pays.
		assertEquals(3, new InformationDao().findInfoAllForPay().size());
	}
}
