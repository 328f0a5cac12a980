/*
 * Runs a keyword query limited to one chosen year and lists what comes back. onCreate only wires
 * the views and fills the year dropdown from MainActivity.loadInfoList. Nothing is queried until
 * the start view is clicked or a different year is picked. queryRemarks then converts the year
 * label to start and end millisecond strings and reads the trimmed keyword. When the keyword is
 * not empty, it starts a load thread given this activity. showResults renders `results`, either as
 * a fresh adapter or as a cleared list with a warning.
 */
package com.jalrelia.xaccount.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrelia.xaccount.MainActivity;
import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.adapter.CountDayListAdapter;
import com.jalrelia.xaccount.adapter.PulldownAdapter;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CustomTitle;

import java.util.Date;
import java.util.List;

public class QueryRemarkActivity extends FragmentActivity implements View.OnClickListener,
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
	InformationDao infoDao;
	List results;
	private CountDayListAdapter resultAdapter;
	String startTime, endTime, keyword;

	@SuppressWarnings("deprecation")
	Handler handler = new QueryRemarkMessageHandler(this);

	private void findViews() {
		yearChooser = (TextView) findViewById(R.id.tv_year_choose_q);
		startButton = (TextView) findViewById(R.id.et_query_start);
		keyInput = (EditText) findViewById(R.id.et_query_key);
		detailList = (ListView) findViewById(R.id.lv_query_details);
	}

	private void initTitle() {
		titleBar = (CustomTitle) findViewById(R.id.query_custom_title);
		titleBar.setTitleTxt("查询备注");
		titleBar.setLeftVisible(true);
		titleBar.setRightVisible(false);
		titleBar.setActionListener(new QueryTitleListener(this));
	}

	private void bindClickListeners() {
		yearChooser.setOnClickListener(this);
		startButton.setOnClickListener(this);
	}

	private void loadYears() {
		MainActivity mainAct = new MainActivity();
		years = mainAct.loadInfoList();
		// The first label becomes the selection. queryRemarks later cuts this label at 年, so it
		// needs that suffix.
		selectedYear = (String) years.get(0);
		yearChooser.setText(selectedYear);
	}

	@SuppressWarnings({ "deprecation" })
	private void queryRemarks() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// A new DAO is made for every query attempt, even when the keyword turns out empty.
		infoDao = new InformationDao();
		// Keeps the text before 年, so a label YYYY年 gives YYYY. getYearRange turns that into a
		// list whose first two elements are the start and end Date.
		yearValue = selectedYear.substring(0, selectedYear.indexOf("年"));
		List dates = DateUtils.getYearRange(yearValue);
		Date startDate = (Date) dates.get(0);
		Date endDate = (Date) dates.get(1);
		startTime = String.valueOf(startDate.getTime());
		endTime = String.valueOf(endDate.getTime());
		keyword = keyInput.getText().toString().trim();
		// An empty keyword stops the query with a warning. This also applies when the year changes
		// through the dropdown, since onItemClick calls this method too.
		if ("".equals(keyword)) {
			ToastUtil.showWarning(this, "请输入关键字!");
		} else {
			new QueryRemarkLoadThread(this).start();
		}
	}

	/**
	 * Every empty result shows the warning and clears the previous results.
	 */
	final void showResults() {
		if (results.size() > 0) {
			// Each non-empty result gets its own new adapter.
			resultAdapter = new CountDayListAdapter(this, results);
			detailList.setAdapter(resultAdapter);
		} else {
			// Removing the adapter empties the list, so results from an earlier search do not stay
			// on screen.
			detailList.setAdapter(null);
			ToastUtil.showWarning(this, "没有符合条件的数据!");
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
		View item = yearAdapter.getView(0, null, dropdownList);
		// Only the first row is measured with unspecified specs, and the total assumes every row
		// has its height.
		item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int height = item.getMeasuredHeight() * years.size();
		// The height is capped at 1.2 times the chooser width. Example: width 200 and rows of 40
		// px; 7 years give 280, which is above 240 and is cut to 240.
		if (height > dropdownWidth * 1.2)
			this.dropdownHeight = (int) (dropdownWidth * 1.2);
		else
			this.dropdownHeight = height;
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_year_choose_q:
			showYearPopup();
			break;

		case R.id.et_query_start:
			queryRemarks();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.query_remark_activity);
		findViews();
		initTitle();
		bindClickListeners();
		loadYears();
	}

	@Override
	public void onDestroy() {
		// The references are dropped before super.onDestroy runs.
		yearAdapter = null;
		infoDao = null;
		resultAdapter = null;
		years = null;
		results = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		dropdownPopup.dismiss();
		String year = (String) years.get(position);
		// The popup is already dismissed, so picking the shown year just closes it without a
		// query.
		if (selectedYear.equals(year)) {
			// if same silently ignore it
			return;
		}
		yearChooser.setText(year);
		selectedYear = year;
		queryRemarks();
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

}
