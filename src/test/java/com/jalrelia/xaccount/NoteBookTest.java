/*
 * Robolectric tests that drive the notebook list and its note editor through their views and check
 * the results against the notebook DAO. Most tests seed four notes straight through the DAO, open
 * the list with the fromMenu helper, and wait for the list's background threads before reading
 * rows. Rows are read as one flattened sequence of texts: each day header is followed by the
 * title, money and content of each note on that day. The editor's started intent is replayed into
 * a separately built activity. The list's controller is kept in a static field so a test can pause
 * and resume it to force a reload.
 */
package com.jalrelia.xaccount;

import static com.jalrelia.xaccount.ManageItemTest.confirm;
import static com.jalrelia.xaccount.ManageItemTest.dialogTitle;
import static com.jalrelia.xaccount.ManageItemTest.fromMenu;
import static com.jalrelia.xaccount.ManageItemTest.popup;
import static com.jalrelia.xaccount.ManageItemTest.row;
import static com.jalrelia.xaccount.ManageItemTest.rows;
import static com.jalrelia.xaccount.ManageItemTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalrelia.xaccount.activity.AddNoteBookActivity;
import com.jalrelia.xaccount.activity.NoteBookActivity;
import com.jalrelia.xaccount.db.NoteBookDB;
import com.jalrelia.xaccount.db.dao.NoteBookDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The notebook list (NoteBookActivity) and its editor (AddNoteBookActivity), opened from the more menu. */
@RunWith(RobolectricTestRunner.class)
public class NoteBookTest {

	/**
	 * Used to parse the seeded time strings into stored dates, and to format the clock in the form
	 * the editor's date field shows.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Stores one note with money 12, passing the same moment both as its text and as the parsed
	 * Date.
	 */
	private static void note(String when, String title, String content) throws Exception {
		new NoteBookDao().addNoteBook("12", title, content, when, FORMAT.parse(when));
	}

	/** Three notes of 2025 (two on one day) and one of 2024, then the notebook opened from the more menu. */
	private static NoteBookActivity open() throws Exception {
		MainActivity main = TestSupport.startMain();
		// The notes are inserted out of time order: the 2024 note sits in the middle and the later
		// 2025-05-02 note comes last. So the order the tests expect can only come from sorting by
		// date, not from insertion order.
		note("2025-05-01 10:00", "房租", "五月房租");
		note("2025-05-02 08:00", "早饭", "豆浆油条");
		note("2024-03-05 07:08", "旧账", "去年的");
		note("2025-05-02 20:00", "晚饭", "火锅聚餐");
		return notebook(main);
	}

	/**
	 * Holds the controller of the most recently opened notebook; each call of notebook overwrites
	 * it, and saveNoteAndClose pauses and resumes it.
	 */
	private static ActivityController<NoteBookActivity> controller;

	private static NoteBookActivity notebook(MainActivity main) {
		// The menu entry clicked has the id tv_dialog_income; loaded must follow because the list
		// is filled by a loader thread.
		controller = fromMenu(main, R.id.tv_dialog_income, NoteBookActivity.class);
		loaded();
		return controller.get();
	}

