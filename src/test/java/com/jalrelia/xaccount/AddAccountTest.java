/*
 * Checks the add-record screen reached from Main's title icon and the CalculatorActivity it uses
 * for the amount. It covers defaults per record type, saving pays, incomes and transfers, the
 * pickers, the date dialog and the refusals shown as toasts. Helpers open the screen, drive the
 * date dialog and read back stored InformationDB rows, skipping the two rows a fresh start writes.
 * An amount typed as 18 is shown as 18.0 and stored as 180. Model codes 0 to 3 mark pay, income,
 * and the deposit and withdrawal halves of a transfer.
 */
package com.jalrelia.xaccount;

import static com.jalrelia.xaccount.TestSupport.text;
import static com.jalrelia.xaccount.TestSupport.calculate;
import static com.jalrelia.xaccount.TestSupport.clickPopupRow;
import static com.jalrelia.xaccount.TestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalrelia.calculator.CalculatorActivity;
import com.jalrelia.xaccount.activity.AddAccountActivity;
import com.jalrelia.xaccount.db.AccountDB;
import com.jalrelia.xaccount.db.CategoryDB;
import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.db.dao.CategoryDao;
import com.jalrelia.xaccount.db.dao.InformationDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The add screen and the calculator it opens. */
@RunWith(RobolectricTestRunner.class)
public class AddAccountTest {

	static AddAccountActivity openAdd(MainActivity main) {
		// The right icon of Main's title starts the add screen; next builds it from that intent
		// and settle lets its setup loads finish.
		main.findViewById(R.id.iv_right).performClick();
		AddAccountActivity add = TestSupport.next(main, AddAccountActivity.class);
		TestSupport.settle();
		return add;
	}

