/*
 * Drives the settings screen under Robolectric. Each test reaches it as a user does, through the
 * main screen's more menu, then clicks one row and checks the toast, dialog, stored preference or
 * file that follows. The static helpers write and read the "config" preferences, fetch the latest
 * dialog and type into it. UnlockTest imports several of them, so their signatures are shared
 * between the two classes. External storage is switched on or off through ShadowEnvironment before
 * each file step, and the app's database file is compared byte for byte with its exported or
 * imported copies.
 */
package com.jalrelia.xaccount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrelia.xaccount.activity.DialogActivity;
import com.jalrelia.xaccount.activity.SettingActivity;
import com.jalrelia.xaccount.db.AccountDB;
import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.BudgetDao;
import com.jalrelia.xaccount.db.dao.CategoryDao;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/** The settings screen and the steps the password tests share. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/** What the settings screens store: password, lock switch, recovery mode and bound phone. */
	static void prefs(String password, boolean lock, int backType, String phone) {
		// All four keys go into one commit, which writes synchronously, so the screen opened next
		// reads a known lock state. In the unlock tests, backType chooses the recovery mode: 1
		// clears the password after ten wrong entries, 2 blocks confirm for a minute after five,
		// and 3 opens the SMS dialog.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("password", password)
				.putBoolean("isPassWord_On", lock).putInt("pw_back_type", backType).putString("number_phone", phone).commit();
	}

	static String pref(String key) {
		// Reads through the app's own SharedPrefs helper, so an assertion sees the value the app
		// itself would read.
		return SharedPrefs.getString(RuntimeEnvironment.getApplication(), key, null);
	}

	/** Main, its more menu, "设置". */
	static SettingActivity openSettings() {
		// startMain clears cached preferences and waits until the two seeded accounts and two
		// records exist, so every settings test starts on the same database.
		MainActivity main = TestSupport.startMain();
		main.findViewById(R.id.iv_more).performClick();
		// Robolectric only records the intent the more button started, so the menu and then
		// SettingActivity are built from those recorded intents, as Android would launch them.
		Activity menu = Robolectric.buildActivity(DialogActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		menu.findViewById(R.id.tv_dialog_setting).performClick();
		return Robolectric.buildActivity(SettingActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	static Dialog dialog() {
		// ShadowDialog keeps only the most recently shown dialog, so callers fetch it again after
		// any click that may open a new one.
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static void enter(Dialog d, int id, String s) {
		((EditText) d.findViewById(id)).setText(s);
	}

	/** Types into a one-entry password dialog and confirms. */
	static void confirm(Dialog d, String s) {
		// The single-entry password dialog, with the id suffix 7, is the one that import, reset
		// and the unlock screen all show.
		enter(d, R.id.et_dialog_content7, s);
		d.findViewById(R.id.button_dialog_confirm7).performClick();
	}

	static void back(Window.Callback target) {
		// Sends both halves of a back press, as a real key does. A Dialog and an Activity both
		// implement Window.Callback, so this helper can close either one.
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static File mounted() {
		// Storage is marked mounted before the path is built. The returned xaccount folder is not
		// created here; exports create it and imports read from it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return new File(Environment.getExternalStorageDirectory(), "xaccount");
	}

	private static byte[] bytes(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	private static File db(Activity a) {
		// The live database the app writes to, which each export copy and import result is
		// compared against.
		return a.getDatabasePath("xaccount.db");
	}

	private static void addPay() {
		// Adds a pay record of 35. The Excel export shows it as 3.5, one tenth of the stored
		// value.
		new InformationDao().addInfoForPay(35, "伙食费", "常用账户", "", "2026-03-06 12:00", new Date());
	}

	/** The mail behind the chooser a click started. */
	private static Intent mail(Activity a) {
		// Robolectric records the chooser instead of showing it; the mail itself travels inside it
		// as EXTRA_INTENT.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("请选择邮件发送软件", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		return mail;
	}

	@Test
	public void showsStoredStates() {
		// A set password, the lock on and backType 2 make each of the three status rows show its
		// set state.
		prefs("1234", true, 2, "");
		SettingActivity s = openSettings();
		assertTrue(TestSupport.screenTexts(s).containsAll(List.of("设置中心", "密码已设置, 点击可修改", "密码保护已开启", "当前选择为: 输入等待")));
	}

	@Test
	public void setPassword() {
		SettingActivity s = openSettings();
		// With no preferences written, the screen shows the defaults: no password, lock off and
		// the clear-directly mode.
		assertTrue(TestSupport.screenTexts(s).containsAll(List.of("密码未设置, 点击可添加", "密码保护已关闭", "当前选择为: 直接清空")));
		s.findViewById(R.id.ll_setting_password).performClick();
		Dialog d = dialog();
		assertEquals("设置密码", text(d, R.id.tv_dialog_title8));
		// The dialog checks an empty entry first, then a mismatch, then saves. It stays open after
		// each failure, so the fields are corrected in place.
		d.findViewById(R.id.button_dialog_confirm8).performClick();
		assertEquals("密码不能为空!", TestSupport.lastToast());
		enter(d, R.id.et_password, "1234");
		enter(d, R.id.et_password_confirm, "1243");
		d.findViewById(R.id.button_dialog_confirm8).performClick();
		assertEquals("密码设置不一致!", TestSupport.lastToast());
		enter(d, R.id.et_password_confirm, "1234");
		d.findViewById(R.id.button_dialog_confirm8).performClick();
		assertEquals("密码设置成功!", TestSupport.lastToast());
		assertFalse(d.isShowing());
		assertEquals("密码已设置, 点击可修改", TestSupport.text(s, R.id.tv_setting_password_tips));
		assertEquals("1234", pref("password"));
	}

	@Test
	public void changePassword() {
		// With a password stored, the same dialog works in change mode. The first field is checked
		// against the old password and the second becomes the new one.
		prefs("1234", false, 1, "");
		SettingActivity s = openSettings();
		s.findViewById(R.id.ll_setting_password).performClick();
		Dialog d = dialog();
		assertEquals("修改密码", text(d, R.id.tv_dialog_title8));
		enter(d, R.id.et_password, "4321");
		enter(d, R.id.et_password_confirm, "5678");
		d.findViewById(R.id.button_dialog_confirm8).performClick();
		// Nothing is saved while the first field is wrong. 5678 is stored only after the first
		// field holds 1234.
		assertEquals("旧密码不正确!", TestSupport.lastToast());
		enter(d, R.id.et_password, "1234");
		d.findViewById(R.id.button_dialog_confirm8).performClick();
		assertEquals("密码修改成功!", TestSupport.lastToast());
		assertFalse(d.isShowing());
		assertEquals("5678", pref("password"));
	}

	@Test
	public void lockSwitchAsksForPasswordWhenNoneSet() {
		SettingActivity s = openSettings();
		CheckBox lock = s.findViewById(R.id.cb_password_state);
		// Switching the lock on with no password both saves the switch and opens the set-password
		// dialog. Cancelling that dialog leaves the switch on, and a second click turns it off.
		lock.performClick();
		assertTrue(SharedPrefs.getBoolean(s, "isPassWord_On", false));
		assertEquals("密码保护已开启", TestSupport.text(s, R.id.tv_password_onoff_tips));
		assertEquals("设置密码", text(dialog(), R.id.tv_dialog_title8));
		dialog().findViewById(R.id.button_dialog_cancel8).performClick();
		assertFalse(dialog().isShowing());
		lock.performClick();
		assertFalse(SharedPrefs.getBoolean(s, "isPassWord_On", true));
		assertEquals("密码保护已关闭", TestSupport.text(s, R.id.tv_password_onoff_tips));
	}

	private static String row(Sheet sheet, int r) {
		// Joins the row's cell contents with single spaces, so each sheet row compares as one
		// string.
		StringBuilder sb = new StringBuilder();
		for (Cell c : sheet.getRow(r)) {
			sb.append(sb.length() > 0 ? " " : "").append(c.getContents());
		}
		return sb.toString();
	}

	@Test
	public void excelExportWritesIncomeAndPaySheets() throws Exception {
		SettingActivity s = openSettings();
		// With storage removed, the export must stop at a toast before any file exists.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		s.findViewById(R.id.ll_setting_excel).performClick();
		assertEquals("sd卡不可用!", TestSupport.lastToast());
		new InformationDao().addInfoForIncome(1250, "工资", "现金", "三月", "2026-03-05 09:00", new Date());
		addPay();
		File dir = mounted();
		s.findViewById(R.id.ll_setting_excel).performClick();
		// The export finishes on a background thread, so the test polls for its toast while
		// running the main looper.
		TestSupport.waitFor(() -> "账目已导出到xaccount目录的表格中 !".equals(TestSupport.lastToast()));
		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		// The file name is the app's name, an underscore and 14 digits, and the folder holds no
		// other file.
		assertTrue(files[0].getName(), files[0].getName().matches("示例账本_\\d{14}\\.xls"));
		Workbook book = Workbook.getWorkbook(files[0]);
		assertArrayEquals(new String[] {"我的账本.收入", "我的账本.支出"}, book.getSheetNames());
		for (Sheet sheet : book.getSheets()) {
			// Row 1 holds the header and row 2 the one record of each kind, so each sheet counts
			// three rows including row 0.
			assertEquals("序号 日期 类别 账户 备注 金额", row(sheet, 1));
			assertEquals(3, sheet.getRows());
		}
		// Income stored as 1250 is written as 125, and pay stored as 35 as 3.5, one tenth each.
		// The empty note of the pay record becomes a placeholder word.
		assertEquals("1 2026-03-05 09:00 工资 现金 三月 125", row(book.getSheet(0), 2));
		assertEquals("1 2026-03-06 12:00 伙食费 常用账户 无 3.5", row(book.getSheet(1), 2));
	}

	@Test
	public void databaseExportCopiesAndAsksBeforeOverwriting() throws Exception {
		SettingActivity s = openSettings();
		// The folder does not exist yet, so the first export must create it before writing the
		// copy.
		File copy = new File(mounted(), "xaccount.db");
		s.findViewById(R.id.ll_setting_out).performClick();
		assertEquals("导出成功!", TestSupport.lastToast());
		assertArrayEquals(bytes(db(s)), bytes(copy));
		addPay();
		// Once a copy exists, export asks before overwriting. Confirming replaces the copy with
		// the database that now holds the new pay record.
		s.findViewById(R.id.ll_setting_out).performClick();
		Dialog d = dialog();
		assertEquals("导出数据", text(d, R.id.tv_dialog_title));
		d.findViewById(R.id.button_dialog_confirm).performClick();
		assertEquals("导出成功!", TestSupport.lastToast());
		assertFalse(d.isShowing());
		assertArrayEquals(bytes(db(s)), bytes(copy));
	}

	@Test
	public void databaseImportChecksPasswordAndCopiesBack() throws Exception {
		prefs("1234", false, 1, "");
		SettingActivity s = openSettings();
		File dir = mounted();
		// Import checks in order: the folder, then the file inside it, then a confirm dialog, then
		// the password.
		s.findViewById(R.id.ll_setting_in).performClick();
		assertEquals("找不到xaccount目录! 请确认是否导出过?", TestSupport.lastToast());
		dir.mkdirs();
		s.findViewById(R.id.ll_setting_in).performClick();
		assertEquals("在xaccount目录中, 找不到该文件: xaccount.db", TestSupport.lastToast());
		// The copy is taken before addPay. After import the live database must equal that copy
		// again, so the added record is gone.
		s.findViewById(R.id.ll_setting_out).performClick();
		byte[] backup = bytes(new File(dir, "xaccount.db"));
		addPay();
		s.findViewById(R.id.ll_setting_in).performClick();
		assertEquals("导入数据", text(dialog(), R.id.tv_dialog_title));
		dialog().findViewById(R.id.button_dialog_confirm).performClick();
		assertEquals("请输入密码", text(dialog(), R.id.tv_dialog_title7));
		confirm(dialog(), "1234");
		assertEquals("导入成功, 请重启手机!", TestSupport.lastToast());
		assertArrayEquals(backup, bytes(db(s)));
	}

	@Test
	public void mailBackupAttachesDatabase() throws Exception {
		SettingActivity s = openSettings();
		// With the default network active, the click starts a mail chooser instead of a toast.
		s.findViewById(R.id.ll_setting_upload).performClick();
		Intent mail = mail(s);
		assertEquals("'示例账本'的数据备份", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", attached.getScheme());
		// The database goes out as a content URI with read permission granted on the intent, so
		// the receiving app can read it through the content resolver.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try (java.io.InputStream in = s.getContentResolver().openInputStream(attached)) {
			assertArrayEquals(bytes(db(s)), in.readAllBytes());
		}
		// Marking the default network inactive makes the same click stop at a network toast.
		shadowOf((ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		s.findViewById(R.id.ll_setting_upload).performClick();
		assertEquals("请检查您的网络!", TestSupport.lastToast());
	}

	@Test
	public void clearDataKeepsInitialRecordsAndCategories() {
		SettingActivity s = openSettings();
		addPay();
		new BudgetDao().addBudgetDB(1, 1000, 80, "2026-03-01", "2026-03-31", "", new Date(), new Date());
		s.findViewById(R.id.ll_setting_clear).performClick();
		assertEquals("清空数据", text(dialog(), R.id.tv_dialog_title));
		dialog().findViewById(R.id.button_dialog_confirm).performClick();
		// Clearing runs in the background, so the test polls for its toast.
		TestSupport.waitFor(() -> "数据已清空!".equals(TestSupport.lastToast()));
		// Two records remain, the count startMain waited for: the seeded records survive and only
		// the added pay is dropped, while budgets are emptied and both accounts stay.
		assertEquals(2, new InformationDao().findInfoAll().size());
		assertTrue(new BudgetDao().findBudgetDBAll().isEmpty());
		assertEquals(2, new AccountDao().findAccountAll().size());
	}

	@Test
	public void resetDataChecksPasswordAndDropsUserItems() {
		prefs("1234", false, 1, "");
		SettingActivity s = openSettings();
		addPay();
		new BudgetDao().addBudgetDB(1, 1000, 80, "2026-03-01", "2026-03-31", "", new Date(), new Date());
		new CategoryDao().addCategoryForNew(0, "宠物");
		new AccountDao().addAccountForNew(100, "银行卡");
		s.findViewById(R.id.ll_setting_reset).performClick();
		assertEquals("重置数据", text(dialog(), R.id.tv_dialog_title));
		dialog().findViewById(R.id.button_dialog_confirm).performClick();
		Dialog d = dialog();
		// The same dialog takes each try in turn: empty, wrong, then right, each with its own
		// toast.
		confirm(d, "");
		assertEquals("密码不能为空!", TestSupport.lastToast());
		confirm(d, "4321");
		assertEquals("密码不正确!", TestSupport.lastToast());
		confirm(d, "1234");
		TestSupport.waitFor(() -> "数据已重置!".equals(TestSupport.lastToast()));
		assertEquals(2, new InformationDao().findInfoAll().size());
		assertTrue(new BudgetDao().findBudgetDBAll().isEmpty());
		// Sixteen categories and the two seeded accounts remain, in seed order: the added category
		// and account are removed.
		assertEquals(16, new CategoryDao().findCategoryAll().size());
		List<?> accounts = new AccountDao().findAccountAll();
		assertEquals(2, accounts.size());
		assertEquals("现金", ((AccountDB) accounts.get(0)).getAccount_name());
		assertEquals("常用账户", ((AccountDB) accounts.get(1)).getAccount_name());
	}

	@Test
	public void aboutShowsVersionAndMailsFeedback() {
		SettingActivity s = openSettings();
		s.findViewById(R.id.ll_setting_about).performClick();
		Dialog d = dialog();
		assertEquals("关于与建议", text(d, R.id.tv_dialog_title));
		// The content line carries the app name and version after its label.
		assertTrue(text(d, R.id.tv_dialog_content).contains("当前版本为: 示例账本_1.0"));
		// Confirm starts a feedback mail and closes the dialog. Cancel, below, closes it and
		// starts nothing, which the final null check proves.
		d.findViewById(R.id.button_dialog_confirm).performClick();
		Intent mail = mail(s);
		assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("对'示例账本'的建议", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertFalse(d.isShowing());
		s.findViewById(R.id.ll_setting_about).performClick();
		dialog().findViewById(R.id.button_dialog_cancel).performClick();
		assertFalse(dialog().isShowing());
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void titleLeftAndBackClose() {
		SettingActivity s = openSettings();
		s.findViewById(R.id.iv_left).performClick();
		assertTrue(s.isFinishing());
		// A second instance is built directly, not through the menu, to check that back alone
		// finishes the screen.
		SettingActivity other = Robolectric.buildActivity(SettingActivity.class).setup().get();
		back(other);
		assertTrue(other.isFinishing());
	}
}
