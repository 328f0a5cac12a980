/*
 * Drives the accounts page of MainActivity and the per-account details screen under Robolectric,
 * checking balances computed from a fixed set of records. accountsPage writes the records through
 * InformationDao before Main is built, so the page's first load already sees them; transfer writes
 * the two linked records a transfer is made of. The details tests reach BankcardDetailsActivity
 * through the intent that a tapped row starts. The last two tests keep its in-tab load running on
 * a background thread to check what happens when the user switches tab or leaves before it ends.
 * Amounts are stored in tenths, so 500 shows as 50.0.
 */
package com.jalrelia.xaccount;

import static com.jalrelia.xaccount.RatioPageTest.YEAR;
import static com.jalrelia.xaccount.RatioPageTest.date;
import static com.jalrelia.xaccount.RatioPageTest.show;
import static com.jalrelia.xaccount.RatioPageTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrelia.xaccount.activity.BankcardDetailsActivity;
import com.jalrelia.xaccount.activity.ManageItemActivity;
import com.jalrelia.xaccount.activity.UpdateAccountActivity;
import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.db.dao.InformationDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The 账户现金 page and its account details screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountsPageTest {

	/**
	 * Writes a transfer as two halves with the same money and time: a 存款 record on account in
	 * whose partner is out, and a 取款 record on out whose partner is in. So transfer(100, "常用账户",
	 * "现金", …) moves 10.0 out of 现金 into 常用账户.
	 */
	static void transfer(int money, String in, String out, Date d) {
		InformationDao dao = new InformationDao();
		dao.addInfoForSaveOfAccount(money, "存款", in, out, "", show(d), d, d.getTime());
		dao.addInfoForGetOfAccount(money, "取款", out, in, "", show(d), d, d.getTime());
	}

	/**
	 * A fresh install; 现金 gets 50.0 income last month, this month 20.0 pay, 8.0 income, 10.0 out to
	 * 常用账户 and 4.0 in from it; 6.0 income two years ago; the app reopened on the accounts page.
	 */
	static MainActivity accountsPage(boolean futurePay) {
		// Main is started once before the inserts so the fresh install creates the two accounts
		// these records name.
		TestSupport.startMain();
		InformationDao dao = new InformationDao();
		// The first day of the previous month puts this 50.0 into the current month's 上期结余
		// whatever today's day is.
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		last.set(Calendar.DAY_OF_MONTH, 1);
		dao.addInfoForIncome(500, "工资", "现金", "", show(last.getTime()), last.getTime());
		// Two years back, this 6.0 lies outside the current month; it is the figure the picker
		// test reads for that year.
		dao.addInfoForIncome(60, "奖金", "现金", "", show(date(YEAR - 2, 3, 1)), date(YEAR - 2, 3, 1));
		dao.addInfoForPay(200, "伙食费", "现金", "", show(today(12)), today(12));
		transfer(100, "常用账户", "现金", today(11));
		dao.addInfoForIncome(80, "工资", "现金", "", show(today(10)), today(10));
		transfer(40, "现金", "常用账户", today(9));
		// A 3.0 pay dated next January, used to read a month that has not come yet.
		if (futurePay) {
			dao.addInfoForPay(30, "伙食费", "现金", "", show(date(YEAR + 1, 1, 15)), date(YEAR + 1, 1, 15));
		}
		// Main is built after the inserts so its setup loads them; openPage(main, 2) selects the
		// third page, 账户现金.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.openPage(main, 2);
		return main;
	}

	/**
	 * Texts of the i-th row of the account list in view order; getChildAt only reaches rows the
	 * ListView has created views for.
	 */
	static List<String> row(MainActivity main, int i) {
		ListView list = main.findViewById(R.id.lv_bankcard_account);
		return TestSupport.texts(list.getChildAt(i));
	}

	/**
	 * Expected texts of one account row: the name, the four column headings, then values[0..3] as
	 * carried-over balance, in, out and balance. Fewer than four values throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static List<String> balances(String account, String... values) {
		return List.of(account, "上期结余", "存入", "取出", "结余", values[0], values[1], values[2], values[3]);
	}

	@Test
	public void pageShowsBalancesOfCurrentMonth() {
		MainActivity main = accountsPage(false);
		// 现金: 上期结余 56.0 = 50.0 last month + 6.0 two years ago; 存入 12.0 = 8.0 income + 4.0 transfer
		// in; 取出 30.0 = 20.0 pay + 10.0 transfer out; 结余 = 56.0 + 12.0 − 30.0 = 38.0.
		assertEquals(balances("现金", "56.0", "12.0", "30.0", "38.0"), row(main, 0));
		// 常用账户 starts at 0.0, receives the 10.0 transfer and gives 4.0 back, leaving 6.0.
		assertEquals(balances("常用账户", "0.0", "10.0", "4.0", "6.0"), row(main, 1));
	}

	@Test
	public void pickersRecomputeAndFutureMonthToasts() {
		MainActivity main = accountsPage(true);
		main.findViewById(R.id.tv_year_choose_b).performClick();
		TestSupport.pickFromPopup((YEAR - 2) + "年");
		main.findViewById(R.id.tv_month_choose_b).performClick();
		TestSupport.pickFromPopup("全年");
		// Over the whole year two years back nothing comes before the 6.0 income, so it shows as
		// 存入 with 上期结余 0.0.
		assertEquals(balances("现金", "0.0", "6.0", "0.0", "6.0"), row(main, 0));
		main.findViewById(R.id.tv_month_choose_b).performClick();
		TestSupport.pickFromPopup("04月");
		// In April of that year the March income has become carried-over balance, and the month
		// itself has no movement.
		assertEquals(balances("现金", "6.0", "0.0", "0.0", "6.0"), row(main, 0));

		main.findViewById(R.id.tv_year_choose_b).performClick();
		TestSupport.pickFromPopup((YEAR + 1) + "年");
		main.findViewById(R.id.tv_month_choose_b).performClick();
		TestSupport.pickFromPopup("01月");
		// A month after the current one still brings up the toast, but the row is computed anyway:
		// 38.0 carried over and the 3.0 future pay taken out gives 35.0.
		assertEquals("01月还未到 !", TestSupport.lastToast());
		assertEquals(balances("现金", "38.0", "0.0", "3.0", "35.0"), row(main, 0));
	}

	@Test
	public void shortcutOpensAccountManagement() {
		MainActivity main = accountsPage(false);
		main.findViewById(R.id.tv_account_manage).performClick();
		// The shortcut starts ManageItemActivity; building it from the same intent shows it opens
		// for accounts, as its title 管理账户 says.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ManageItemActivity.class.getName(), next.getComponent().getClassName());
		ManageItemActivity manage = Robolectric.buildActivity(ManageItemActivity.class, next).setup().get();
		assertEquals("管理账户", ((TextView) manage.findViewById(R.id.tv_title)).getText().toString());
	}

	/** Taps the 现金 row and opens the details screen it starts. */
	static ActivityController<BankcardDetailsActivity> openDetails() {
		MainActivity main = accountsPage(false);
		ListView list = main.findViewById(R.id.lv_bankcard_account);
		// Clicking row 0 starts the details screen for 现金; it is built from the captured intent,
		// and settle lets its first load finish before the caller reads views.
		list.performItemClick(list.getChildAt(0), 0, 0);
		ActivityController<BankcardDetailsActivity> details = Robolectric.buildActivity(BankcardDetailsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		TestSupport.settle();
		return details;
	}

	static String text(BankcardDetailsActivity details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	/** Category, amount and transfer account of each row of the details list. */
	static List<String> rows(BankcardDetailsActivity details) {
		ListView list = details.findViewById(R.id.lv_bank_month);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Joins category, amount and partner text with single spaces, so a row with no
			// transfer partner ends in a trailing space, as in "工资 8.0 ".
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_bank_item)).getText() + " "
					+ ((TextView) list.getChildAt(i).findViewById(R.id.tv_bank_money)).getText() + " "
					+ ((TextView) list.getChildAt(i).findViewById(R.id.tv_bank_acount)).getText());
		}
		return out;
	}

	@Test
	public void detailsShowSummariesAndInTab() {
		BankcardDetailsActivity details = openDetails().get();
		// The screen opens on the in tab: 12.0 over two records (8.0 income, 4.0 transfer in); the
		// out summary counts the 20.0 pay and the 10.0 transfer out.
		assertEquals("现金-" + RatioPageTest.MONTH + "流水", text(details, R.id.tv_title));
		assertEquals("(￥12.0/2笔 )", text(details, R.id.tv_bank_save_info));
		assertEquals("(￥30.0/2笔 )", text(details, R.id.tv_bank_get_info));
		assertEquals(List.of("工资 8.0 ", "存款 4.0 转出: 常用账户"), rows(details));
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The date field shows today's date.
		assertEquals(day, text(details, R.id.tv_bank_date));
	}

	@Test
	public void tabsSwitchBetweenOutAndIn() {
		BankcardDetailsActivity details = openDetails().get();
		details.findViewById(R.id.ll_bank_get).performClick();
		// Each tab tap reloads the list, so settle runs before the rows are read; tapping the in
		// tab again brings back the first rows.
		TestSupport.settle();
		assertEquals(List.of("伙食费 20.0 ", "取款 10.0 转入: 常用账户"), rows(details));
		details.findViewById(R.id.ll_bank_save).performClick();
		TestSupport.settle();
		assertEquals(List.of("工资 8.0 ", "存款 4.0 转出: 常用账户"), rows(details));
	}

	@Test
	public void detailsEditAndDeleteTransferWithItsPair() {
		ActivityController<BankcardDetailsActivity> controller = openDetails();
		BankcardDetailsActivity details = controller.get();
		ListView list = details.findViewById(R.id.lv_bank_month);
		// Tapping a record first opens a dialog reading "category = ￥amount"; confirming it starts
		// UpdateAccountActivity.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("工资 = ￥8.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText());
		TestSupport.confirmDialog();
		UpdateAccountActivity update = Robolectric.buildActivity(UpdateAccountActivity.class,
				shadowOf(details).getNextStartedActivity()).setup().get();
		TestSupport.settle();
		update.findViewById(R.id.tv_update_count_item).performClick();
		TestSupport.pickFromPopup("奖金");
		update.findViewById(R.id.bt_update_save_yes).performClick();
		assertEquals("账目修改成功!", TestSupport.lastToast());
		// The details list reloads on resume, so pause and resume stand for coming back from the
		// update screen; the record keeps 8.0 and now reads 奖金.
		controller.pause().resume();
		TestSupport.settle();
		assertEquals(List.of("奖金 8.0 ", "存款 4.0 转出: 常用账户"), rows(details));

		// A long press on the 4.0 transfer row deletes it; the loop below checks that the 取款 half
		// on 常用账户 is gone too, since both halves carry money 40.
		list.getChildAt(1).performLongClick();
		assertEquals("删除账目", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText());
		TestSupport.confirmDialog();
		assertEquals("账目删除成功!", TestSupport.lastToast());
		assertEquals(List.of("奖金 8.0 "), rows(details));
		// Only the 8.0 record is left on the in side, so the summary drops to one record.
		assertEquals("(￥8.0/1笔 )", text(details, R.id.tv_bank_save_info));
		for (InformationDB info : new InformationDao().findInfoAll()) {
			assertNotEquals(40, info.getMoney());
		}
	}

	/** Opens 现金's details with 150 more incomes today, so the in tab's load runs a while. */
	static ActivityController<BankcardDetailsActivity> openSlowDetails() {
		MainActivity main = accountsPage(false);
		// 150 extra incomes make the in tab's load long enough to still be running when setup
		// returns; settle is not called, so the caller gets the screen mid-load.
		for (int i = 0; i < 150; i++) {
			new InformationDao().addInfoForIncome(10, "奖金", "现金", "", show(today(8)), today(8));
		}
		ListView list = main.findViewById(R.id.lv_bankcard_account);
		list.performItemClick(list.getChildAt(0), 0, 0);
		return Robolectric.buildActivity(BankcardDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	static void awaitLoads() {
		// Polls until no live thread has a class whose simple name begins with "Bankcard", which
		// is how the tests tell the details screen's loads have ended; settle then runs before
		// views are read.
		TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getSimpleName().startsWith("Bankcard")));
		TestSupport.settle();
	}

	@Test
	public void outTabTappedWhileInLoadsKeepsTheOutList() {
		BankcardDetailsActivity details = openSlowDetails().get();
		// The out tab is tapped while the in load still runs; after both end the list must hold
		// the out rows, so the late in result must not replace them.
		details.findViewById(R.id.ll_bank_get).performClick();
		awaitLoads();
		assertEquals(List.of("伙食费 20.0 ", "取款 10.0 转入: 常用账户"), rows(details));
	}

	@Test
	public void leavingWhileInLoadsDoesNotCrash() {
		// A one-element array lets the lambda record the exception, since a lambda can only
		// capture effectively final locals.
		Throwable[] crash = { null };
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on background threads do not fail the test by themselves, so the default
		// handler is swapped to catch any the load throws; finally puts the old handler back for
		// later tests.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		try {
			ActivityController<BankcardDetailsActivity> details = openSlowDetails();
			// The back icon is tapped and the activity destroyed while the load still runs;
			// awaitLoads then lets that load finish against a destroyed screen.
			details.get().findViewById(R.id.iv_left).performClick();
			details.pause().stop().destroy();
			awaitLoads();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		assertNull(crash[0]);
	}
}
