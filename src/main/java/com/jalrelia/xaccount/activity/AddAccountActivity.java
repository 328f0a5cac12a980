/*
 * Records one bookkeeping entry, which can be an expense, an income or a transfer between two
 * accounts. The radio group switches between the category/account layout and the in/out account
 * layout. The amount comes back from a calculator screen. Categories and accounts are picked from
 * a popup list built on demand. The date and time come from a dialog. Category and account lists
 * are filled by a load thread started in onCreate, and again in onResume once initialized is
 * false. saveRecord checks the visible fields for the checked type and writes through
 * InformationDao; a transfer is written as a deposit/withdrawal pair.
 */
package com.jalrelia.xaccount.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalrelia.calculator.CalculatorActivity;
import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.adapter.HighlightPulldownAdapter;
import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.CategoryDao;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CustomTitle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click, list-item and radio-change listener, so each callback dispatches
 * on the view id, the checked radio button and popupTarget.
 */
public class AddAccountActivity extends FragmentActivity implements OnClickListener,
		OnItemClickListener, OnCheckedChangeListener {
	// 数据库
	AccountDao accountDao = null;
	CategoryDao categoryDao = null;
	private InformationDao infoDao = null;
	// 选择支出类型
	private RadioGroup typeRadioGroup;
	private RadioButton payRadio;
	private RadioButton incomeRadio;
	private RadioButton accountRadio;
	/**
	 * This is the type checked when the screen opens. findViews applies it before any listener is
	 * bound, so it shows the matching layout itself.
	 */
	private int checkedTypeId = R.id.rb_add_pay;

	// 金额一行
	private TextView moneyText;
	// 收入、支出类型选择
	private LinearLayout incomePayLayout;
	private LinearLayout accountLayout;

	TextView itemText; // 项目
	TextView chooseText; // 账户
	private TextView inAccountText; // 转入账户
	private TextView outAccountText; // 转出账户
	TextView dateText; // 日期选择
	EditText remarkEdit; // 备注信息
	ImageView remarkDelIcon; // 删除备注信息

	private Button saveContinueButton;
	private Button saveBackButton;

	/**
	 * The items are cast to CharSequence or String when read. In each of these lists the last
	 * position is handled as the entry that opens the management screen instead of a selection, as
	 * onItemClick shows.
	 */
	List incomeCategories;
	List payCategories;
	List accounts;
	Date date;
	/**
	 * The month is stored 1-based (Calendar.MONTH + 1), and showDateDialog subtracts 1 again
	 * before handing it to the DatePicker.
	 */
	int year;
	int month;
	int day;
	int hour;
	int minute;
	List incomeCategoryRows;
	List payCategoryRows;
	List accountRows;
	private PopupWindow popupWindow; // 弹出下拉窗
	private ListView itemListView; // 弹出窗显示类型
	private HighlightPulldownAdapter payAdapter = null;
	private HighlightPulldownAdapter incomeAdapter = null;
	private HighlightPulldownAdapter accountAdapter = null;

	/**
	 * Both values are recomputed by computePopupSize every time a popup opens.
	 */
	private int popupWidth;
	private int popupHeight;

	// 为false时,onResume中会重新加载数据
	boolean initialized = true;
	String incomeManageLabel = "管理收入类别";
	String payManageLabel = "管理支出类别";
	String accountManageLabel = "管理账户";
	/**
	 * These labels are passed to the two DAO calls that write the halves of a transfer.
	 */
	private String withdrawLabel = "取款";
	private String depositLabel = "存款";
	// 用来设置弹出窗口的目标，使其在对应的标签下面显示
	// 1: itemtextivew 2:choicetextview 3:intextview 4:outtextview
	private int popupTarget = 1;
	Handler handler = new AddAccountHandler(this);

	// 跳转到管理收支项目页面
	private void openManageItem(int type) {
		// The type codes are 0 for expense categories, 1 for income categories and 2 for accounts,
		// matching the calls in onItemClick. Request code 200 is not matched in onActivityResult.
		Intent intent = new Intent(AddAccountActivity.this,
				ManageItemActivity.class);
		intent.putExtra("item_type", type);
		startActivityWithAnim(intent, 200);
	}

	// 格式化获取的金额
	private String formatAmount(String str) {
		// Parsing throws NumberFormatException on non-numeric text. The pattern keeps exactly one
		// decimal with half-up rounding of the exact decimal value, so "12.36" gives "12.4", "1.05"
		// gives "1.1" and "7" gives "7.0".
		BigDecimal resultFloat = new BigDecimal(str);
		// 四舍五入,保留一位小数
		DecimalFormat format = new DecimalFormat("#0.0");
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(resultFloat);
	}

	// 显示下拉窗
	private void showPopup(boolean isShowAutomatic) {
		// buildPopupList must run first because computePopupSize measures a row of payAdapter
		// inside itemListView, and both are created there.
		buildPopupList();
		computePopupSize();
		// The width is that of the item text view minus 3 pixels, whichever view the popup is
		// anchored to.
		popupWindow = new PopupWindow(itemListView, popupWidth - 3, popupHeight);
		popupWindow.setOutsideTouchable(true);
		// Setting a background drawable lets an outside touch or the back key dismiss a
		// PopupWindow on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// popupTarget picks the anchor view, offset 1 pixel right and 6 up. Any other value leaves
		// the window created but not shown.
		switch (popupTarget) {
		case 1:
			popupWindow.showAsDropDown(itemText, 1, -6);
			break;
		case 2:
			popupWindow.showAsDropDown(chooseText, 1, -6);
			break;
		case 3:
			popupWindow.showAsDropDown(inAccountText, 1, -6);
			break;
		case 4:
			popupWindow.showAsDropDown(outAccountText, 1, -6);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_account_activity);
		// The view fields must be set before initTitle and bindListeners, which use them.
		findViews();
		initTitle();
		bindListeners();
		// 在后台线程中加载数据
		loadData();
		// 设置默认日期和时间
		setDefaultDateTime();
	}

	/**
	 * 查找控件并初始化
	 */
	private void findViews() {
		incomePayLayout = (LinearLayout) findViewById(R.id.ll_type_incomepay);
		accountLayout = (LinearLayout) findViewById(R.id.ll_type_acnumber);
		typeRadioGroup = (RadioGroup) findViewById(R.id.rg_add_type);
		payRadio = (RadioButton) findViewById(R.id.rb_add_pay);
		incomeRadio = (RadioButton) findViewById(R.id.rb_add_income);
		accountRadio = (RadioButton) findViewById(R.id.rb_add_account);
		moneyText = (TextView) findViewById(R.id.tv_add_count_money);
		itemText = (TextView) findViewById(R.id.tv_add_count_item);
		chooseText = (TextView) findViewById(R.id.tv_add_count_choose);
		inAccountText = (TextView) findViewById(R.id.tv_add_count_in);
		outAccountText = (TextView) findViewById(R.id.tv_add_count_out);
		dateText = (TextView) findViewById(R.id.tv_add_count_date);
		remarkEdit = (EditText) findViewById(R.id.at_add_remark_content);
		remarkDelIcon = (ImageView) findViewById(R.id.iv_add_remark_del);
		saveContinueButton = (Button) findViewById(R.id.bt_add_save2continue);
		saveBackButton = (Button) findViewById(R.id.bt_add_save2back);
		// Because the change listener is bound only later in bindListeners, this check does not
		// reach onCheckedChanged, so the layout is shown directly.
		typeRadioGroup.check(checkedTypeId);
		showTypeLayout();
	}

	/**
	 * 自定义标题栏
	 */
	private void initTitle() {
		CustomTitle customTitle = (CustomTitle) findViewById(R.id.add_countdetails_custom_title);
		customTitle.setTitleTxt("记一笔");
		customTitle.setLeftVisible(true);
		customTitle.setRightVisible(false);
		// The title bar's actions are handled by AddAccountTitleListener, which is given this
		// activity.
		customTitle.setActionListener(new AddAccountTitleListener(this));
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		typeRadioGroup.setOnCheckedChangeListener(this);
		moneyText.setOnClickListener(this);
		itemText.setOnClickListener(this);
		chooseText.setOnClickListener(this);
		inAccountText.setOnClickListener(this);
		outAccountText.setOnClickListener(this);
		dateText.setOnClickListener(this);
		remarkDelIcon.setOnClickListener(this);
		saveContinueButton.setOnClickListener(this);
		saveBackButton.setOnClickListener(this);
		RemarkTextWatcher textWatcher = new RemarkTextWatcher(this);
		remarkEdit.addTextChangedListener(textWatcher);
	}

	private void loadData() {
		// The loader runs on its own thread and is handed this activity, while onCreate goes on to
		// set the date.
		new AddAccountLoadThread(this).start();
	}

	/**
	 * 设置日期和时间
	 */
	private void setDefaultDateTime() {
		// The Date passed to the DAO and the Calendar fields come from two separate clock reads.
		date = new Date(System.currentTimeMillis());
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		StringBuffer dateStr = new StringBuffer();
		// The format zero-pads the month, day, hour and minute to two digits, so month 3 shows as
		// "03". Hour uses the 24-hour field.
		dateStr.append(String.format("%d-%02d-%02d", year, month, day));
		dateStr.append(" ");
		dateStr.append(String.format("%02d:%02d", hour, minute));
		dateText.setText(dateStr.toString());
	}

	/**
	 * 显示支出和收入项目类型
	 */
	private void showTypeLayout() {
		incomePayLayout.setVisibility(View.VISIBLE);
		accountLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示账户转账类型
	 */
	private void showAccountLayout() {
		incomePayLayout.setVisibility(View.GONE);
		accountLayout.setVisibility(View.VISIBLE);
	}

	private void showDateDialog() {
		Builder builder = new AlertDialog.Builder(this);
		View v = View.inflate(this, R.layout.date_time_dialog, null);
		final DatePicker date_picker = (DatePicker) v
				.findViewById(R.id.date_picker);
		final TimePicker time_picker = (TimePicker) v
				.findViewById(R.id.time_picker);
		builder.setView(v);
		// 初始化为已选的日期和时间
		date_picker.init(year, month - 1, day, null);
		// The time picker is set to 24-hour view to match HOUR_OF_DAY as stored in hour.
		time_picker.setIs24HourView(true);
		time_picker.setCurrentHour(hour);
		time_picker.setCurrentMinute(minute);
		builder.setTitle("请选择日期");
		builder.setPositiveButton("确  定", new AddAccountDateTimeListener(this,
				date_picker, time_picker));
		builder.setNegativeButton("返回", new AddAccountDismissListener(this));
		Dialog dialog = builder.create();
		// Only the two buttons can close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Only the amount and the remark are cleared after a successful save. The type, category,
	 * accounts and date stay for the next entry.
	 */
	private void saveAndContinue() {
		if (saveRecord()) {
			moneyText.setText("");
			remarkEdit.setText("");
		}
	}

	private void saveAndClose() {
		if (saveRecord()) {
			exitWithAnimation();
		}
	}

	/**
	 * @return 如果保存成功，返回true
	 */
	private boolean saveRecord() {
		// A new DAO is created on every save and kept in the field.
		infoDao = new InformationDao();
		String moneyStr = moneyText.getText().toString().trim();
		// The amount is only ever set by formatAmount, which turns zero into "0.0", so this check
		// rejects both an empty amount and a zero amount.
		if ("".equals(moneyStr) || "0.0".equals(moneyStr)) {
			ToastUtil.show(AddAccountActivity.this, "请输入金额!");
			return false;
		}
		// 将金额乘以10,再转换为整型
		int money = (int) (Double.parseDouble(moneyStr) * 10);
		String itemStr = itemText.getText().toString().trim();
		String chooseStr = chooseText.getText().toString().trim();
		String inAcountStr = inAccountText.getText().toString().trim();
		String outAcountStr = outAccountText.getText().toString().trim();
		String dateStr = dateText.getText().toString().trim();
		String remark = remarkEdit.getText().toString().trim();

		// Exactly one branch applies for the checked radio button. Each branch checks its required
		// fields in order and shows a toast naming the first one that is missing.
		if (payRadio.isChecked()) {
			if ("".equals(itemStr)) {
				ToastUtil.show(AddAccountActivity.this, "请选择类别!");
				return false;
			} else if ("".equals(chooseStr)) {
				ToastUtil.show(AddAccountActivity.this, "请选择账户!");
				return false;
			} else if (infoDao.addInfoForPay(money, itemStr, chooseStr, remark,
					dateStr, date)) {
				ToastUtil.show(AddAccountActivity.this, "账目保存成功!");
				return true;
			} else {
				ToastUtil.show(AddAccountActivity.this, "账目保存失败, 请检查后重新保存!");
				return false;
			}
		} else if (incomeRadio.isChecked()) {
			if ("".equals(itemStr)) {
				ToastUtil.show(AddAccountActivity.this, "请选择类别!");
				return false;
			} else if ("".equals(chooseStr)) {
				ToastUtil.show(AddAccountActivity.this, "请选择账户!");
				return false;
			} else if (infoDao.addInfoForIncome(money, itemStr, chooseStr,
					remark, dateStr, date)) {
				ToastUtil.show(AddAccountActivity.this, "账目保存成功!");
				return true;
			} else {
				ToastUtil.show(AddAccountActivity.this, "账目保存失败, 请检查后重新保存!");
				return false;
			}
		} else if (accountRadio.isChecked()) {
			// In transfer mode only the in and out account views are checked, because the
			// category/account row is hidden.
			if ("".equals(inAcountStr)) {
				ToastUtil.show(AddAccountActivity.this, "请选择转入账户!");
				return false;
			} else if ("".equals(outAcountStr)) {
				ToastUtil.show(AddAccountActivity.this, "请选择转出账户!");
				return false;
			} else if (inAcountStr.equals(outAcountStr)) {
				ToastUtil.show(AddAccountActivity.this, "账户相同! 请重新选择账户!");
				return false;
			} else {
				// One timestamp is shared by the deposit and withdrawal records. The two calls
				// swap the account arguments: the deposit names the in account first, the
				// withdrawal names the out account first.
				long timeMillis = System.currentTimeMillis();
				boolean depositSaved = infoDao.addInfoForSaveOfAccount(money,
						depositLabel, inAcountStr, outAcountStr, remark,
						dateStr, date, timeMillis);
				boolean withdrawSaved = infoDao.addInfoForGetOfAccount(money,
						withdrawLabel, outAcountStr, inAcountStr, remark,
						dateStr, date, timeMillis);
				// 存款记录保存成功而取款记录失败时，删除最后一条记录
				if (depositSaved != withdrawSaved) {
					// Whichever half was saved is undone here. This relies on delInfoForLast removing
					// the record written just above.
					infoDao.delInfoForLast();
				}
				// The entry counts as saved only when both halves were written.
				if (depositSaved && withdrawSaved) {
					ToastUtil.show(AddAccountActivity.this, "账目保存成功!");
					return true;
				} else {
					ToastUtil.show(AddAccountActivity.this, "账目保存失败, 请检查后重新保存!");
					return false;
				}
			}
		}
		// This is reached only when no radio button is checked.
		return false;
	}

	// 进入计算器
	private void openCalculator() {
		String currentMoney = moneyText.getText().toString().trim();
		Intent intent = new Intent(AddAccountActivity.this,
				CalculatorActivity.class);
		// The current amount is passed on only when there is one, so the calculator can start from
		// it. The result comes back under request code 100.
		if (currentMoney != null && !currentMoney.equals("")) {
			intent.putExtra("money", currentMoney);
		}
		startActivityWithAnim(intent, 100);
	}

	// 设置弹出窗口的大小,考虑宽度,高度
	private void computePopupSize() {
		// The width always follows itemText, even when the popup is anchored to another view.
		popupWidth = itemText.getWidth();
		// 测量一个子view的高度,再乘以列表项数
		View childView = payAdapter.getView(0, null, itemListView);
		childView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int childHeight = childView.getMeasuredHeight();
		// The row height is multiplied by the length of the list that buildPopupList chose for the
		// same radio button and target.
		if (payRadio.isChecked()) {
			if (popupTarget == 1) {
				childHeight = childHeight * payCategories.size();
			} else {
				childHeight = childHeight * accounts.size();
			}
		} else if (incomeRadio.isChecked()) {
			if (popupTarget == 1) {
				childHeight = childHeight * incomeCategories.size();
			} else {
				childHeight = childHeight * accounts.size();
			}
		} else if (accountRadio.isChecked()) {
			childHeight = childHeight * accounts.size();
		}
		// The height is capped at 80% of the width. With width 300 and 10 rows of 40, 400 exceeds
		// 300, so the height is 240 and the list scrolls. With 5 rows the height is 200 unchanged.
		if (childHeight > popupWidth) {
			popupHeight = (int) (popupWidth * 0.8);
		} else {
			popupHeight = childHeight;
		}
	}

	// 生成弹出窗口支出,收入和账户列表
	private void buildPopupList() {
		// All three adapters and a fresh ListView are rebuilt on every popup, so each one reflects
		// the current lists.
		payAdapter = new HighlightPulldownAdapter(this, payCategories);
		incomeAdapter = new HighlightPulldownAdapter(this, incomeCategories);
		accountAdapter = new HighlightPulldownAdapter(this, accounts);
		itemListView = new ListView(this);
		itemListView.setDivider(new ColorDrawable(Color.LTGRAY));
		itemListView.setDividerHeight(1);
		itemListView
				.setBackgroundResource(R.drawable.pulldown_listview_background);
		// Targets 3 and 4 appear only under the transfer type. Their anchor views sit in the
		// account layout, which is gone for expense and income.
		if (payRadio.isChecked()) {
			if (popupTarget == 1) {
				itemListView.setAdapter(payAdapter);
			} else if (popupTarget == 2) {
				itemListView.setAdapter(accountAdapter);
			}
		} else if (incomeRadio.isChecked()) {
			if (popupTarget == 1) {
				itemListView.setAdapter(incomeAdapter);
			} else if (popupTarget == 2) {
				itemListView.setAdapter(accountAdapter);
			}
		} else if (accountRadio.isChecked()) {
			itemListView.setAdapter(accountAdapter);
		}
		itemListView.setOnItemClickListener(this);
	}

	/**
	 * 带动画的退出
	 */
	final void exitWithAnimation() {
		finish();
		// overridePendingTransition has to follow finish immediately for the exit animation to
		// apply.
		overridePendingTransition(R.anim.a_my_out_zoom1,
				R.anim.a_my_out_zoom2);
	}

	/**
	 * 带动画的跳转
	 */
	public void startActivityWithAnim(Intent intent, int requestCode) {
		// Every screen opened this way returns to onActivityResult under the given request code.
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.up_in, R.anim.up_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从计算器返回
		if (requestCode == 100 && resultCode == 101) {
			String money = data.getStringExtra("money_result");
			if (money != null && !money.equals("")) {
				String currentMoney = formatAmount(money);
				moneyText.setText(currentMoney);
			}
		}
	}

	/**
	 * 选择支出或收入的一系列响应操作
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case shows the right layout and preselects defaults. The size checks skip the
		// trailing management entry, so a list of size 1 preselects nothing and leaves the
		// previous text in place.
		switch (checkedId) {
		case R.id.rb_add_pay:
			showTypeLayout();
			if (payCategories.size() > 1) {
				itemText.setText((CharSequence) payCategories.get(0));
			}
			if (accounts.size() > 1) {
				chooseText.setText((CharSequence) accounts.get(0));
			}
			break;
		case R.id.rb_add_income:
			showTypeLayout();
			if (incomeCategories.size() > 1) {
				itemText.setText((CharSequence) incomeCategories.get(0));
			}
			if (accounts.size() > 1) {
				// Income uses the second account when the list has at least two real accounts
				// (size above 2), and otherwise the first.
				chooseText.setText((CharSequence) accounts.get(accounts.size() > 2 ? 1 : 0));
			}
			break;
		case R.id.rb_add_account:
			showAccountLayout();
			if (accounts.size() > 1) {
				inAccountText.setText((CharSequence) accounts.get(0));
			}
			// The out account is preset only when there are two real accounts, so the two transfer
			// accounts start out different.
			if (accounts.size() > 2) {
				outAccountText.setText((CharSequence) accounts.get(1));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// popupTarget must be set before showPopup, because the list choice, the sizing and the
		// anchor all read it.
		switch (v.getId()) {
		case R.id.tv_add_count_money:
			openCalculator();
			break;
		case R.id.tv_add_count_item:
			popupTarget = 1;
			showPopup(false);
			break;
		case R.id.tv_add_count_choose:
			popupTarget = 2;
			showPopup(true);
			break;
		case R.id.tv_add_count_in:
			popupTarget = 3;
			showPopup(true);
			break;
		case R.id.tv_add_count_out:
			popupTarget = 4;
			showPopup(true);
			break;
		case R.id.tv_add_count_date:
			showDateDialog();
			break;
		case R.id.iv_add_remark_del:
			remarkEdit.setText("");
			// Clearing the remark also hides its delete icon.
			remarkDelIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.bt_add_save2continue:
			saveAndContinue();
			break;
		case R.id.bt_add_save2back:
			saveAndClose();
			break;
		}
	}

	@Override
	public void onDestroy() {
		// References are dropped before super.onDestroy. The accounts list is not among them.
		accountDao = null;
		categoryDao = null;
		infoDao = null;
		incomeCategoryRows = null;
		payCategoryRows = null;
		accountRows = null;
		payAdapter = null;
		incomeAdapter = null;
		accountAdapter = null;
		incomeCategories = null;
		payCategories = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Choosing the last position opens the management screen for that list. With four
		// accounts, position 3 opens account management and positions 0 to 2 set the account text.
		if (payRadio.isChecked()) {
			if (popupTarget == 1) {
				if (payCategories.size() - 1 == position) {
					openManageItem(0);
				} else {
					String item_str = (String) payCategories.get(position);
					itemText.setText(item_str);
				}
			} else if (popupTarget == 2) {
				if (accounts.size() - 1 == position) {
					openManageItem(2);
				} else {
					String account_str = (String) accounts.get(position);
					chooseText.setText(account_str);
				}
			}
		} else if (incomeRadio.isChecked()) {
			if (popupTarget == 1) {
				if (incomeCategories.size() - 1 == position) {
					openManageItem(1);
				} else {
					String item_str = (String) incomeCategories.get(position);
					itemText.setText(item_str);
				}
			} else if (popupTarget == 2) {
				if (accounts.size() - 1 == position) {
					openManageItem(2);
				} else {
					String account_str = (String) accounts.get(position);
					chooseText.setText(account_str);
				}
			}
		} else if (accountRadio.isChecked()) {
			if (accounts.size() - 1 == position) {
				openManageItem(2);
			} else {
				String account_str = (String) accounts.get(position);
				// One account list serves both transfer fields, and popupTarget decides which text
				// view takes the chosen name.
				if (popupTarget == 3) {
					inAccountText.setText(account_str);
				} else if (popupTarget == 4) {
					outAccountText.setText(account_str);
				}
			}
		}
		// The popup is dismissed after every tap, including the one that opens a management
		// screen.
		popupWindow.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here so the closing animation plays, and the superclass's own back
		// handling is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitWithAnimation();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		// 非首次显示时，重新读取数据
		if (!initialized) {
			loadData();
		}
		super.onResume();
	}
}
