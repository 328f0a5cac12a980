/*
 * Collects a budget and stores it through BudgetDao: a period of one month, week or year, start
 * and end dates, an amount, a percentage from a pulldown and a remark. The start date defaults to
 * today. Whenever the period changes, the end date is derived from the start by computeEndDate;
 * computeStartDate performs the reverse derivation from the end. One shared Calendar is scratch
 * space for these computations and for saving, and each use resets it with setTime first. The
 * amount can be typed or brought back from CalculatorActivity, and the screen closes only after a
 * successful insert.
 */
package com.jalrelia.xaccount.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalrelia.calculator.CalculatorActivity;
import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.adapter.PulldownAdapter;
import com.jalrelia.xaccount.db.dao.BudgetDao;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CustomTitle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 名称：预算添加Activity
 * 功能：用于添加预算
 */
public class AddbudgetActivity extends FragmentActivity implements
		OnClickListener, OnItemClickListener, OnCheckedChangeListener {

	/**
	 * Shared scratch calendar; every user calls setTime first, so no state carries over between
	 * calls.
	 */
	private Calendar calendar;
	/**
	 * Month fields are 1-based; showDateDialog subtracts 1 for the DatePicker.
	 */
	private int startYear, startMonth, startDay;
	private int startHour, startMinute;
	private int endYear, endMonth, endDay;
	private int endHour, endMinute;
	private int monthRadioId = R.id.rb_add_month;
	private int popupWidth, popupHeight;
	/**
	 * Also the first argument to addBudgetDB; it follows the checked radio button, which starts as
	 * the month button.
	 */
	private int periodType = 1; // 1为1月，2为1周，3为1年
	String startDateText;
	String endDateText;
	/**
	 * Raw list of the percentage strings; the popup adapter and onItemClick both index into it, so
	 * their positions line up.
	 */
	private List percentList;
	int pickedYear;
	int pickedMonth;
	int pickedDay;
	Date startDate;
	Date endDate;
	private String[] percentItems;
	private PopupWindow popupWindow;
	private ListView percentListView;
	private RadioGroup periodGroup;
	TextView startDateView;
	TextView endDateView;
	private EditText moneyEdit;
	private ImageView calculatorIcon;
	private TextView percentView;
	EditText remarkEdit;
	ImageView remarkDelIcon;
	private Button saveButton;
	/**
	 * Parses and formats plain dates, so Dates parsed through it fall at midnight.
	 */
	SimpleDateFormat dateFormat;

	/**
	 * 功能：初始化界面控件
	 */
	private void bindViews() {
		periodGroup = (RadioGroup) findViewById(R.id.rg_add_budget);
		// Checking the month button here, before bindListeners registers onCheckedChanged, avoids
		// a callback that would run computeEndDate before the calendar and startDate exist.
		periodGroup.check(monthRadioId);
		startDateView = (TextView) findViewById(R.id.tv_add_date_start);
		endDateView = (TextView) findViewById(R.id.tv_add_date_end);
		moneyEdit = (EditText) findViewById(R.id.et_add_budget_money);
		calculatorIcon = (ImageView) findViewById(R.id.iv_add_budget_calculator);
		percentView = (TextView) findViewById(R.id.tv_add_percent_choose);
		remarkEdit = (EditText) findViewById(R.id.at_add_remark_budget);
		remarkDelIcon = (ImageView) findViewById(R.id.iv_budget_remark_del);
		saveButton = (Button) findViewById(R.id.bt_add_save);
	}

	/**
	 * 功能：初始化自定义标题栏
	 */
	private void initTitle() {
		CustomTitle title = (CustomTitle) findViewById(R.id.add_countdetails_custom_title);
		title.setTitleTxt("添加预算");
		title.setLeftVisible(true);
		title.setRightVisible(false);
		// 为标题栏返回按钮添加点击监听器
		title.setActionListener(new AddbudgetTitleListener(this));
	}

	/**
	 * 功能：设置点击事件监听器
	 */
	private void bindListeners() {
		periodGroup.setOnCheckedChangeListener(this);
		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		calculatorIcon.setOnClickListener(this);
		percentView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		remarkDelIcon.setOnClickListener(this);
		AddbudgetTextWatcher textWatcher = new AddbudgetTextWatcher(this);
		remarkEdit.addTextChangedListener(textWatcher);
	}

	/**
	 * 功能：初始化预算百分比PULLDOWN数据列表
	 */
	private void initPercentList() {
		// Every entry ends in "%", which saveBudget relies on when cutting out the number.
		percentItems = new String[] { "10%", "20%", "30%", "40%", "50%", "60%",
				"70%", "80%", "90%", "100%" };
		percentList = new ArrayList<String>(Arrays.asList(percentItems));
		if (percentList.get(0) != null)
			percentView.setText((String) percentList.get(0));
	}

	/**
	 * 功能：初始化日期
	 */
	private void initDates() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		startYear = calendar.get(Calendar.YEAR);
		startMonth = calendar.get(Calendar.MONTH) + 1;
		startDay = calendar.get(Calendar.DAY_OF_MONTH);
		startHour = calendar.get(Calendar.HOUR_OF_DAY);
		startMinute = calendar.get(Calendar.MINUTE);
		// Formatting and then parsing this text drops the time of day, so startDate is today's
		// midnight while startHour and startMinute still hold the current time for the picker.
		startDateText = String.format("%d-%02d-%02d", startYear, startMonth,
				startDay);
		startDateView.setText(startDateText);
		
		try {
			startDate = dateFormat.parse(startDateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Must run after dateFormat and startDate are set, since it reads both.
		computeEndDate();
	}

	/**
	 * 功能：根据起始日期计算结束日期
	 */
	final void computeEndDate() {
		// Moves forward one period and back one day so the end is the last day included. From the
		// 10th, a month ends on the 9th of the next month, a week ends 6 days later, and a year
		// ends on the 9th of the same month a year on. From the 31st, adding a month clamps to a
		// shorter month's last day, such as the 30th, and the end becomes the 29th.
		calendar.setTime(startDate);
		switch (periodType) {
		case 1: // 1个月
			calendar.add(GregorianCalendar.MONTH, 1);
			calendar.add(GregorianCalendar.DAY_OF_MONTH, -1);
			break;
		case 2: // 1周
			calendar.add(GregorianCalendar.WEEK_OF_MONTH, 1);
			calendar.add(GregorianCalendar.DAY_OF_WEEK, -1);
			break;
		case 3: // 1年
			calendar.add(GregorianCalendar.YEAR, 1);
			calendar.add(GregorianCalendar.DAY_OF_YEAR, -1);
			break;
		}
		endYear = calendar.get(Calendar.YEAR);
		endMonth = calendar.get(Calendar.MONTH) + 1;
		endDay = calendar.get(Calendar.DAY_OF_MONTH);
		endHour = calendar.get(Calendar.HOUR_OF_DAY);
		endMinute = calendar.get(Calendar.MINUTE);
		
		endDateText = String.format("%d-%02d-%02d", endYear, endMonth, endDay);
		endDateView.setText(endDateText);
		
		// Parsing the text keeps endDate at midnight of the end day, matching what is displayed.
		try {
			endDate = dateFormat.parse(endDateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能：根据结束日期计算起始日期
	 */
	final void computeStartDate() {
		// Inverse of computeEndDate: back one period and forward one day, so an end on the 9th
		// gives a start on the 10th of the previous month. Here startDate keeps endDate's time of
		// day, because it is not re-parsed from text.
		calendar.setTime(endDate);
		switch (periodType) {
		case 1: // 1个月
			calendar.add(GregorianCalendar.MONTH, -1);
			calendar.add(GregorianCalendar.DAY_OF_MONTH, +1);
			break;
		case 2: // 1周
			calendar.add(GregorianCalendar.WEEK_OF_MONTH, -1);
			calendar.add(GregorianCalendar.DAY_OF_WEEK, +1);
			break;
		case 3: // 1年
			calendar.add(GregorianCalendar.YEAR, -1);
			calendar.add(GregorianCalendar.DAY_OF_YEAR, +1);
			break;
		}
		
		startDate = calendar.getTime();
		startYear = calendar.get(Calendar.YEAR);
		startMonth = calendar.get(Calendar.MONTH) + 1;
		startDay = calendar.get(Calendar.DAY_OF_MONTH);
		startHour = calendar.get(Calendar.HOUR_OF_DAY);
		startMinute = calendar.get(Calendar.MINUTE);
		
		startDateText = dateFormat.format(startDate);
		startDateView.setText(startDateText);
	}

	/**
	 * 功能：保存预算
	 */
	private void saveBudget() {
		String money = moneyEdit.getText().toString().trim();
		int amountTenths = 0;
		// An empty field, a lone "." or the literal "0.0" is rejected before parsing.
		if (money != null && !"".equals(money) && !".".equals(money) && !"0.0".equals(money)) {
			double amountAct = Double.parseDouble(money);
			// The amount is stored in tenths with truncation: "12.34" gives 123, and "0.05" gives
			// 0, which is rejected like an empty field.
			amountTenths = (int) (amountAct * 10);
			if (amountTenths == 0) {
				ToastUtil.showToast(this, "请输入金额!");
				return;
			}
		} else {
			ToastUtil.showToast(this, "请输入金额!");
			return;
		}

		String percent = percentView.getText().toString().trim();
		// Takes the digits before "%"; "30%" gives 30.
		int percentInt = Integer.parseInt(percent.substring(0,
				percent.indexOf("%")));
		String remark = remarkEdit.getText().toString().trim();
		calendar.setTime(endDate);
		// The stored end is one day past the last included day, while endDate and endDateText
		// keep that last day. A month starting on the 10th displays an end on the 9th but
		// stores midnight of the 10th.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date savedEndDate = calendar.getTime();
		//添加BudgetDao记录
		BudgetDao budgetDao = new BudgetDao();
		// The shown start and end strings are saved along with startDate and the one-day-later
		// savedEndDate.
		boolean isAddSuccess = budgetDao.addBudgetDB(periodType,amountTenths, percentInt, startDateText, endDateText,remark, startDate, savedEndDate);

		if (isAddSuccess) {
			ToastUtil.showToast(this, "添加成功!");
			closeWithAnimation();
		} else {
			ToastUtil.showToast(this, "添加失败!");
		}
	}

	/**
	 * 功能：打开计算器
	 */
	private void openCalculator() {
		String currentmoney = moneyEdit.getText().toString().trim();
		Intent intent = new Intent(AddbudgetActivity.this,
				CalculatorActivity.class);
		// The current amount is passed only when there is one; otherwise no extra is sent.
		if (currentmoney != null && !currentmoney.equals("")) {
			intent.putExtra("money", currentmoney);
		}
		// onActivityResult matches request code 100, together with result code 101.
		startActivityForResult(intent, 100);
	}

	/**
	 * 功能：显示预算PULLDOWN列表
	 */
	private void showPercentPopup() {
		computePopupSize();
		buildPercentList();
		// A new ListView and PopupWindow are built on each open; the popup is 2 narrower than the
		// field and sits 1 right and 3 up from its lower edge.
		popupWindow = new PopupWindow(percentListView, popupWidth - 2,
				popupHeight);
		popupWindow.setOutsideTouchable(true);
		// The background drawable, together with outside-touchable and focusable, lets a tap
		// outside or the back key close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(percentView, 1, -3);
	}

	/**
	 * 功能：计算PULLDOWN列表大小
	 */
	private void computePopupSize() {
		popupWidth = percentView.getWidth();
		// Rows count as 35 pixels each against the field width. Ten items need 350, so a field 300
		// wide gets a height of 300 * 1.6 / 2 = 240, while one 400 wide gets the full 350.
		if (percentList.size() * 35 > popupWidth) {
			popupHeight = (int) (popupWidth * 1.6 / 2);
		} else {
			popupHeight = percentList.size() * 35;
		}
	}

	/**
	 * 功能： 创建预算百分比PULLDOWN列表
	 */
	private void buildPercentList() {
		percentListView = new ListView(this);
		percentListView.setDivider(new ColorDrawable(Color.LTGRAY));
		percentListView.setDividerHeight(1);
		percentListView.setBackgroundResource(R.drawable.pulldown_listview_background);
		percentListView.setAdapter(new PulldownAdapter(this, percentList));
		percentListView.setOnItemClickListener(this);
	}

	/**
	 * 功能：添加预算界面返回动画
	 */
	final void closeWithAnimation() {
		// overridePendingTransition right after finish() applies the zoom-out animation in place
		// of the default one.
		finish();
		overridePendingTransition(R.anim.a_my_out_zoom1, R.anim.a_my_out_zoom2);
	}
	
	/**
	 * 功能：规格化金额（保留一位小数）
	 */
	private String formatAmount(String money) {
		// Rounds half up to one decimal via BigDecimal: "12.35" gives "12.4" and "7" gives "7.0".
		BigDecimal amountAct = new BigDecimal(money);
		DecimalFormat df = new DecimalFormat("#0.0");
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(amountAct);
	}

	/**
	 * 功能：Calculator返回结果处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the calculator's result is handled; the formatted value replaces the field and the
		// cursor moves to its end.
		if (requestCode == 100 && resultCode == 101) {
			String result = data.getStringExtra("money_result");
			if (result != null && !result.equals("")) {
				result = formatAmount(result);
				moneyEdit.setText(result);
				moneyEdit.setSelection(result.length());
			}
		}
	}

	/**
	 * 功能：显示选择日期对话框
	 */
	private void showDateDialog(final boolean isStartDate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);

		builder.setView(view);
		if (isStartDate) {
			// Seeds the dialog from the start or the end fields; DatePicker months are 0-based,
			// hence the minus one.
			datePicker.init(startYear, startMonth - 1, startDay, null);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(startHour);
			timePicker.setCurrentMinute(startMinute);
		} else {
			datePicker.init(endYear, endMonth - 1, endDay, null);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(endHour);
			timePicker.setCurrentMinute(endMinute);
		}
		builder.setTitle("请选择日期");
		// The confirm listener receives the date picker and which of the two dates is being
		// edited; the dialog closes only through its buttons.
		builder.setPositiveButton("确  定", new DatePickerConfirmListener(
				this, datePicker, isStartDate));
		builder.setNegativeButton("返回", new DialogDismissListener(this));
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 功能：RadioGroup选择监听器
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_add_month:
			// Changing the period keeps the start date and recomputes the end from it.
			periodType = 1;
			computeEndDate();
			break;
		case R.id.rb_add_week:
			periodType = 2;
			computeEndDate();
			break;
		case R.id.rb_add_year:
			periodType = 3;
			computeEndDate();
			break;
		}
	}

	/**
	 * 功能：View点击监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_date_start: // 显示选择日期对话框
			showDateDialog(true);
			break;
		case R.id.tv_add_date_end:
			showDateDialog(false);
			break;
		case R.id.iv_add_budget_calculator: // 启动Calculator页面
			openCalculator();
			break;
		case R.id.tv_add_percent_choose: // 预算比例pulldown
			showPercentPopup();
			break;
		case R.id.iv_budget_remark_del:
			remarkEdit.setText("");
			remarkDelIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.bt_add_save: // 保存记录
			saveBudget();
			break;
		}
	}

	/**
	 * 功能：activity创建方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_budget_activity);
		bindViews();
		initTitle();
		bindListeners();
		// initPercentList and initDates run after bindViews because they write into percentView
		// and the date views; initDates runs last so its computeEndDate finds the end view ready.
		initPercentList();
		initDates();
	}

	/**
	 * 功能：activity销毁方法
	 */
	@Override
	public void onDestroy() {
		percentList = null;
		super.onDestroy();
	}

	/**
	 * 功能：PULLDOWN items选择监听器
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String percent = (String) percentList.get(position);
		// The chosen string is shown as is and later parsed by saveBudget.
		percentView.setText(percent);
		popupWindow.dismiss();
	}

	/**
	 * 功能：返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back closes with the same zoom-out exit; other keys fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