	/** Waits until the notebook's loader and search threads have ended, then runs what they posted. */
	private static void loaded() {
		// Threads are matched by the simple class name of the Thread object itself. The idle after
		// the wait is what runs the posted results; reading rows before it would see the old
		// adapter contents.
		TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().startsWith("NoteBook")));
		TestSupport.idle();
	}

	/**
	 * A day header's text is followed by the title, money and content of each note under it.
	 */
	private static List<String> list(NoteBookActivity a) {
		return rows((ListView) a.findViewById(R.id.lv_notebook_details));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static View noteRow(NoteBookActivity a, int pos) {
		return row(a, R.id.lv_notebook_details, pos);
	}

	/**
	 * Clicks as the ListView would, passing the position as both position and id, then idles so
	 * what the click posted runs before the row is read.
	 */
	private static void tap(NoteBookActivity a, int pos) {
		((ListView) a.findViewById(R.id.lv_notebook_details)).performItemClick(noteRow(a, pos), pos, pos);
		TestSupport.idle();
	}

	private static void search(NoteBookActivity a, String key) {
		// The search runs on a thread, so loaded must come before the results are read.
		type(a, R.id.et_notebook_key, key);
		a.findViewById(R.id.et_notebook_start).performClick();
		loaded();
	}

	/** The editor the notebook's title "添加" opens. */
	private static ActivityController<AddNoteBookActivity> add(NoteBookActivity a) {
		// Robolectric only records the started intent, so it is replayed into a fresh editor taken
		// through setup.
		a.findViewById(R.id.iv_right).performClick();
		return Robolectric.buildActivity(AddNoteBookActivity.class, shadowOf(a).getNextStartedActivity()).setup();
	}

	@Test
	public void listsNewestYearByDay() throws Exception {
		NoteBookActivity a = open();
		assertEquals("记事本", text(a.findViewById(R.id.notebook_custom_title), R.id.tv_title));
		assertEquals("2025年", text(a, R.id.tv_year_choose_q));
		// Only 2025 notes appear, newest day first. Within 2025-05-02 the 20:00 note comes before
		// the 08:00 one, and the 2024 note is left out.
		assertEquals(List.of("2025-05-02", "晚饭", "12", "火锅聚餐", "早饭", "12", "豆浆油条", "2025-05-01", "房租", "12", "五月房租"), list(a));
	}

	@Test
	public void yearPicker() throws Exception {
		NoteBookActivity a = open();
		a.findViewById(R.id.tv_year_choose_q).performClick();
		// The popup lists years that have notes, newest first, so position 1 is 2024; the reload
		// is threaded, hence loaded.
		assertEquals(List.of("2025年", "2024年"), rows(popup()));
		popup().performItemClick(null, 1, 1);
		loaded();
		assertEquals("2024年", text(a, R.id.tv_year_choose_q));
		assertEquals(List.of("2024-03-05", "旧账", "12", "去年的"), list(a));
	}

	@Test
	public void search() throws Exception {
		NoteBookActivity a = open();
		search(a, "饭");
		assertEquals(List.of("2025-05-02", "晚饭", "12", "火锅聚餐", "早饭", "12", "豆浆油条"), list(a));
		search(a, "房租");
		assertEquals(List.of("2025-05-01", "房租", "12", "五月房租"), list(a));
		// The key does occur, in the 2024 note's content, yet nothing is found: the search is
		// limited to the chosen year, 2025.
		search(a, "去年");
		assertEquals("没有符合条件的数据!", TestSupport.lastToast());
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_notebook_details)).getAdapter().getCount());
		// Clearing the key brings back all three 2025 notes. The adapter counts notes, not the day
		// headers that the flattened rows include.
		search(a, "");
		assertEquals(3, ((ListView) a.findViewById(R.id.lv_notebook_details)).getAdapter().getCount());
	}

	@Test
	public void expandOneNoteAtATime() throws Exception {
		NoteBookActivity a = open();
		// A first tap swaps the row's short remark view for the full one.
		tap(a, 0);
		assertEquals(View.VISIBLE, noteRow(a, 0).findViewById(R.id.tv_cd_remark2).getVisibility());
		assertEquals(View.GONE, noteRow(a, 0).findViewById(R.id.tv_cd_remark).getVisibility());
		// Tapping another row expands it and collapses row 0 again, so only one note is open at a
		// time.
		tap(a, 2);
		assertEquals(View.VISIBLE, noteRow(a, 2).findViewById(R.id.tv_cd_remark2).getVisibility());
		assertEquals(View.GONE, noteRow(a, 0).findViewById(R.id.tv_cd_remark2).getVisibility());
		assertEquals(View.VISIBLE, noteRow(a, 0).findViewById(R.id.tv_cd_remark).getVisibility());
	}

	@Test
	public void editDialogOpensPrefilledEditor() throws Exception {
		NoteBookActivity a = open();
		// The first tap expands row 1 and a second tap on the same row opens the edit dialog.
		tap(a, 1);
		tap(a, 1);
		assertEquals("修改记事本", dialogTitle());
		assertEquals(" 主题为: 早饭", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_content));
		confirm(0, null);
		AddNoteBookActivity edit = Robolectric.buildActivity(AddNoteBookActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("更新记事", text(edit.findViewById(R.id.add_notebook_custom_title), R.id.tv_title));
		// The editor shows the stored date string and the 12 saved as money for each seeded note.
		assertEquals(List.of("2025-05-02 08:00", "12", "早饭", "豆浆油条"), List.of(text(edit, R.id.tv_add_notebook_date),
				text(edit, R.id.at_add_notebook_money), text(edit, R.id.at_add_notebook_title), text(edit, R.id.at_add_notebook_content)));
	}

	@Test
	public void deleteNote() throws Exception {
		NoteBookActivity a = open();
		// Row 0 is the 20:00 note of 2025-05-02.
		noteRow(a, 0).performLongClick();
		assertEquals("删除记事本", dialogTitle());
		confirm(0, null);
		assertEquals("记事本删除成功!", TestSupport.lastToast());
		// The toast comes at once, but the list is rebuilt only after the reload thread ends.
		loaded();
		assertEquals(List.of("2025-05-02", "早饭", "12", "豆浆油条", "2025-05-01", "房租", "12", "五月房租"), list(a));
		assertEquals(3, new NoteBookDao().findNoteBookAll().size());
	}

	@Test
	public void addOpensEditorDatedNow() throws Exception {
		NoteBookActivity a = notebook(TestSupport.startMain());
		// With nothing stored, the year label shows the current calendar year.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", text(a, R.id.tv_year_choose_q));
		// The clock is read before and after the editor opens, so the check still holds when a
		// minute boundary passes in between.
		String before = FORMAT.format(new Date());
		AddNoteBookActivity add = add(a).get();
		String after = FORMAT.format(new Date());
		assertEquals("添加记事", text(add.findViewById(R.id.add_notebook_custom_title), R.id.tv_title));
		String shown = text(add, R.id.tv_add_notebook_date);
		assertTrue(shown, shown.equals(before) || shown.equals(after));
	}

	@Test
	public void dateDialogOpensAtNoteDate() throws Exception {
		NoteBookActivity a = open();
		tap(a, 0);
		tap(a, 0);
		confirm(0, null);
		AddNoteBookActivity edit = Robolectric.buildActivity(AddNoteBookActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		edit.findViewById(R.id.tv_add_notebook_date).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		DatePicker date = picker.findViewById(R.id.date_picker);
		TimePicker time = picker.findViewById(R.id.time_picker);
		// Row 0 is the 2025-05-02 20:00 note; DatePicker months count from zero, so May is 4.
		assertEquals(List.of(2025, 4, 2, 20, 0), List.of(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute()));
		// Month 6 is July, so after confirming, the field reads 2025-07-09 15:30.
		date.updateDate(2025, 6, 9);
		time.setCurrentHour(15);
		time.setCurrentMinute(30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("2025-07-09 15:30", text(edit, R.id.tv_add_notebook_date));
	}

	@Test
	public void saveNoteAndClose() throws Exception {
		NoteBookActivity a = open();
		AddNoteBookActivity add = add(a).get();
		int[][] fields = {{R.id.at_add_notebook_money, R.id.iv_add_notebook__money_del}, {R.id.at_add_notebook_title, R.id.iv_add_notebook_title_del},
				{R.id.at_add_notebook_content, R.id.iv_add_notebook_content_del}};
		// Typing shows the field's clear icon. Clicking it empties the field and hides the icon as
		// INVISIBLE, which keeps its space, rather than GONE.
		for (int[] f : fields) {
			type(add, f[0], "x");
			assertEquals(View.VISIBLE, add.findViewById(f[1]).getVisibility());
			add.findViewById(f[1]).performClick();
			assertEquals("", text(add, f[0]));
			assertEquals(View.INVISIBLE, add.findViewById(f[1]).getVisibility());
		}
		add.findViewById(R.id.bt_add_notebook_save).performClick();
		// Saving is refused while the title is empty; money and content may stay blank.
		assertEquals("请输入主题 !", TestSupport.lastToast());
		type(add, R.id.at_add_notebook_title, "午饭");
		add.findViewById(R.id.bt_add_notebook_save).performClick();
		assertEquals("记录成功 !", TestSupport.lastToast());
		assertTrue(add.isFinishing());
		NoteBookDB saved = new NoteBookDao().findNoteBookAll().get(0);
		// Blank money is stored as 0 and blank content as 无; the test expects the new note first
		// from findNoteBookAll.
		assertEquals(List.of("0", "午饭", "无"), List.of(saved.getMoney(), saved.getTitle(), saved.getContent()));
		// Pausing and resuming makes the list reload. Index 0 of the flattened rows is the day
		// header, so indexes 1 to 3 are the new note's title, money and content.
		controller.pause().resume();
		loaded();
		assertEquals(List.of("午饭", "0", "无"), list(a).subList(1, 4));

		tap(a, 0);
		tap(a, 0);
		confirm(0, null);
		AddNoteBookActivity edit = Robolectric.buildActivity(AddNoteBookActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		type(edit, R.id.at_add_notebook_money, "30");
		edit.findViewById(R.id.bt_add_notebook_save).performClick();
		assertEquals("更新成功 !", TestSupport.lastToast());
		assertTrue(edit.isFinishing());
		// The update changed the existing note rather than adding one.
		assertEquals("30", new NoteBookDao().findNoteBookAll().get(0).getMoney());

		// The back button, the title's left icon and the back key each finish an editor that was
		// never saved.
		AddNoteBookActivity back = add(a).get();
		back.findViewById(R.id.bt_add_notebook_back).performClick();
		AddNoteBookActivity left = add(a).get();
		left.findViewById(R.id.iv_left).performClick();
		AddNoteBookActivity key = add(a).get();
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(back.isFinishing() && left.isFinishing() && key.isFinishing());
		// Four seeded notes plus one added: neither the update nor the abandoned editors added a
		// row.
		assertEquals(5, new NoteBookDao().findNoteBookAll().size());
	}
}