	/** Picks "yyyy-MM-dd HH:mm" in the date/time dialog that a tap on the view opens, and confirms it. */
	static void pickDate(Activity screen, int viewId, String date) {
		screen.findViewById(viewId).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Splitting on '-', ' ' and ':' turns "2025-03-05 21:07" into 2025, 03, 05, 21, 07;
		// DatePicker months start at 0, so the month is reduced by one.
		String[] f = date.split("[- :]");
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
		((TimePicker) dialog.findViewById(R.id.time_picker)).setHour(Integer.parseInt(f[3]));
		((TimePicker) dialog.findViewById(R.id.time_picker)).setMinute(Integer.parseInt(f[4]));
		// The positive button applies the picked values; idle runs what the click posts before the
		// caller reads the field.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	/** Saves one record per amount on the add screen (save and continue), with the type and date given, then closes it. */
	static void addRecords(MainActivity main, int typeRadio, String date, String... amounts) {
		AddAccountActivity add = openAdd(main);
		add.findViewById(typeRadio).performClick();
		if (date != null) {
			pickDate(add, R.id.tv_add_count_date, date);
		}
		for (String amount : amounts) {
			// split("") gives one key per character, so "12" becomes the keys 1 and 2.
			calculate(add, R.id.tv_add_count_money, amount.split(""));
			// Save-and-continue keeps the screen open with the chosen type and date, so each
			// amount becomes its own record.
			add.findViewById(R.id.bt_add_save2continue).performClick();
			assertEquals("账目保存成功!", lastToast());
		}
		add.findViewById(R.id.iv_left).performClick();
		// reenter brings Main back so it reloads with the new records.
		TestSupport.reenter(main);
	}

	/** Model, money, category, account, remark and shown date of a record. */
	static List<Object> fields(InformationDB info) {
		return List.of(info.getModel(), info.getMoney(), info.getInfo_category(), info.getAccount_main(), info.getRemark(), info.getDate_show());
	}

	/** Records other than the two initial ones, oldest first. */
	static List<InformationDB> added() {
		// The first two rows are the records with remark 初始金额 that a fresh start writes; with
		// fewer than two rows subList throws IndexOutOfBoundsException.
		List<InformationDB> all = new InformationDao().findInfoAll();
		return all.subList(2, all.size());
	}

	@Test
	public void titleTextOpensAddScreenWithPayDefaults() {
		AddAccountActivity add = openAdd(TestSupport.startMain());
		assertTrue(TestSupport.screenTexts(add).contains("记一笔"));
		assertTrue(((RadioButton) add.findViewById(R.id.rb_add_pay)).isChecked());
		assertEquals("伙食费", text(add, R.id.tv_add_count_item));
		assertEquals("现金", text(add, R.id.tv_add_count_choose));
		// The date field defaults to today's date followed by an hour and minute.
		assertTrue(text(add, R.id.tv_add_count_date).matches(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " \\d\\d:\\d\\d"));
	}

	@Test
	public void payWithPickedCategoryAndAccountIsSaved() {
		AddAccountActivity add = openAdd(TestSupport.startMain());
		// 12 + 3 × 2 gives 18, so × binds before +; the add screen shows the result as 18.0.
		assertEquals("18", calculate(add, R.id.tv_add_count_money, "1", "2", "+", "3", "×", "2", "="));
		assertEquals("18.0", text(add, R.id.tv_add_count_money));
		add.findViewById(R.id.tv_add_count_item).performClick();
		// Row 2 of the category popup is 交通费 and row 1 of the account popup is 常用账户, as the stored
		// fields below confirm.
		clickPopupRow(2);
		add.findViewById(R.id.tv_add_count_choose).performClick();
		clickPopupRow(1);
		add.findViewById(R.id.bt_add_save2back).performClick();
		assertEquals("账目保存成功!", lastToast());
		assertTrue(add.isFinishing());
		// Stored with model 0 and money 180 for 18.0; an empty remark is saved as 无, and the saved
		// show-date equals the field's text.
		assertEquals(List.of(0, 180, "交通费", "常用账户", "无", text(add, R.id.tv_add_count_date)), fields(added().get(0)));
	}

	@Test
	public void calculatorRoundsResultPrefillsAndBackKeepsAmount() {
		AddAccountActivity add = openAdd(TestSupport.startMain());
		// 2 ÷ 3 returns 0.6666…, and the field keeps one decimal, rounded to 0.7.
		assertTrue(calculate(add, R.id.tv_add_count_money, "2", "÷", "3").startsWith("0.6666"));
		assertEquals("0.7", text(add, R.id.tv_add_count_money));
		// C clears and DEL removes the 3, leaving 9 − 2 × 4 = 1.
		assertEquals("1", calculate(add, R.id.tv_add_count_money, "C", "9", "−", "3", "DEL", "2", "×", "4"));
		assertEquals("1.0", text(add, R.id.tv_add_count_money));

		add.findViewById(R.id.tv_add_count_money).performClick();
		// Tapping the amount starts the calculator for a result and passes the current amount as
		// the "money" extra.
		Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals("1.0", started.getStringExtra("money"));
		CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class, started).setup().get();
		assertTrue(TestSupport.screenTexts(calc).contains("1.0"));
		TestSupport.clickText(calc, "÷");
		TestSupport.clickText(calc, "0");
		// Dividing by zero shows the error string and keeps the calculator open; back then cancels
		// it.
		TestSupport.clickText(calc, "OK");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error), lastToast());
		assertFalse(calc.isFinishing());
		calc.onBackPressed();
		assertTrue(calc.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(calc).getResultCode());
		// Feeding the cancel back to the add screen leaves the amount unchanged.
		shadowOf(add).receiveResult(started, Activity.RESULT_CANCELED, shadowOf(calc).getResultIntent());
		assertEquals("1.0", text(add, R.id.tv_add_count_money));
	}

	@Test
	public void calculatorResultWithHalfHundredthRoundsUp() {
		AddAccountActivity add = openAdd(TestSupport.startMain());
		calculate(add, R.id.tv_add_count_money, "1", ".", "0", "5");
		// 1.05 rounds half up to 1.1 at one decimal.
		assertEquals("1.1", text(add, R.id.tv_add_count_money));
	}

	@Test
	public void incomeUsesSecondAccountAndSaveToContinueClears() {
		AddAccountActivity add = openAdd(TestSupport.startMain());
		// Switching to income resets the category to 工资 and picks the second account.
		add.findViewById(R.id.rb_add_income).performClick();
		assertEquals("工资", text(add, R.id.tv_add_count_item));
		assertEquals("常用账户", text(add, R.id.tv_add_count_choose));
		calculate(add, R.id.tv_add_count_money, "5", "0", "0");
		((EditText) add.findViewById(R.id.at_add_remark_content)).setText("十二月");
		add.findViewById(R.id.bt_add_save2continue).performClick();
		assertEquals("账目保存成功!", lastToast());
		assertFalse(add.isFinishing());
		assertEquals("", text(add, R.id.tv_add_count_money));
		assertEquals("", text(add, R.id.at_add_remark_content));
		assertEquals("工资", text(add, R.id.tv_add_count_item));
		// 500 is stored as 5000 with model 1; the date is left out of the comparison.
		assertEquals(List.of(1, 5000, "工资", "常用账户", "十二月"), fields(added().get(0)).subList(0, 5));
	}

	@Test
	public void withOneAccountIncomeAndTransferUseTheFirst() {
		MainActivity main = TestSupport.startMain();
		// Removing the account with id 2 leaves only 现金, so income falls back to it and a transfer
		// has no out account to offer.
		DataSupport.delete(AccountDB.class, 2);
		AddAccountActivity add = openAdd(main);
		add.findViewById(R.id.rb_add_income).performClick();
		assertEquals("现金", text(add, R.id.tv_add_count_choose));
		add.findViewById(R.id.rb_add_account).performClick();
		assertEquals("现金", text(add, R.id.tv_add_count_in));
		assertEquals("", text(add, R.id.tv_add_count_out));
		calculate(add, R.id.tv_add_count_money, "8");
		add.findViewById(R.id.bt_add_save2back).performClick();
		// A transfer with an empty out account is refused and no record is written.
		assertEquals("请选择转出账户!", lastToast());
		assertTrue(added().isEmpty());
	}

	@Test
	public void transferSavesPairedRecordsAndRefusesSameAccount() {
		AddAccountActivity add = openAdd(TestSupport.startMain());
		add.findViewById(R.id.rb_add_account).performClick();
		assertEquals("现金", text(add, R.id.tv_add_count_in));
		assertEquals("常用账户", text(add, R.id.tv_add_count_out));
		calculate(add, R.id.tv_add_count_money, "2", "0");
		add.findViewById(R.id.bt_add_save2continue).performClick();
		assertEquals("账目保存成功!", lastToast());
		List<InformationDB> pair = added();
		assertEquals(2, pair.size());
		// The in half is a 存款 (model 2) on 现金 and the out half a 取款 (model 3) on 常用账户, each naming
		// the other account as partner; the shared account_id links the pair.
		assertEquals(List.of(2, 200, "存款", "现金", "无"), fields(pair.get(0)).subList(0, 5));
		assertEquals(List.of(3, 200, "取款", "常用账户", "无"), fields(pair.get(1)).subList(0, 5));
		assertEquals("常用账户", pair.get(0).getAccount_out());
		assertEquals("现金", pair.get(1).getAccount_out());
		assertEquals(pair.get(0).getAccount_id(), pair.get(1).getAccount_id());

		add.findViewById(R.id.tv_add_count_out).performClick();
		// Row 0 of the out popup is 现金, the same as the in account, so the next save is refused
		// and the count stays at 2.
		clickPopupRow(0);
		calculate(add, R.id.tv_add_count_money, "5");
		add.findViewById(R.id.bt_add_save2continue).performClick();
		assertEquals("账户相同! 请重新选择账户!", lastToast());
		assertEquals(2, added().size());
	}

	@Test
	public void pickerManageRowsOpenManageScreenAndListsReloadOnReturn() {
		AddAccountActivity add = openAdd(TestSupport.startMain());
		// Each entry gives the radio to select, the picker to tap and the item_type the manage
		// screen must receive: 0 for pay categories, 1 for income categories, 2 for accounts.
		int[][] pickers = {{R.id.rb_add_pay, R.id.tv_add_count_item, 0}, {R.id.rb_add_pay, R.id.tv_add_count_choose, 2},
				{R.id.rb_add_income, R.id.tv_add_count_item, 1}, {R.id.rb_add_account, R.id.tv_add_count_in, 2}};
		for (int[] picker : pickers) {
			add.findViewById(picker[0]).performClick();
			add.findViewById(picker[1]).performClick();
			ListView list = popupList();
			// The last popup row is the manage entry, drawn in red with text starting 管理.
			int last = list.getAdapter().getCount() - 1;
			TextView row = (TextView) list.getAdapter().getView(last, null, list).findViewById(R.id.tv_pulldown_category);
			assertTrue(row.getText().toString().startsWith("管理"));
			assertEquals(Color.RED, row.getCurrentTextColor());
			clickPopupRow(last);
			Intent manage = shadowOf(add).getNextStartedActivityForResult().intent;
			assertEquals("com.jalrelia.xaccount.activity.ManageItemActivity", manage.getComponent().getClassName());
			assertEquals(picker[2], manage.getIntExtra("item_type", -1));
		}
		// A new income category is written directly; after reenter the screen reloads its lists,
		// and the new entry sits just above the manage row, at count − 2.
		new CategoryDao().addCategoryForNew(1, "分红");
		TestSupport.reenter(add);
		add.findViewById(R.id.rb_add_income).performClick();
		add.findViewById(R.id.tv_add_count_item).performClick();
		clickPopupRow(popupList().getAdapter().getCount() - 2);
		assertEquals("分红", text(add, R.id.tv_add_count_item));
	}

	private static ListView popupList() {
		// The content view of the latest popup is the ListView each picker shows.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void dateDialogSetsShownAndSavedDate() throws Exception {
		AddAccountActivity add = openAdd(TestSupport.startMain());
		add.findViewById(R.id.tv_add_count_date).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("请选择日期", shadowOf(dialog).getTitle().toString());
		assertTrue(((TimePicker) dialog.findViewById(R.id.time_picker)).is24HourView());
		// The positive button's text has two spaces between its characters.
		assertEquals("确  定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.dismiss();
		pickDate(add, R.id.tv_add_count_date, "2025-03-05 21:07");
		assertEquals("2025-03-05 21:07", text(add, R.id.tv_add_count_date));
		calculate(add, R.id.tv_add_count_money, "3");
		add.findViewById(R.id.bt_add_save2back).performClick();
		InformationDB pay = added().get(0);
		assertEquals("2025-03-05 21:07", pay.getDate_show());
		// The picked time is saved both as text and as a Date equal to parsing that text.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2025-03-05 21:07"), pay.getDate_add());
	}

	@Test
	public void remarkClearIconClearsRemark() {
		AddAccountActivity add = openAdd(TestSupport.startMain());
		View clear = add.findViewById(R.id.iv_add_remark_del);
		// The clear icon is hidden while the remark is empty and shown once it has text.
		assertEquals(View.INVISIBLE, clear.getVisibility());
		((EditText) add.findViewById(R.id.at_add_remark_content)).setText("打车");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", text(add, R.id.at_add_remark_content));
		assertEquals(View.INVISIBLE, clear.getVisibility());
	}

	@Test
	public void titleLeftAndBackCloseUnsaved() {
		MainActivity main = TestSupport.startMain();
		AddAccountActivity add = openAdd(main);
		calculate(add, R.id.tv_add_count_money, "4");
		// Both the title's left icon and the back key close the screen, and the amount typed
		// before is not saved.
		add.findViewById(R.id.iv_left).performClick();
		assertTrue(add.isFinishing());
		add = openAdd(main);
		calculate(add, R.id.tv_add_count_money, "4");
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(add.isFinishing());
		assertTrue(added().isEmpty());
	}

	@Test
	public void missingAmountAccountOrCategoryIsRefused() {
		MainActivity main = TestSupport.startMain();
		AddAccountActivity add = openAdd(main);
		add.findViewById(R.id.bt_add_save2back).performClick();
		// With no amount the amount check answers first.
		assertEquals("请输入金额!", lastToast());
		DataSupport.deleteAll(AccountDB.class);
		add = openAdd(main);
		calculate(add, R.id.tv_add_count_money, "6");
		add.findViewById(R.id.bt_add_save2back).performClick();
		// With all accounts gone and an amount entered, the account check answers.
		assertEquals("请选择账户!", lastToast());
		DataSupport.deleteAll(CategoryDB.class);
		add = openAdd(main);
		calculate(add, R.id.tv_add_count_money, "6");
		add.findViewById(R.id.bt_add_save2back).performClick();
		// Accounts and categories are both missing here, yet the category message shows, so a
		// missing category is reported before a missing account.
		assertEquals("请选择类别!", lastToast());
		assertTrue(added().isEmpty());
	}
}
