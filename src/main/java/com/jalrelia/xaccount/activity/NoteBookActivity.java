/*
 * Shows the notebook entries of one chosen year, with a keyword search and a year dropdown. In
 * onCreate, loadYears fills the year labels from stored notebook dates and picks the first.
 * loadNotes then turns that label into start and end timestamps and starts a load thread.
 * queryNotes does the same and also reads the typed keyword, then starts a search thread. Both
 * threads are given this activity, and updateList renders whatever `notes` holds. Every resume
 * after the first repeats the load, and the title bar, list rows and dialogs act through listener
 * classes built with this activity.
 */
package com.jalrelia.xaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.adapter.PulldownAdapter;
import com.jalrelia.xaccount.db.NoteBookDB;
import com.jalrelia.xaccount.db.dao.NoteBookDao;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CommonDialog;
import com.jalrelia.xaccount.view.CustomTitle;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NoteBookActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private CustomTitle titleBar;
	private TextView yearChooser, startButton;
	private EditText keyInput;
	private ListView detailList, dropdownList;
	private PopupWindow dropdownPopup;
	private int dropdownWidth, dropdownHeight;
	private List years;
	private String selectedYear = "", yearValue = "";
	private PulldownAdapter yearAdapter;
	NoteBookDao noteBookDao;
	List notes;
	NoteBookListAdapter adapter;
	CommonDialog dialog = null;
	// the first onResume after onCreate does not reload
	private boolean skipReload = true;
	int selectedIndex = -1;
	// the first empty result (initial load) shows no toast
	private int emptyHits = 1;
	View selectedView;
	String startTime, endTime, keyword;

	@SuppressWarnings("deprecation")
	Handler handler = new NoteBookMessageHandler(this);

	/**
	 * Switches a list row to its second remark view. A null view is ignored, so a row that was
	 * never set can be passed safely.
	 */
	void hideRemark(View view) {
		if (view != null) {
			LinearLayout ll = (LinearLayout) view;
			ll.findViewById(R.id.tv_cd_remark).setVisibility(View.GONE);
			ll.findViewById(R.id.tv_cd_remark2).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The reverse of hideRemark: brings the first remark view back and hides the second.
	 */
	void showRemark(View view) {
		if (view != null) {
			LinearLayout ll = (LinearLayout) view;
			ll.findViewById(R.id.tv_cd_remark).setVisibility(View.VISIBLE);
			ll.findViewById(R.id.tv_cd_remark2).setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	void showEditDialog(NoteBookDB noteBook) {
		// Each call replaces the `dialog` field with a new dialog whose two listeners hold this
		// activity and the entry shown in its text.
		dialog = new CommonDialog(this, 3, new NoteBookEditCancelListener(this), new NoteBookEditListener(this, noteBook));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitleText("修改记事本");
		dialog.setContentText(" 主题为: " + noteBook.getTitle());
		dialog.show();
	}

	final void showDeleteDialog(NoteBookDB noteBook) {
		// Same pattern as showEditDialog, with delete listeners bound to the given entry.
		dialog = new CommonDialog(this, 3, new NoteBookDeleteCancelListener(this), new NoteBookDeleteListener(this, noteBook));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitleText("删除记事本");
		dialog.setContentText("主题为: " + noteBook.getTitle());
		dialog.show();
	}

	private void findViews() {
		yearChooser = (TextView) findViewById(R.id.tv_year_choose_q);
		startButton = (TextView) findViewById(R.id.et_notebook_start);
		keyInput = (EditText) findViewById(R.id.et_notebook_key);
		detailList = (ListView) findViewById(R.id.lv_notebook_details);
	}

	private void initTitle() {
		titleBar = (CustomTitle) findViewById(R.id.notebook_custom_title);
		titleBar.setTitleTxt("记事本");
		titleBar.setLeftVisible(true);
		titleBar.setRightVisible(true);
		titleBar.setRightTitleTxt("添加");
		titleBar.setActionListener(new NoteBookTitleListener(this));
	}

	private void bindClickListeners() {
		yearChooser.setOnClickListener(this);
		startButton.setOnClickListener(this);
	}

	private void loadYears() {
		// A new DAO is made on every call, including each reload from onResume.
		noteBookDao = new NoteBookDao();
		List list = noteBookDao.findDateOfNoteBook();
		years = DateUtils.getYearsFromDates(list);
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(System.currentTimeMillis());
		int currYear = ca.get(Calendar.YEAR);
		// With no stored dates, the list gets the current year's label. That way get(0) below
		// always finds an element, and the label carries the 年 suffix that loadNotes cuts on.
		if (years.size() == 0)
			years.add(currYear + "年");
		selectedYear = (String) years.get(0);
		yearChooser.setText(selectedYear);
	}

	@SuppressWarnings({ "deprecation" })
	final void loadNotes() {
		// Keeps the text before 年, so a label YYYY年 gives YYYY. DateUtils.getYearRange turns that
		// into a list whose first two elements are the start and end Date.
		yearValue = selectedYear.substring(0, selectedYear.indexOf("年"));
		List list = DateUtils.getYearRange(yearValue);
		// Both bounds are stored as epoch-millisecond strings in package-visible fields before the
		// thread starts. `keyword` is not set here.
		startTime = new StringBuilder(String.valueOf(((Date) list.get(0)).getTime())).toString();
		endTime = new StringBuilder(String.valueOf(((Date) list.get(1)).getTime())).toString();
		new NoteBookCycleLoadThread(this).start();
	}

	private void queryNotes() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before the search, but only when the input method is active.
		if (imm.isActive())
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		yearValue = selectedYear.substring(0, selectedYear.indexOf("年"));
		List dates = DateUtils.getYearRange(yearValue);
		@SuppressWarnings("deprecation")
		Date startDate = (Date) dates.get(0);
		@SuppressWarnings("deprecation")
		Date endDate = (Date) dates.get(1);
		startTime = new StringBuilder(String.valueOf(startDate.getTime())).toString();
		endTime = new StringBuilder(String.valueOf(endDate.getTime())).toString();
		// The keyword is trimmed. An empty keyword is not rejected, and the search thread starts
		// anyway.
		keyword = keyInput.getText().toString().trim();
		new NoteBookSearchThread(this).start();
	}

	final void updateList() {
		if (notes.size() > 0) {
			// Each non-empty result gets a fresh adapter, and both item listeners are bound again.
			adapter = new NoteBookListAdapter(this, this, notes);
			detailList.setAdapter(adapter);
			detailList.setOnItemClickListener(new NoteBookItemClickListener(this));
			detailList.setOnItemLongClickListener(new NoteBookItemLongClickListener(this));
		} else {
			// emptyHits starts at 1, so an empty initial load (no adapter yet) sets it to 2 with
			// no toast. Every later empty result shows the warning.
			if (emptyHits > 1 || adapter != null) {
				emptyHits++;
				ToastUtil.showWarning(this, "没有符合条件的数据!");
			} else
				emptyHits++;
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	private void showYearPopup() {
		buildPopupList();
		measurePopup();
		// The dropdown list, its adapter and the popup are rebuilt on every click from the current
		// `years`.
		dropdownPopup = new PopupWindow(dropdownList, dropdownWidth - 3, dropdownHeight);
		dropdownPopup.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup dismiss it.
		dropdownPopup.setBackgroundDrawable(new BitmapDrawable());
		dropdownPopup.setFocusable(true);
		dropdownPopup.showAsDropDown(yearChooser, -2, -1);
	}

	private void measurePopup() {
		dropdownWidth = yearChooser.getWidth();
		// Only the first row is measured, and the total assumes every row has its height.
		// measure(0, 0) passes an unspecified spec of size 0.
		View item = yearAdapter.getView(0, null, dropdownList);
		item.measure(0, 0);
		int height = item.getMeasuredHeight() * years.size();
		// The height is capped at 1.2 times the chooser width. Example: width 200 and rows of 40
		// px; 6 years give 240, which is not above 240 and is kept, while 7 years give 280 and are
		// cut to 240.
		if (height > dropdownWidth * 1.2)
			dropdownHeight = (int) (dropdownWidth * 1.2);
		else
			dropdownHeight = height;
	}

	private void buildPopupList() {
		yearAdapter = new PulldownAdapter(this, years);
		dropdownList = new ListView(this);
		dropdownList.setDivider(new ColorDrawable(Color.LTGRAY));
		dropdownList.setDividerHeight(1);
		dropdownList.setBackgroundResource(R.drawable.pulldown_listview_background);
		dropdownList.setAdapter(yearAdapter);
		dropdownList.setOnItemClickListener(this);
	}

	final void closeActivity() {
		finish();
		overridePendingTransition(R.anim.a_my_out_zoom1, R.anim.a_my_out_zoom2);
	}

	public void launchIntent(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	public void openEditor(NoteBookDB noteBook) {
		Intent intent = new Intent(this, AddNoteBookActivity.class);
		if (noteBook != null) {
			Bundle bundle = new Bundle();
			// The entry travels serialized under the key "NoteBookDao". With null, the editor
			// starts with no extras.
			bundle.putSerializable("NoteBookDao", noteBook);
			intent.putExtras(bundle);
		}
		launchIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_year_choose_q:
			showYearPopup();
			break;

		case R.id.et_notebook_start:
			queryNotes();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notebook_activity);
		findViews();
		initTitle();
		bindClickListeners();
		loadYears();
		// The first load happens here, which is why onResume skips its first call.
		loadNotes();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		yearAdapter = null;
		noteBookDao = null;
		notes = null;
		adapter = null;
		years = null;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		dropdownPopup.dismiss();
		String year = (String) years.get(position);
		// The popup is already dismissed, so picking the shown year just closes it without a new
		// query.
		if (selectedYear.equals(year)) {
			// if same silently ignore it
			return;
		}
		yearChooser.setText(year);
		selectedYear = year;
		queryNotes();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through closeActivity for the zoom-out animation, and
			// super.onKeyDown is not called for it.
			closeActivity();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On later resumes, such as coming back from the editor, both the year list and the notes
		// are reloaded, so new or edited entries show up.
		if (!skipReload) {
			loadYears();
			loadNotes();
		} else {
			skipReload = false;
		}
	}

}
