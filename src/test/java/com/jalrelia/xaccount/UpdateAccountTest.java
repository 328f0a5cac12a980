/*
 * Robolectric tests that open the edit screen for a saved record, change or abandon it, then check
 * the toast, the activity result and the InformationDB rows. Records are first added through
 * AddAccountTest.addRecords. They are then reached either from the today list on the main page or
 * from the in tab of the 现金 details. The static helpers open a row's dialog, confirm it and return
 * the edit activity that follows. Each test starts its own MainActivity. Money is read back in
 * tenths: 18 entered is stored as 180.
 */
package com.jalrelia.xaccount;

import static com.jalrelia.xaccount.AddAccountTest.addRecords;
import static com.jalrelia.xaccount.AddAccountTest.added;
import static com.jalrelia.xaccount.AddAccountTest.fields;
import static com.jalrelia.xaccount.AddAccountTest.pickDate;
import static com.jalrelia.xaccount.TestSupport.text;
import static com.jalrelia.xaccount.CountPageTest.rowDialog;
import static com.jalrelia.xaccount.TestSupport.calculate;
import static com.jalrelia.xaccount.TestSupport.clickPopupRow;
import static com.jalrelia.xaccount.TestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrelia.xaccount.activity.BankcardDetailsActivity;
import com.jalrelia.xaccount.activity.UpdateAccountActivity;
import com.jalrelia.xaccount.db.InformationDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The edit screen, opened from the today list and from account details. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAccountTest {

	/**
	 * Row counts from 0 in the today list's order; the edit screen is taken from what main started
	 * after the confirm.
	 */
	static UpdateAccountActivity editTodayRow(MainActivity main, int row) {
		rowDialog((ListView) main.findViewById(R.id.lv_count_today), row, false);
		TestSupport.confirmDialog();
		UpdateAccountActivity edit = TestSupport.next(main, UpdateAccountActivity.class);
		TestSupport.settle();
		return edit;
	}

	/** Opens the accounts page and there the details of 现金, whose in tab lists the transfers in. */
	static BankcardDetailsActivity openCashDetails(MainActivity main) {
		TestSupport.openPage(main, 2);
		// Item 0 is taken to be 现金; the transfer tests rely on that order of the accounts list.
		shadowOf((ListView) main.findViewById(R.id.lv_bankcard_account)).performItemClick(0);
		BankcardDetailsActivity details = TestSupport.next(main, BankcardDetailsActivity.class);
		TestSupport.settle();
		return details;
	}

	/**
	 * After one transfer into 现金, row 0 of its details list is that transfer's incoming record.
	 */
	static UpdateAccountActivity editTransfer(MainActivity main) {
		BankcardDetailsActivity details = openCashDetails(main);
		rowDialog((ListView) details.findViewById(R.id.lv_bank_month), 0, false);
		TestSupport.confirmDialog();
		// The edit is asked of details, not main, because the details screen started it.
		UpdateAccountActivity edit = TestSupport.next(details, UpdateAccountActivity.class);
		TestSupport.settle();
		return edit;
	}

	@Test
	public void editPayFromTodayListChangesEveryField() throws Exception {
		MainActivity main = TestSupport.startMain();
		addRecords(main, R.id.rb_add_pay, null, "18");
		// The dialog texts are the title, the row as category and amount, then its two buttons.
		assertEquals(List.of("修改账目", "伙食费 = ￥18.0", "取消", "确定"),
				rowDialog((ListView) main.findViewById(R.id.lv_count_today), 0, false));
		TestSupport.confirmDialog();
		UpdateAccountActivity edit = TestSupport.next(main, UpdateAccountActivity.class);
		TestSupport.settle();
		String shownDate = text(edit, R.id.tv_update_count_date);
		assertTrue(TestSupport.screenTexts(edit).containsAll(List.of("修改账目", "18.0", "伙食费", "现金", "无", shownDate)));
		// The screen must show the record's own stored date text, not the current time.
		assertEquals(shownDate, added().get(0).getDate_show());

		// C clears the display first, so the amount becomes 25 whatever it held before.
		assertEquals("25", calculate(edit, R.id.tv_update_count_money, "C", "2", "5"));
		edit.findViewById(R.id.tv_update_count_item).performClick();
		// Popup rows count from 0; the asserts after saving expect row 2 to give 交通费 and, below,
		// row 1 to give 常用账户.
		clickPopupRow(2);
		edit.findViewById(R.id.tv_update_count_choose).performClick();
		clickPopupRow(1);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The date stays on today, so the record is still in the today list checked at the end.
		pickDate(edit, R.id.tv_update_count_date, today + " 00:01");
		edit.findViewById(R.id.iv_update_remark_del).performClick();
		assertEquals(View.INVISIBLE, edit.findViewById(R.id.iv_update_remark_del).getVisibility());
		((EditText) edit.findViewById(R.id.at_update_remark_content)).setText("出租车");
		// The delete icon follows the remark text: hidden once cleared, shown again after typing.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_update_remark_del).getVisibility());
		edit.findViewById(R.id.bt_update_save_yes).performClick();
		assertEquals("账目修改成功!", lastToast());
		assertTrue(edit.isFinishing());
		// Code 211 also comes back from the cancel button in cancelTitleLeftAndBackLeaveUnsaved,
		// so it does not tell a save from a cancel.
		assertEquals(211, shadowOf(edit).getResultCode());
		assertEquals("交通费", shadowOf(edit).getResultIntent().getStringExtra("info_category"));

		InformationDB pay = added().get(0);
		// 25 entered is stored as 250, and date_show carries the picked minute.
		assertEquals(List.of(0, 250, "交通费", "常用账户", "出租车", today + " 00:01"), fields(pay));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(today + " 00:01"), pay.getDate_add());
		// The today list is read after reentering main, so it reflects the saved row.
		TestSupport.reenter(main);
		assertTrue(TestSupport.texts(main.findViewById(R.id.lv_count_today)).containsAll(List.of("交通费", "25.0", "出租车")));
	}

	@Test
	public void editTransferUpdatesBothRecordsOfThePair() {
		MainActivity main = TestSupport.startMain();
		addRecords(main, R.id.rb_add_account, null, "20");
		UpdateAccountActivity edit = editTransfer(main);
		// For a transfer record the layout with the in and out accounts is shown.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_update_acnumber).getVisibility());
		assertEquals("现金", text(edit, R.id.tv_update_count_in));
		assertEquals("常用账户", text(edit, R.id.tv_update_count_out));
		assertEquals("20.0", text(edit, R.id.tv_update_count_money));
		edit.findViewById(R.id.tv_update_count_out).performClick();
		// Row 0 is 现金, the same as the in account, so the save below is refused.
		clickPopupRow(0);
		edit.findViewById(R.id.bt_update_save_yes).performClick();
		assertEquals("账户相同! 请重新选择账户!", lastToast());

		edit.findViewById(R.id.tv_update_count_in).performClick();
		// The in account becomes 常用账户, so in and out swap relative to the original transfer.
		clickPopupRow(1);
		calculate(edit, R.id.tv_update_count_money, "C", "3", "0");
		((EditText) edit.findViewById(R.id.at_update_remark_content)).setText("还款");
		edit.findViewById(R.id.bt_update_save_yes).performClick();
		assertEquals("账目保存成功!", lastToast());
		assertTrue(edit.isFinishing());
		List<InformationDB> pair = added();
		// Both halves of the pair get the new 300 and remark, each with the other half's account
		// as account_out.
		assertEquals(List.of(2, 300, "存款", "常用账户", "还款"), fields(pair.get(0)).subList(0, 5));
		assertEquals(List.of(3, 300, "取款", "现金", "还款"), fields(pair.get(1)).subList(0, 5));
		assertEquals("现金", pair.get(0).getAccount_out());
		assertEquals("常用账户", pair.get(1).getAccount_out());
	}

	@Test
	public void transferWithoutItsPairIsRolledBack() {
		MainActivity main = TestSupport.startMain();
		addRecords(main, R.id.rb_add_account, null, "20");
		UpdateAccountActivity edit = editTransfer(main);
		// Deleting the other half under the open screen leaves the save only one record of the
		// pair.
		DataSupport.delete(InformationDB.class, added().get(1).getId());
		calculate(edit, R.id.tv_update_count_money, "C", "3", "0");
		edit.findViewById(R.id.bt_update_save_yes).performClick();
		assertEquals("账目保存失败, 请检查后重新保存!", lastToast());
		// The remaining half keeps 200, so its change is not kept either.
		assertEquals(200, added().get(0).getMoney());
	}

	@Test
	public void cancelTitleLeftAndBackLeaveUnsaved() {
		MainActivity main = TestSupport.startMain();
		addRecords(main, R.id.rb_add_pay, null, "18");
		UpdateAccountActivity edit = editTodayRow(main, 0);
		// An amount of 0 is refused with a toast and the screen stays open.
		calculate(edit, R.id.tv_update_count_money, "C", "0");
		edit.findViewById(R.id.bt_update_save_yes).performClick();
		assertEquals("请输入金额!", lastToast());
		edit.findViewById(R.id.bt_update_save_no).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(211, shadowOf(edit).getResultCode());
		edit = editTodayRow(main, 0);
		// Typing 1 . 0 5 shows 1.1 on the display.
		calculate(edit, R.id.tv_update_count_money, "C", "1", ".", "0", "5");
		assertEquals("1.1", TestSupport.text(edit, R.id.tv_update_count_money));
		edit.findViewById(R.id.iv_left).performClick();
		assertTrue(edit.isFinishing());
		edit = editTodayRow(main, 0);
		calculate(edit, R.id.tv_update_count_money, "C", "9");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(edit.isFinishing());
		// None of the three exits saved, so the record still holds 180.
		assertEquals(180, added().get(0).getMoney());
		TestSupport.reenter(main);
		assertTrue(TestSupport.texts(main.findViewById(R.id.lv_count_today)).contains("18.0"));
	}
}
