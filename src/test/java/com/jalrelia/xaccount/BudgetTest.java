/*
 * Exercises the 支出预算 page of Main, AddbudgetActivity and BudgetDetailsActivity by driving views as
 * a user would. Pays go straight into InformationDao and budgets go through the add screen.
 * backToMain reruns Main's pause and resume and waits for a new adapter, because the page fills
 * its list asynchronously. The fields main and list are set by openBudgetPage and read by the
 * other instance helpers, so it runs first in each test. A row reads budget, alert as
 * amount/percent, spent and remaining, where remaining = budget + alert − spent.
 */
package com.jalrelia.xaccount;

import static com.jalrelia.xaccount.TestSupport.text;
import static com.jalrelia.xaccount.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrelia.calculator.CalculatorActivity;
import com.jalrelia.xaccount.activity.AddbudgetActivity;
import com.jalrelia.xaccount.activity.BudgetDetailsActivity;
import com.jalrelia.xaccount.db.BudgetDB;
import com.jalrelia.xaccount.db.dao.BudgetDao;
import com.jalrelia.xaccount.db.dao.InformationDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** The 支出预算 page, the add-budget screen and the budget details. */
@RunWith(RobolectricTestRunner.class)
public class BudgetTest {

	/**
	 * Set by openBudgetPage and read by the other instance helpers.
	 */
	private MainActivity main;
	private ListView list;

