/*
 * Robolectric tests of the screen that manages pay categories, income categories and accounts.
 * Each test reaches the screen from the main screen's more menu through fromMenu and open. It then
 * drives the list, the title popup, the add panel and the edit and delete dialogs with the helpers
 * here. Results are checked in the list texts and toasts, and in the stored records read through
 * the DAOs. Money is stored as tenths, so 12.5 becomes 125 and 100 becomes 1000. Edits and deletes
 * of a category or account carry over to the records that name it.
 */
package com.jalrelia.xaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrelia.xaccount.activity.AddAccountActivity;
import com.jalrelia.xaccount.activity.DialogActivity;
import com.jalrelia.xaccount.activity.ManageItemActivity;
import com.jalrelia.xaccount.db.AccountDB;
import com.jalrelia.xaccount.db.CategoryDB;
import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.CategoryDao;
import com.jalrelia.xaccount.db.dao.InformationDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The manage screen of expense/income categories and accounts, opened from the main screen's more menu. */
@RunWith(RobolectricTestRunner.class)
public class ManageItemTest {

	/** Main → title more icon → the menu label → the screen it starts. */
	static <T extends Activity> ActivityController<T> fromMenu(MainActivity main, int label, Class<T> screen) {
		// The more icon starts DialogActivity; that intent is replayed into a built menu activity
		// so its label can be clicked.
		main.findViewById(R.id.iv_more).performClick();
		Activity menu = Robolectric.buildActivity(DialogActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		menu.findViewById(label).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Returns the controller after setup, already resumed, so callers can still step its
		// lifecycle.
		return Robolectric.buildActivity(screen, next).setup();
	}

	static ManageItemActivity open(int label) {
		// Each call starts a fresh main screen before opening the menu.
		return fromMenu(TestSupport.startMain(), label, ManageItemActivity.class).get();
	}

	static ListView popup() {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static View row(Activity a, int listId, int pos) {
		TestSupport.idle();
		ListView list = a.findViewById(listId);
		// Children are indexed from the first visible position, so pos is shifted; a row that is
		// off screen gives null.
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/** The texts of every row the list's adapter gives, visible on screen or not. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds each row fresh, so rows scrolled off screen
			// are read too.
			out.addAll(TestSupport.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	static List<String> rows(Activity a) {
		return rows((ListView) a.findViewById(R.id.lv_manage_item));
	}

	static void click(Activity a, int pos) {
		ListView list = a.findViewById(R.id.lv_manage_item);
		// Passes pos as both the position and the id of the clicked item.
		list.performItemClick(row(a, R.id.lv_manage_item, pos), pos, pos);
	}

	static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static String dialogTitle() {
		return ((TextView) dialog().findViewById(R.id.tv_dialog_title)).getText().toString();
	}

	static void confirm(int editId, String text) {
		// An editId of 0 confirms without typing anything.
		if (editId != 0) {
			((EditText) dialog().findViewById(editId)).setText(text);
		}
		dialog().findViewById(R.id.button_dialog_confirm).performClick();
	}

	static void type(Activity a, int id, String text) {
		EditText edit = a.findViewById(id);
		edit.requestFocus();
		edit.setText(text);
	}

	@Test
	public void listsOfCategoriesAndAccounts() {
		Activity pay = open(R.id.tv_dialog_pay);
		assertEquals("支出类别", ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
		// The ten built-in pay categories, in list order.
		assertEquals(List.of("伙食费", "房租费", "交通费", "通讯费", "日常用品", "水果零食", "服装鞋帽", "赡养父母", "生儿育女", "人情支出"), rows(pay));
		// Row 0 is drawn in red and row 4 in black.
		assertEquals(Color.RED, ((TextView) row(pay, R.id.lv_manage_item, 0).findViewById(R.id.tv_pay_name)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) row(pay, R.id.lv_manage_item, 4).findViewById(R.id.tv_pay_name)).getCurrentTextColor());

		Activity accounts = open(R.id.tv_dialog_account);
		assertEquals("管理账户", ((TextView) accounts.findViewById(R.id.tv_title)).getText().toString());
		// Account rows give a name and then a balance.
		assertEquals(List.of("现金", "0.0", "常用账户", "0.0"), rows(accounts));
	}

	@Test
	public void titlePopupSwitchesList() {
		Activity a = open(R.id.tv_dialog_pay);
		a.findViewById(R.id.tv_title).performClick();
		// Popup order is pay, income, accounts; position 1 switches the list to income.
		assertEquals(List.of("支出类别", "收入类别", "管理账户"), rows(popup()));
		popup().performItemClick(null, 1, 1);
		assertEquals("收入类别", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(List.of("工资", "奖金", "人情收入"), rows(a));
	}

	@Test
	public void addCategory() {
		ManageItemActivity a = open(R.id.tv_dialog_pay);
		a.findViewById(R.id.tv_to_add).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_item_add).getVisibility());
		a.findViewById(R.id.bt_add_sure).performClick();
		// An empty name shows a toast that names the current kind, pay here.
		assertEquals("请输入支出类别!", TestSupport.lastToast());
		// The surrounding spaces are trimmed before the duplicate check, so this matches the
		// existing category.
		type(a, R.id.at_item_name, " 伙食费 ");
		a.findViewById(R.id.bt_add_sure).performClick();
		assertEquals("该类别已存在!", TestSupport.lastToast());
		type(a, R.id.at_item_name, "书籍");
		a.findViewById(R.id.bt_add_sure).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.ll_manage_add).getVisibility());
		// The new category is appended at index 10, after the ten built-ins.
		assertEquals("书籍", rows(a).get(10));
		CategoryDB added = (CategoryDB) new CategoryDao().findCategoryByInfoModel(0).get(10);
		// type_create 1 marks the category the user made.
		assertEquals(1, added.getType_create());

		a.findViewById(R.id.tv_title).performClick();
		popup().performItemClick(null, 1, 1);
		a.findViewById(R.id.tv_to_add).performClick();
		a.findViewById(R.id.bt_add_sure).performClick();
		assertEquals("请输入收入类别!", TestSupport.lastToast());
		type(a, R.id.at_item_name, "兼职");
		a.findViewById(R.id.bt_add_sure).performClick();
		assertEquals(List.of("工资", "奖金", "人情收入", "兼职"), rows(a));
	}

	@Test
	public void addAccountWithInitialRecord() {
		ManageItemActivity a = open(R.id.tv_dialog_account);
		a.findViewById(R.id.tv_to_add).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_account_add).getVisibility());
		// Each row is {name, amount, expected toast}, in check order: empty name, duplicate name,
		// empty amount, then "." as an amount that cannot be parsed.
		String[][] bad = {{"", "", "请输入账户名称!"}, {"现金", "5", "该账户名已存在!"}, {"银行卡", "", "请输入金额!"}, {"银行卡", ".", "请输入正确金额!"}};
		for (String[] input : bad) {
			type(a, R.id.at_account_name, input[0]);
			type(a, R.id.at_account_init, input[1]);
			a.findViewById(R.id.bt_add_sure).performClick();
			assertEquals(input[2], TestSupport.lastToast());
		}
		// The name field still holds "银行卡" from the last bad input, so only the amount is typed.
		type(a, R.id.at_account_init, "12.5");
		a.findViewById(R.id.bt_add_sure).performClick();
		assertEquals(List.of("现金", "0.0", "常用账户", "0.0", "银行卡", "12.5"), rows(a));
		AccountDB account = new AccountDao().findAccountById(3);
		// Account 3 follows the two built-ins; 12.5 is stored as 125.
		assertEquals(125, account.getInit_money());
		assertEquals(1, account.getType_create());
		InformationDB init = new InformationDao().findInfoAll().get(2);
		Calendar back = Calendar.getInstance();
		back.add(Calendar.MONTH, -1);
		// An initial record is also stored: model 2, money 125, a deposit category, the new
		// account and a remark.
		assertEquals(List.of(2, 125, "存款", "银行卡", "初始金额"), List.of(init.getModel(), init.getMoney(), init.getInfo_category(), init.getAccount_main(), init.getRemark()));
		// That record is dated one month before today.
		assertEquals(String.format("%tF", back), init.getDate_show().substring(0, 10));
	}

	@Test
	public void clearIconsAndCancel() {
		ManageItemActivity a = open(R.id.tv_dialog_account);
		a.findViewById(R.id.tv_to_add).performClick();
		// Each pair is a field and its clear icon; the icon shows once the field has text, and
		// clearing turns it INVISIBLE.
		int[][] fields = {{R.id.at_account_name, R.id.iv_account_name_del}, {R.id.at_account_init, R.id.iv_account_init_del}};
		for (int[] f : fields) {
			type(a, f[0], "8");
			assertEquals(View.VISIBLE, a.findViewById(f[1]).getVisibility());
			a.findViewById(f[1]).performClick();
			assertEquals("", ((EditText) a.findViewById(f[0])).getText().toString());
			assertEquals(View.INVISIBLE, a.findViewById(f[1]).getVisibility());
		}
		type(a, R.id.at_account_name, "银行卡");
		a.findViewById(R.id.bt_add_cancle).performClick();
		// Cancel hides the add panel and clears the typed name; tapping add reopens it.
		assertEquals(View.GONE, a.findViewById(R.id.ll_manage_add).getVisibility());
		assertEquals("", ((EditText) a.findViewById(R.id.at_account_name)).getText().toString());
		a.findViewById(R.id.tv_to_add).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_manage_add).getVisibility());
	}

	@Test
	public void renameCategoryAndItsRecords() {
		ManageItemActivity a = open(R.id.tv_dialog_pay);
		// A record in 日常用品, used to check that a rename reaches the records.
		new InformationDao().addInfoForPay(50, "日常用品", "现金", "", "2026-01-02 10:00", new Date());
		click(a, 0);
		// Row 0 is a built-in category and cannot be edited.
		assertEquals("属于原始类别, 不支持编辑!", TestSupport.lastToast());
		// Rejected edits: an empty name, and the name left unchanged.
		String[][] bad = {{"", "名称不能为空!"}, {"日常用品", "请输入新名称!"}};
		for (String[] input : bad) {
			click(a, 4);
			assertEquals("编辑类别", dialogTitle());
			confirm(R.id.et_dialog_content, input[0]);
			assertEquals(input[1], TestSupport.lastToast());
		}
		click(a, 4);
		confirm(R.id.et_dialog_content, "日用品");
		assertEquals("日用品", rows(a).get(4));
		// The record's category follows the rename.
		assertEquals("日用品", new InformationDao().findInfoAllForPay().get(0).getInfo_category());
	}

	@Test
	public void editBuiltInAccountAmount() {
		ManageItemActivity a = open(R.id.tv_dialog_account);
		click(a, 0);
		// A built-in account only lets its amount be changed.
		assertEquals("原始账户, 只可更新金额!", dialogTitle());
		confirm(R.id.et_dialog_content, "20.5");
		assertEquals("数据更新成功!", TestSupport.lastToast());
		assertEquals(List.of("现金", "20.5", "常用账户", "0.0"), rows(a));
		// 20.5 is stored as 205 in record 0 as well as on the account row.
		assertEquals(205, new InformationDao().findInfoAll().get(0).getMoney());
		click(a, 0);
		// Entering 0 leaves a stored value of 1, both on the account and in record 0.
		confirm(R.id.et_dialog_content, "0");
		assertEquals(1, new AccountDao().findAccountById(1).getInit_money());
		assertEquals(1, new InformationDao().findInfoAll().get(0).getMoney());
	}

	@Test
	public void editCustomAccountAndItsRecords() {
		ManageItemActivity a = open(R.id.tv_dialog_account);
		InformationDao info = new InformationDao();
		info.addInfoForPay(50, "伙食费", "常用账户", "", "2026-01-02 10:00", new Date());
		// A transfer whose account_out is 常用账户; record 3 after the two initial records and the pay
		// record.
		info.addInfoForGetOfAccount(30, "取款", "现金", "常用账户", "", "2026-01-02 11:00", new Date(), 7L);
		click(a, 1);
		assertEquals("编辑账户", dialogTitle());
		// Confirming with nothing changed gives the no-change toast.
		confirm(0, null);
		assertEquals("未作任何改动!", TestSupport.lastToast());
		click(a, 1);
		((EditText) dialog().findViewById(R.id.et_dialog_content1)).setText("工资卡");
		// Renames account 1 and sets 100, stored as 1000 in its initial record, record 1.
		confirm(R.id.et_dialog_content2, "100");
		assertEquals("数据更新成功!", TestSupport.lastToast());
		assertEquals(List.of("现金", "0.0", "工资卡", "100.0"), rows(a));
		List<InformationDB> records = info.findInfoAll();
		assertEquals(List.of("工资卡", 1000), List.of(records.get(1).getAccount_main(), records.get(1).getMoney()));
		assertEquals("工资卡", records.get(2).getAccount_main());
		// The rename reaches the pay record's account_main and the transfer's account_out.
		assertEquals("工资卡", records.get(3).getAccount_out());
	}

	@Test
	public void deleteCategoryOrAccountWithRecords() {
		ManageItemActivity a = open(R.id.tv_dialog_pay);
		InformationDao info = new InformationDao();
		info.addInfoForPay(50, "水果零食", "现金", "", "2026-01-02 10:00", new Date());
		// Row 0 is built in, so a long press only shows a toast.
		row(a, R.id.lv_manage_item, 0).performLongClick();
		assertEquals("属于原始类别, 不支持删除!", TestSupport.lastToast());
		row(a, R.id.lv_manage_item, 5).performLongClick();
		assertEquals("删除类别", dialogTitle());
		assertTrue(((TextView) dialog().findViewById(R.id.tv_dialog_content)).getText().toString().contains("水果零食"));
		confirm(0, null);
		assertEquals("类别删除成功!", TestSupport.lastToast());
		assertFalse(rows(a).contains("水果零食"));
		// The category's record is deleted with it, leaving two stored records.
		assertEquals(2, info.findInfoAll().size());

		// A user account with one record, to check that deleting the account removes that record
		// as well.
		new AccountDao().addAccountForNew(10, "银行卡");
		info.addInfoForPay(50, "伙食费", "银行卡", "", "2026-01-02 10:00", new Date());
		a.findViewById(R.id.tv_title).performClick();
		// Position 2 of the title popup switches the list to accounts.
		popup().performItemClick(null, 2, 2);
		row(a, R.id.lv_manage_item, 0).performLongClick();
		assertEquals("属于原始账户, 不支持删除!", TestSupport.lastToast());
		row(a, R.id.lv_manage_item, 2).performLongClick();
		assertEquals("删除账户", dialogTitle());
		confirm(0, null);
		assertEquals("账户删除成功!", TestSupport.lastToast());
		assertEquals(List.of("现金", "0.0", "常用账户", "0.0"), rows(a));
		// Deleting the account removes its row and its record.
		assertEquals(2, info.findInfoAll().size());
	}

	@Test
	public void firstVisitTipOpensAddScreen() {
		ManageItemActivity a = open(R.id.tv_dialog_pay);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_manage_first_tips).getVisibility());
		a.findViewById(R.id.tv_manage_first_tips).performClick();
		// The first-visit tip starts AddAccountActivity and finishes this screen.
		assertEquals(AddAccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		ManageItemActivity again = Robolectric.buildActivity(ManageItemActivity.class).setup().get();
		// A new instance hides the tip.
		assertEquals(View.GONE, again.findViewById(R.id.tv_manage_first_tips).getVisibility());
	}

	@Test
	public void leaveWithResult() {
		ManageItemActivity a = open(R.id.tv_dialog_pay);
		a.findViewById(R.id.iv_to_back).performClick();
		assertTrue(a.isFinishing());
		// Leaving by the back icon sets result code 201.
		assertEquals(201, shadowOf(a).getResultCode());
		ManageItemActivity b = Robolectric.buildActivity(ManageItemActivity.class).setup().get();
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
		assertEquals(201, shadowOf(b).getResultCode());
		// With no intent, Back also returns 201, and the result's item_type is 0.
		assertEquals(0, shadowOf(b).getResultIntent().getIntExtra("item_type", -1));
	}
}