	/** Main's 4th tab "支出预算", after its first load. */
	private void openBudgetPage() {
		main = TestSupport.startMain();
		((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(3).performClick();
		list = main.findViewById(R.id.lv_budget);
		TestSupport.waitFor(() -> list.getAdapter() != null);
	}

	private AddbudgetActivity openAdd() {
		main.findViewById(R.id.tv_budget_add).performClick();
		return next(main, AddbudgetActivity.class);
	}

	/** The user is back on Main: it pauses and resumes, the page reloads. */
	private void backToMain() {
		// The old adapter is kept to tell when the reload has replaced it; the wait also needs
		// every row to have a view so row(i) can read any of them.
		ListAdapter old = list.getAdapter();
		Instrumentation in = new Instrumentation();
		in.callActivityOnPause(main);
		in.callActivityOnResume(main);
		TestSupport.waitFor(() -> list.getAdapter() != old && list.getChildCount() == list.getCount());
	}

	private String counts() {
		// The three counters joined, e.g. "1次0次1次".
		return text(main, R.id.tv_budget_ok) + text(main, R.id.tv_budget_little) + text(main, R.id.tv_budget_big);
	}

	private List<String> row(int i) {
		return TestSupport.texts(list.getChildAt(i));
	}

	/** Taps a date field, sets the dialog's picker and confirms with "确  定". */
	private static void pickDate(Activity a, int id, int y, int m, int d) {
		a.findViewById(id).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(y, m - 1, d);
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("确  定", ok.getText().toString());
		ok.performClick();
		TestSupport.idle();
		assertFalse(dialog.isShowing());
	}

	private static ListView percentPopup(AddbudgetActivity add) {
		add.findViewById(R.id.tv_add_percent_choose).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView();
	}

	/** Enters a budget on the add screen as a user does and saves it. */
	private void addBudget(int radio, int y, int m, int d, String money, int percentItem) {
		AddbudgetActivity add = openAdd();
		add.findViewById(radio).performClick();
		pickDate(add, R.id.tv_add_date_start, y, m, d);
		((EditText) add.findViewById(R.id.et_add_budget_money)).setText(money);
		// Item i of the popup is (i + 1) × 10 percent, so 0 picks 10% and 1 picks 20%.
		percentPopup(add).performItemClick(null, percentItem, percentItem);
		add.findViewById(R.id.bt_add_save).performClick();
		// A good save toasts 添加成功! and closes the screen.
		assertEquals("添加成功!", TestSupport.lastToast());
		assertTrue(add.isFinishing());
	}

	private static void pay(int money, int y, int m, int d, int h) {
		Calendar c = Calendar.getInstance();
		// The month is 1-based here and reduced for Calendar; the shown text uses the same hour
		// with minutes 00.
		c.set(y, m - 1, d, h, 0, 0);
		new InformationDao().addInfoForPay(money, "伙食费", "现金", "", String.format("%d-%02d-%02d %02d:00", y, m, d, h),
				c.getTime());
	}

	private static String day(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static void pressBack(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void pageCountsStatusesAndShowsRowsNewestFirst() {
		openBudgetPage();
		assertEquals("0次0次0次", counts());
		// In tenths: 80.0 in May 2024, 105.0 on 28 Feb 2025, 120.0 on 9 Mar 2025 and 99.9 on 10
		// Mar 2025, the last outside the week budget.
		pay(800, 2024, 5, 1, 12);
		pay(1050, 2025, 2, 28, 12);
		pay(1200, 2025, 3, 9, 12);
		pay(999, 2025, 3, 10, 12);
		addBudget(R.id.rb_add_year, 2024, 1, 1, "100", 0);
		addBudget(R.id.rb_add_month, 2025, 2, 1, "100", 0);
		// The week from 3 March with a 20% alert ends on 9 March, so it sums 120.0 only.
		addBudget(R.id.rb_add_week, 2025, 3, 3, "100", 1);
		backToMain();
		assertEquals("1次1次1次", counts());
		// Week: alert 20.0 = 20% of 100.0, spent 120.0, remaining 100 + 20 − 120 = 0.0; it is row
		// 0 as the budget added last and starting latest.
		assertEquals(List.of("周: 03-03 ~ 03-09", "预算", "预警", "已用", "剩余", "100.0", "20.0/20%", "120.0", "0.0"), row(0));
		// Month: 105.0 spent, remaining 100 + 10 − 105 = 5.0.
		assertEquals(List.of("月: 02-01 ~ 02-28", "预算", "预警", "已用", "剩余", "100.0", "10.0/10%", "105.0", "5.0"), row(1));
		// Year 2024: 80.0 spent, remaining 100 + 10 − 80 = 30.0.
		assertEquals(List.of("年: 2024-01-01 ~ 2024-12-31", "预算", "预警", "已用", "剩余", "100.0", "10.0/10%", "80.0",
				"30.0"), row(2));
		// Remaining colour per row: red for the week at budget + alert, dark green for the month
		// between budget and budget + alert, blue for the year under budget.
		int[] colours = { Color.RED, Color.rgb(0, 94, 0), Color.BLUE };
		for (int i = 0; i < 3; i++) {
			assertEquals(colours[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_budget_l_surplus)).getCurrentTextColor());
		}
	}

	@Test
	public void statusBoundsAreAmountAndAmountPlusAlert() {
		openBudgetPage();
		// 100.0 on 31 January and 110.0 on 1 February equal the budget and budget + alert of two
		// 100.0/10% budgets.
		pay(1000, 2025, 1, 31, 12);
		pay(1100, 2025, 2, 1, 12);
		addBudget(R.id.rb_add_month, 2025, 1, 1, "100", 0);
		addBudget(R.id.rb_add_month, 2025, 2, 1, "100", 0);
		backToMain();
		// Spending equal to the budget counts in the first counter and spending equal to budget +
		// alert in the third; none falls in the middle.
		assertEquals("1次0次1次", counts());
		// Row 0 is February with 100 + 10 − 110 = 0.0 left; row 1 is January with 10.0 left.
		assertEquals("0.0", row(0).get(8));
		assertEquals("10.0", row(1).get(8));
	}

	@Test
	public void addScreenOpensAtMonthFromTodayWithTenPercent() {
		openBudgetPage();
		AddbudgetActivity add = openAdd();
		Calendar c = Calendar.getInstance();
		String today = day(c);
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.DAY_OF_MONTH, -1);
		// Defaults: start today, end one month later less a day, alert 10%; the texts come in
		// screen order.
		assertEquals(List.of("添加预算", "按月", "按周", "按年", today, day(c), "10%", "保存"), TestSupport.screenTexts(add));
		assertTrue(((RadioButton) add.findViewById(R.id.rb_add_month)).isChecked());
	}

	@Test
	public void periodRadiosRecomputeTheEnd() {
		openBudgetPage();
		AddbudgetActivity add = openAdd();
		pickDate(add, R.id.tv_add_date_start, 2024, 2, 10);
		// From 2024-02-10 a week ends on 02-16, a year on 2025-02-09 and a month on 03-09, each
		// period less one day, while the start stays put.
		add.findViewById(R.id.rb_add_week).performClick();
		assertEquals("2024-02-16", text(add, R.id.tv_add_date_end));
		add.findViewById(R.id.rb_add_year).performClick();
		assertEquals("2025-02-09", text(add, R.id.tv_add_date_end));
		add.findViewById(R.id.rb_add_month).performClick();
		assertEquals("2024-03-09", text(add, R.id.tv_add_date_end));
		assertEquals("2024-02-10", text(add, R.id.tv_add_date_start));
	}

	@Test
	public void dateDialogsSetOneSideAndRecomputeTheOther() {
		openBudgetPage();
		AddbudgetActivity add = openAdd();
		pickDate(add, R.id.tv_add_date_start, 2025, 2, 10);
		assertEquals("2025-02-10", text(add, R.id.tv_add_date_start));
		assertEquals("2025-03-09", text(add, R.id.tv_add_date_end));
		// Setting the end works backwards: 06-30 minus a month plus a day gives 05-31.
		pickDate(add, R.id.tv_add_date_end, 2025, 6, 30);
		assertEquals("2025-05-31", text(add, R.id.tv_add_date_start));
		assertEquals("2025-06-30", text(add, R.id.tv_add_date_end));

		add.findViewById(R.id.tv_add_date_start).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		DatePicker picker = dialog.findViewById(R.id.date_picker);
		// Reopening the start dialog shows the current start; month 4 is May because DatePicker
		// counts from 0.
		assertEquals(2025, picker.getYear());
		assertEquals(4, picker.getMonth());
		assertEquals(31, picker.getDayOfMonth());
		picker.updateDate(2020, 0, 1);
		// The negative button closes the dialog without applying the 2020 date.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertFalse(dialog.isShowing());
		assertEquals("2025-05-31", text(add, R.id.tv_add_date_start));
	}

	@Test
	public void percentPopupSetsTheChosenPercent() {
		openBudgetPage();
		AddbudgetActivity add = openAdd();
		ListView items = percentPopup(add);
		// Ten options from 10% to 100%; picking index 2 sets 30% and closes the popup.
		assertEquals(10, items.getAdapter().getCount());
		assertEquals("10%", items.getAdapter().getItem(0));
		assertEquals("100%", items.getAdapter().getItem(9));
		items.performItemClick(null, 2, 2);
		assertEquals("30%", text(add, R.id.tv_add_percent_choose));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void amountComesFromTheCalculator() {
		openBudgetPage();
		AddbudgetActivity add = openAdd();
		EditText money = add.findViewById(R.id.et_add_budget_money);
		money.setText("12.5");
		add.findViewById(R.id.iv_add_budget_calculator).performClick();
		ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
		// The calculator is started with request code 100 and prefilled from the field.
		assertEquals(100, started.requestCode);
		Activity calc = Robolectric.buildActivity(CalculatorActivity.class, started.intent).setup().get();
		assertTrue(TestSupport.screenTexts(calc).contains("12.5"));
		// Each key is found among the decor view's touchable Buttons by its text and clicked.
		for (String key : new String[] { "×", "2", "OK" }) {
			for (View v : calc.getWindow().getDecorView().getTouchables()) {
				if (v instanceof Button && key.equals(((Button) v).getText().toString())) {
					v.performClick();
				}
			}
		}
		ShadowActivity shadowCalc = shadowOf(calc);
		// OK returns result code 101 with the product as "money_result": 12.5 × 2 = 25.
		assertEquals(101, shadowCalc.getResultCode());
		assertEquals("25", shadowCalc.getResultIntent().getStringExtra("money_result"));
		// A canceled result leaves the field alone; only code 101 writes 25.0.
		shadowOf(add).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals("12.5", money.getText().toString());
		shadowOf(add).receiveResult(started.intent, 101, shadowCalc.getResultIntent());
		assertEquals("25.0", money.getText().toString());
	}

	@Test
	public void calculatorResultWithHalfHundredthRoundsUp() {
		openBudgetPage();
		AddbudgetActivity add = openAdd();
		TestSupport.calculate(add, R.id.iv_add_budget_calculator, "1", ".", "0", "5");
		// 1.05 from the calculator is shown rounded half up as 1.1.
		assertEquals("1.1", text(add, R.id.et_add_budget_money));
	}

	@Test
	public void remarkClearIconClearsTheRemark() {
		openBudgetPage();
		AddbudgetActivity add = openAdd();
		EditText remark = add.findViewById(R.id.at_add_remark_budget);
		View clear = add.findViewById(R.id.iv_budget_remark_del);
		assertEquals(View.INVISIBLE, clear.getVisibility());
		remark.setText("伙食");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", remark.getText().toString());
		assertEquals(View.INVISIBLE, clear.getVisibility());
	}

	@Test
	public void saveStoresTheBudgetAndTheListShowsIt() {
		openBudgetPage();
		AddbudgetActivity add = openAdd();
		pickDate(add, R.id.tv_add_date_start, 2025, 4, 1);
		((EditText) add.findViewById(R.id.et_add_budget_money)).setText("12.34");
		((EditText) add.findViewById(R.id.at_add_remark_budget)).setText("四月");
		add.findViewById(R.id.bt_add_save).performClick();
		assertEquals("添加成功!", TestSupport.lastToast());
		assertTrue(add.isFinishing());
		BudgetDB saved = (BudgetDB) new BudgetDao().findBudgetDBAll().get(0);
		// 12.34 is stored as 123 tenths, the month period as cycle 1 and the alert as percent 10;
		// the end is the start plus a month less a day.
		assertEquals(123, saved.getMoney());
		assertEquals(1, saved.getCycle());
		assertEquals(10, saved.getMoney_limit());
		assertEquals("四月", saved.getRemark());
		assertEquals("2025-04-30", saved.getDate_end_show());
		backToMain();
		assertEquals("1次0次0次", counts());
		// Budget 12.3, alert 10% of it 1.2, nothing spent, remaining 12.3 + 1.2 = 13.5.
		assertEquals(List.of("月: 04-01 ~ 04-30", "预算", "预警", "已用", "剩余", "12.3", "1.2/10%", "0.0", "13.5"), row(0));
	}

	@Test
	public void saveRejectsAnEmptyOrTooSmallAmount() {
		openBudgetPage();
		AddbudgetActivity add = openAdd();
		EditText money = add.findViewById(R.id.et_add_budget_money);
		// An empty field, zero, 0.05 (below one tenth) and a lone dot are each refused, and no
		// budget is stored.
		for (String typed : new String[] { "", "0.0", "0.05", "." }) {
			money.setText(typed);
			add.findViewById(R.id.bt_add_save).performClick();
			assertEquals("请输入金额!", TestSupport.lastToast());
		}
		assertFalse(add.isFinishing());
		assertTrue(new BudgetDao().findBudgetDBAll().isEmpty());
	}

	@Test
	public void detailsShowDatesSpentAndThePeriodsPaysByDay() {
		openBudgetPage();
		// Three May pays, two on the same day, and one in June outside the period.
		pay(300, 2025, 5, 2, 9);
		pay(200, 2025, 5, 2, 18);
		pay(150, 2025, 5, 20, 12);
		pay(999, 2025, 6, 1, 12);
		addBudget(R.id.rb_add_month, 2025, 5, 1, "100", 0);
		backToMain();
		list.performItemClick(list.getChildAt(0), 0, 0);
		BudgetDetailsActivity details = next(main, BudgetDetailsActivity.class);
		ListView records = details.findViewById(R.id.lv_budget_one);
		// The list is filled asynchronously; three record rows mean the load is done.
		TestSupport.waitFor(() -> records.getAdapter() != null && records.getChildCount() == 3);
		// Summary 30 + 20 + 15 = 65.0 over three records; days come latest first, each with a
		// header and its total (05-02: 30.0 + 20.0 = 50.0), and that header is followed by both
		// records, 20.0 before 30.0.
		assertEquals(List.of("预算期-流水", "从: 2025-05-01", "到: 2025-05-31", "(￥65.0/3笔 )",
				"2025-05-20", "￥15.0", "伙食费", "15.0", "现金", "无",
				"2025-05-02", "￥50.0", "伙食费", "20.0", "现金", "无",
				"伙食费", "30.0", "现金", "无"), TestSupport.screenTexts(details));
	}

	@Test
	public void longPressDeletesThatBudgetAfterConfirmingItsDates() {
		openBudgetPage();
		// 200.0 in January puts that month's budget in the third counter, while the empty March
		// week counts in the first.
		pay(2000, 2025, 1, 5, 12);
		addBudget(R.id.rb_add_month, 2025, 1, 1, "100", 0);
		addBudget(R.id.rb_add_week, 2025, 3, 3, "100", 0);
		backToMain();
		assertEquals("1次0次1次", counts());

		list.getChildAt(0).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirm text names the start and end of the long-pressed budget, row 0, which is the
		// week.
		assertEquals(List.of("删除预算", "确定要删除吗? 2025-03-03~2025-03-09", "取消", "确定"),
				TestSupport.texts(dialog.getWindow().getDecorView()));
		// Cancel closes the dialog and keeps both budgets.
		dialog.findViewById(R.id.button_dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2, new BudgetDao().findBudgetDBAll().size());

		list.getChildAt(0).performLongClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_dialog_confirm).performClick();
		assertEquals("成功删除 !", TestSupport.lastToast());
		assertFalse(dialog.isShowing());
		// The list reloads asynchronously after the delete, so the test waits for its single row.
		TestSupport.waitFor(() -> list.getChildCount() == 1);
		assertEquals("0次0次1次", counts());
		assertEquals("月: 01-01 ~ 01-31", row(0).get(0));
		assertEquals("2025-01-01", ((BudgetDB) new BudgetDao().findBudgetDBAll().get(0)).getDate_start_show());
	}

	@Test
	public void titleLeftAndBackCloseAddAndDetails() {
		openBudgetPage();
		addBudget(R.id.rb_add_month, 2025, 1, 1, "100", 0);
		backToMain();
		// Two add screens and two details screens; even indices close through the title's left
		// icon and odd ones through the back key.
		Activity[] screens = { openAdd(), openAdd(), null, null };
		list.performItemClick(list.getChildAt(0), 0, 0);
		screens[2] = next(main, BudgetDetailsActivity.class);
		list.performItemClick(list.getChildAt(0), 0, 0);
		screens[3] = next(main, BudgetDetailsActivity.class);
		for (int i = 0; i < 4; i++) {
			if (i % 2 == 0) {
				screens[i].findViewById(R.id.iv_left).performClick();
			} else {
				pressBack(screens[i]);
			}
			assertTrue(screens[i].isFinishing());
		}
	}
}
