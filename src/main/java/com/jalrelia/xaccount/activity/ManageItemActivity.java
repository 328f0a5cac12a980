/*
 * Lets the user manage three kinds of items in one screen: expense categories (itemType 0), income
 * categories (1) and accounts (2). onCreate builds the views and loads all three lists, with
 * parallel name lists, from the DAOs. It then picks the starting mode from the "item_type" extra
 * and binds every click to this activity. Tapping the title opens a drop-down of the three titles,
 * and the chosen position becomes itemType before refreshList re-reads that mode from the
 * database. A row tap opens an edit dialog, a long press opens a delete dialog, and the add form
 * saves through saveNewItem. Any successful add sets changed, which finishWithResult returns to
 * the caller together with the current itemType.
 */
package com.jalrelia.xaccount.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.adapter.AccountListAdapter;
import com.jalrelia.xaccount.adapter.CategoryListAdapter;
import com.jalrelia.xaccount.adapter.PulldownAdapter;
import com.jalrelia.xaccount.db.AccountDB;
import com.jalrelia.xaccount.db.CategoryDB;
import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.CategoryDao;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.SharedPrefs;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CommonDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 列表管理(支出、收入类别和账户管理)的 Activity
 */
public class ManageItemActivity extends android.support.v4.app.FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Created in loadData and set back to null in onDestroy, so they are only usable between those
	 * two calls.
	 */
	AccountDao accountDao = null;
	CategoryDao categoryDao = null;
	InformationDao infoDao;

	// 数据列表
	private List expenseCategories;
	private List incomeCategories;
	private List accounts;

	// 是否新增了数据的标识
	private boolean changed = false;

	// Views
	private LinearLayout manageAddLayout;			//添加的布局
	private LinearLayout itemAddLayout;				//增加支出和收入项的布局
	private LinearLayout accountAddLayout;			//增加的账户的布局
	private ImageView backImage;
	private TextView titleText;
	private TextView addText;
	ImageView itemNameDelete;
	ImageView accountNameDelete;
	ImageView accountInitDelete;
	EditText itemNameEdit;
	EditText accountNameEdit;
	EditText accountInitEdit;
	private Button cancelButton;
	private Button sureButton;
	private ListView itemListView;
	
	// 适配器
	private CategoryListAdapter categoryAdapter = null;			//类别适配器
	private AccountListAdapter accountAdapter = null;			//账户适配器

	// 自定义对话框
	CommonDialog dialog = null;

	// itemType - 0.支出类别, 1.收入类别, 2.账户
	private int itemType;
	// 0.支出类别标题, 1.收入类别标题, 2.账户标题
	private String expenseTitle = "支出类别";
	/**
	 * setupList adds the three titles in the order expense, income, account, so a title's index in
	 * titles equals the itemType it selects from the drop-down.
	 */
	private String incomeTitle = "收入类别";
	private String accountTitle = "管理账户";
	
	// 下拉菜单标题列表
	private List titles;
	// 单击编辑时选中项的名称和金额
	String incomeName;
	/**
	 * Set by onItemClick from the tapped row; saveAccountEdit later reads accountName as the
	 * account's name before the edit.
	 */
	String expenseName;
	String accountName;
	/**
	 * The account's stored amount shown with one decimal, e.g. a stored 123 becomes "12.3".
	 */
	String accountInitText;
	// 类别名称列表, 用于判断新增时类别是否已存在
	private List expenseNames;
	/**
	 * Each name list mirrors the entity list of the same mode without its null entries, and
	 * loadData and refreshList rebuild it. saveNewItem checks a trimmed input against it with an
	 * exact contains.
	 */
	private List incomeNames;
	// 账户名称列表, 用于判断新增时账户是否已存在
	private List accountNames;
	
	// 弹出下拉菜单
	private PulldownAdapter pulldownAdapter;		//下拉框适配
	private ListView popupListView;
	private PopupWindow popupWindow;
	/**
	 * Recomputed by measurePopup every time the drop-down opens.
	 */
	private int popupWidth;
	private int popupHeight;
	
	// 日历类
	private Calendar calendar;
	// 时间
	private int year, month, day;
	private int hour, minute;
	/**
	 * Filled once by initDateTime and passed with every new account's initial-amount record.
	 */
	private String dateTimeText;
	private Date date;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView must come after requestWindowFeature, because Android rejects window
		// features once content has been added.
		setContentView(R.layout.manage_item_activity);

		// initViews must run first since every later step touches the views. loadData must precede
		// setupList, which reads the name lists to decide whether to attach an adapter.
		initViews();
		showFirstTips();
		loadData();
		setupList();
		bindListeners();
		initDateTime();
	}

	@Override
	public void onDestroy() {
		// Only references to the DAOs, lists and adapters are dropped; the views and dialog fields
		// are left as they are.
		super.onDestroy();

		// 释放资源
		accountDao = null;
		categoryDao = null;
		infoDao = null;
		expenseCategories = null;
		incomeCategories = null;
		accounts = null;
		categoryAdapter = null;
		accountAdapter = null;
		incomeNames = null;
		expenseNames = null;
		accountNames = null;
		titles = null;
		pulldownAdapter = null;
	}
	// ******************************************************************************
	// *************************** Activity 基本界面配置 *****************************
	// ******************************************************************************

	// ===========================================================
	// 下拉菜单
	// ===========================================================	

	/**
	 * 显示弹出菜单(下拉)
	 */
	private void showPopupMenu() {
		// A fresh list, adapter and window are built on every open, so titles shown always reflect
		// the current titles list.
		createPopupList();
		// measurePopup depends on createPopupList having just set pulldownAdapter and
		// popupListView.
		measurePopup();
		// Making the window 2 px narrower than the title and shifting it 1 px right keeps it
		// inside the title's left and right edges.
		popupWindow = new PopupWindow(popupListView, popupWidth - 2, popupHeight);
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets the window react to outside touches and the back key, so
		// those taps dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(titleText, 1, -1);
	}

	/**
	 * 测量下拉框的宽度和高度, 宽度是标题宽度, 高度是所有子项高度
	 */
	private void measurePopup() {
		// 宽度
		popupWidth = titleText.getWidth();
		// 子项高度
		View listItem = pulldownAdapter.getView(0, null, popupListView);
		// measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height. The total
		// is that height times the title count, e.g. 48 px rows and three titles give 144 px.
		listItem.measure(0, 0);
		// 总高度
		popupHeight = listItem.getMeasuredHeight() * titles.size();
	}
	/**
	 * 弹出窗口列表
	 */
	private void createPopupList() {
		// The list's click listener is this activity. The popup list is created in code with no
		// id, so onItemClick sends its clicks to the title-switching branch.
		pulldownAdapter = new PulldownAdapter(this, titles);
		popupListView = new ListView(this);
		popupListView.setDivider(new ColorDrawable(Color.LTGRAY));
		popupListView.setDividerHeight(1);
		popupListView.setVerticalScrollBarEnabled(false);
		popupListView.setBackgroundResource(R.drawable.pulldown_listview_background);
		popupListView.setAdapter(pulldownAdapter);
		popupListView.setOnItemClickListener(this);		//监听是否被单击
	}
	

	
	// ===========================================================
	// 关键事件流程
	// ===========================================================	
	/**
	 * 初始化控件
	 */

	private void initViews() {
		//获取ID
		backImage = (ImageView) findViewById(R.id.iv_to_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		addText = (TextView) findViewById(R.id.tv_to_add);
		itemAddLayout = (LinearLayout) findViewById(R.id.ll_item_add);
		accountAddLayout = (LinearLayout) findViewById(R.id.ll_account_add);
		manageAddLayout = (LinearLayout) findViewById(R.id.ll_manage_add);
		itemNameEdit = (EditText) findViewById(R.id.at_item_name);
		itemNameDelete = (ImageView) findViewById(R.id.iv_item_name_del);
		accountNameEdit = (EditText) findViewById(R.id.at_account_name);
		accountNameDelete = (ImageView) findViewById(R.id.iv_account_name_del);
		accountInitEdit = (EditText) findViewById(R.id.at_account_init);
		accountInitDelete = (ImageView) findViewById(R.id.iv_account_init_del);
		cancelButton = (Button) findViewById(R.id.bt_add_cancle);
		sureButton = (Button) findViewById(R.id.bt_add_sure);
		itemListView = (ListView) findViewById(R.id.lv_manage_item);
		// firstTipsText is declared further down the class but must be found here, because
		// showFirstTips and bindListeners both use it.
		firstTipsText = (TextView) findViewById(R.id.tv_manage_first_tips);
	}
	
	/**
	 * 初始化列表, 设置默认值
	 */
	private void setupList() {
		// 初始化管理项标题列表
		titles = new ArrayList();
		titles.add(expenseTitle);
		titles.add(incomeTitle);
		titles.add(accountTitle);

		// 获得默认页面
		Intent intent = getIntent();
		// Without the extra, itemType defaults to 0 (expense categories).
		if (intent != null) {
			// 默认页面索引
			itemType = intent.getIntExtra("item_type", 0);
		}

		// 设置adapter - 根据item_type填充列表
		switch (itemType) {
		case 0:
			titleText.setText((String) titles.get(0));
			addText.setText("类别");
			// An adapter is attached only when the mode has at least one named entry; otherwise
			// the list view keeps no adapter and shows no rows.
			if (expenseNames.size() > 0) {
				categoryAdapter = new CategoryListAdapter(ManageItemActivity.this, expenseCategories);
				itemListView.setAdapter(categoryAdapter);
			}
			break;
		case 1:
			titleText.setText((String) titles.get(1));
			addText.setText("类别");
			if (incomeNames.size() > 0) {
				categoryAdapter = new CategoryListAdapter(ManageItemActivity.this, incomeCategories);
				itemListView.setAdapter(categoryAdapter);
			}
			break;
		case 2:
			titleText.setText((String) titles.get(2));
			addText.setText("账户");
			if (accountNames.size() > 0) {
				accountAdapter = new AccountListAdapter(ManageItemActivity.this, accounts);
				itemListView.setAdapter(accountAdapter);
			}
			break;
		// Any other item_type leaves the title and add text as the layout defines them, with no
		// adapter attached.
		default:
			break;
		}
		//设置行单击监听
		itemListView.setOnItemClickListener(this);
		itemListView.setOnItemLongClickListener(this);	//行长按监听
	}

	/**
	 * 绑定各种事件处理监听
	 */
	private void bindListeners() {
		// Every click is handled in onClick, which dispatches on the view id.
		backImage.setOnClickListener(this);				//返回按钮监听
		addText.setOnClickListener(this);
		titleText.setOnClickListener(this);
		firstTipsText.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);

		itemNameDelete.setOnClickListener(this);
		accountNameDelete.setOnClickListener(this);
		accountInitDelete.setOnClickListener(this);
		// EditText 文字变化监听
		ManageItemTextWatcher textWatcher = new ManageItemTextWatcher(this);
		// One watcher instance is shared by all three input fields.
		itemNameEdit.addTextChangedListener(textWatcher);
		accountNameEdit.addTextChangedListener(textWatcher);
		accountInitEdit.addTextChangedListener(textWatcher);
	}

	
	
	// ***********************************************************************
	// *********************** 辅助初始化方法 ************************************
	// ***********************************************************************
	private TextView firstTipsText;
	/**
	 * 显示第1次进入时的引导说明
	 */
	private void showFirstTips() {
		// 检查是否第一次进入 APP
		// 如果是第1次，显示引导说明
		boolean isFirst = SharedPrefs.getBoolean(this, "isFirst_APP_Manage", true);
		// The flag defaults to true, so the tips appear only on the first entry. It is written
		// false at once, so the next entry hides them even if the user never tapped them.
		if (isFirst) {
			firstTipsText.setVisibility(View.VISIBLE);
			// 记录已显示过引导说明
			SharedPrefs.putBoolean(this, "isFirst_APP_Manage", false);
		} else {
			// 如果不是第一次，隐藏引导说明 View
			firstTipsText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化数据列表
	 */
	private void loadData() {
		// 初始化 DB
		infoDao = new InformationDao();
		categoryDao = new CategoryDao();

		// 获得支出/收入类别列表(用于判断新类别是否已存在)
		incomeNames = new ArrayList();
		// Model 1 loads income categories and model 0 loads expense categories, matching the
		// itemType numbers.
		incomeCategories = categoryDao.findCategoryByInfoModel(1);
		// Null entries are left out of the name list only; the entity list still contains them.
		for (CategoryDB category: (List<CategoryDB>) incomeCategories) {
			if (category != null) {
				incomeNames.add(category.getCategory_name());
			}
		}
		expenseNames = new ArrayList();
		expenseCategories = categoryDao.findCategoryByInfoModel(0);
		for (CategoryDB category : (List<CategoryDB>) expenseCategories) {
			if (category != null) {
				expenseNames.add(category.getCategory_name());
			}
		}

		// 获得账户列表
		accountDao = new AccountDao();
		// Accounts have no model filter; every account is loaded.
		accounts = accountDao.findAccountAll();
		accountNames = new ArrayList();
		for (AccountDB account : (List<AccountDB>) accounts) {
			if (account != null) {
				accountNames.add(account.getAccount_name());
			}
		}
	}
	
	/**
	 * 初始化时间显示类
	 */
	private void initDateTime() {
		// 创建一个Calendar用于获取时间
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		month = calendar.get(Calendar.MONTH) + 1;
		//初始化日期
		calendar.add(Calendar.MONTH, -1);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		date = calendar.getTime();

		//设置显示文字
		StringBuffer sb = new StringBuffer();
		// Single digits are zero-padded, e.g. month 3 gives "03" and minute 5 gives "05".
		sb.append(String.format("%d-%02d-%02d", year, month, day));
		sb.append(" ").append(String.format("%02d:%02d", hour, minute));
		dateTimeText = sb.toString();
	}
	
	
	
	
	// ***********************************************************************
	// ************************ 按钮列表 *****************************************
	// ***********************************************************************
	
	/**
	 * 显示添加支出/收入类别的 Layout
	 */
	private void showAddCategoryLayout() {
		// manageAddLayout is the container; exactly one of its two inner forms is visible while it
		// is shown.
		manageAddLayout.setVisibility(View.VISIBLE);
		itemAddLayout.setVisibility(View.VISIBLE);
		accountAddLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 显示添加账户的 Layout
	 */
	private void showAddAccountLayout() {
		manageAddLayout.setVisibility(View.VISIBLE);
		itemAddLayout.setVisibility(View.GONE);
		accountAddLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 重置添加类别/账户的输入内容
	 */
	private void resetAddForm() {
		// Re-enables the add text, which onClick disables while the form is open, and clears all
		// three inputs whichever form was shown.
		manageAddLayout.setVisibility(View.GONE);
		addText.setClickable(true);
		itemNameEdit.setText("");
		accountNameEdit.setText("");
		accountInitEdit.setText("");
	}
	
	/**
	 * 点击按钮-保存新类别/账户名称
	 */
	private void saveNewItem() {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(ManageItemActivity.this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		// Read for every mode but used only by the two category branches; accounts read their own
		// fields.
		String name = itemNameEdit.getText().toString().trim(); 
		
		if (itemType == 0) {
			// 检查并保存新类别名称 | 新支出类别
			if ("".equals(name)) {
				ToastUtil.show(ManageItemActivity.this, "请输入支出类别!");
			} else {
				// The duplicate check is an exact match on the trimmed text.
				if (expenseNames.contains(name)) {
					ToastUtil.show(ManageItemActivity.this, "该类别已存在!");
				} else {
					// itemType is passed as the category model, so 0 saves an expense category and
					// 1 an income category. On success, refreshList re-reads the database so the
					// name list includes the new entry.
					if (categoryDao.addCategoryForNew(itemType, name)) {
						changed = true;
						resetAddForm();
						refreshList();
					} else {
						ToastUtil.show(ManageItemActivity.this, "保存失败, 请检查后重新保存!");
					}
				}
			}
		} else if (itemType == 1) {
			// 检查并保存新类别名称 | 新收入类别
			if ("".equals(name)) {
				ToastUtil.show(ManageItemActivity.this, "请输入收入类别!");
			} else {
				if (incomeNames.contains(name)) {
					ToastUtil.show(ManageItemActivity.this, "该类别已存在!");
				} else {
					if (categoryDao.addCategoryForNew(itemType, name)) {
						changed = true;
						resetAddForm();
						refreshList();
					} else {
						ToastUtil.show(ManageItemActivity.this, "保存失败, 请检查后重新保存!");
					} 
				}
			}
		} else if (itemType == 2) {
			// 检查并保存新账户信息
			String accountName = accountNameEdit.getText().toString().trim();
			if ("".equals(accountName)) {
				ToastUtil.show(ManageItemActivity.this, "请输入账户名称!");
			} else {
				if (accountNames.contains(accountName)) {
					ToastUtil.show(ManageItemActivity.this, "该账户名已存在!");
				} else {
					String accountInitMoney = accountInitEdit.getText().toString().trim();
					// Checks run in order: empty input, a lone ".", then more than one dot. Inputs
					// such as "5." or ".5" pass and parse as 5.0 and 0.5.
					if ("".equals(accountInitMoney)) {
						ToastUtil.show(ManageItemActivity.this, "请输入金额!");
					} else if (".".equals(accountInitMoney) || countChar(accountInitMoney, '.') > 1) {
						// 验证输入格式
						ToastUtil.show(ManageItemActivity.this, "请输入正确金额!");
					} else {
						// Amounts are stored as whole tenths with the fraction truncated, so
						// "12.34" gives 123 and "0.05" gives 0.
						int initMoney = (int)(Double.parseDouble(accountInitMoney) * 10);
						if (accountDao.addAccountForNew(initMoney, accountName)) {
							changed = true;
							resetAddForm();
							
							// The initial-amount record is written only after the account insert
							// succeeds, and its own result is not checked.
							infoDao.addInfoForInitAccount(initMoney, "存款", accountName, null, "初始金额", dateTimeText, date, System.currentTimeMillis());
				
							refreshList();	// 刷新账户列表
						} else {
							ToastUtil.show(ManageItemActivity.this, "保存失败, 请检查后重新保存!");
						}
					}
				}
			} 
		}
	}
	
	
	/**
	 * 刷新Listview 数据
	 */
	final void refreshList() {
		// Only the current mode is re-queried. The other modes' lists stay as last loaded until a
		// mode switch calls this again. Name lists are cleared and refilled in place, and an empty
		// result detaches the adapter so no stale rows remain.
		switch (itemType) {
		case 0:
			expenseCategories = categoryDao.findCategoryByInfoModel(0);
			expenseNames.clear();
			for (CategoryDB category : (List<CategoryDB>) expenseCategories) {
				if (category != null) {
					expenseNames.add(category.getCategory_name());
				}
			}
			if (expenseNames.size() > 0) {
				categoryAdapter = new CategoryListAdapter(ManageItemActivity.this, expenseCategories);
				itemListView.setAdapter(categoryAdapter);
			} else {
				itemListView.setAdapter(null);
			}
			break;
		case 1:
			incomeCategories = categoryDao.findCategoryByInfoModel(1);
			incomeNames.clear();
			for (CategoryDB category : (List<CategoryDB>) incomeCategories) {
				if (category != null) {
					incomeNames.add(category.getCategory_name());
				}
			}
			if (incomeNames.size() > 0) {
				categoryAdapter = new CategoryListAdapter(ManageItemActivity.this, incomeCategories);
				itemListView.setAdapter(categoryAdapter);
			} else {
				itemListView.setAdapter(null);
			}
			break;
		case 2:
			accounts = accountDao.findAccountAll();
			accountNames.clear();
			for (AccountDB account : (List<AccountDB>) accounts) {
				if (account != null) {
					accountNames.add(account.getAccount_name());
				}
			}
			if (accountNames.size() > 0) {
				accountAdapter = new AccountListAdapter(ManageItemActivity.this, accounts);
				itemListView.setAdapter(accountAdapter);
			} else {
				itemListView.setAdapter(null);
			}
			break;
		default:
			break;
		}
	}

	// ===========================================================
	// ListView 行单击事件
	// ===========================================================

	/**
	 * 单击编辑
	 */

	private void showEditCategoryDialog(int type, int type_create, String content, int id) {
		// type_create 0 marks a built-in entry, which may not be renamed.
		if (type_create == 0) {
			ToastUtil.show(ManageItemActivity.this, "属于原始类别, 不支持编辑!");
		} else {
			// The rename listener receives the category's mode, id and current name.
			dialog = new CommonDialog(ManageItemActivity.this, 4, 
					new ManageItemRenameCancelListener(ManageItemActivity.this), 
					new ManageItemRenameCategoryListener(ManageItemActivity.this, type, id, content));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setTitleText("编辑类别");
			dialog.setInputText(content);
			dialog.show();
		}
	}
	/**
	 * Built-in accounts (type_create 0) get dialog variant 6 with only the amount editable. Custom
	 * accounts get variant 5 with both name and amount editable.
	 */
	private void showEditAccountDialog(int type_create, String money, String name, int id) {
		if (type_create == 0) {
			// 原始账户仅支持更新初始金额
			dialog = new CommonDialog(ManageItemActivity.this, 6, 
					new ManageItemAmountEditCancelListener(ManageItemActivity.this), 
					new ManageItemAmountEditListener(ManageItemActivity.this, id, name));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setTitleText("原始账户, 只可更新金额!");
			dialog.setInputText(money);
			dialog.show();
		} else {
			// 显示编辑账户对话框 | 双输入框
			dialog = new CommonDialog(ManageItemActivity.this, 5, 
					new ManageItemEditCancelListener(ManageItemActivity.this), 
					new ManageItemEditListener(ManageItemActivity.this, id));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setTitleText("编辑账户");
			dialog.setContents(name, money);
			dialog.show();
		}
	}




	/**
	 * If editable is true, an empty name is rejected. The money checks run in order: a lone ".",
	 * more than one dot, then empty.
	 */
	void saveAccountEdit(boolean editable, int id, String money, String name) {
		// 检查输入账户内容
		if (editable && "".equals(name)) {
			ToastUtil.show(ManageItemActivity.this, "请输入账户名称!");
		} else if (".".equals(money)){
			ToastUtil.show(ManageItemActivity.this, "请输入正确金额!");
		} else if (countChar(money, '.') > 1) {
			ToastUtil.show(ManageItemActivity.this, "请输入正确金额!");
		} else if ("".equals(money)) {
			ToastUtil.show(ManageItemActivity.this, "请输入金额!");
		} else {
			// 金额以 0.1 为单位保存, 为 0 时取 1
			int result = (int)(Double.parseDouble(money) * 10);
			// For example, "12.34" gives 123, while "0.05" gives 0 and is stored as 1.
			int initMoney = result == 0 ? 1 : result;
			
			// 更新数据库
			if (accountDao.updateAccount(id, initMoney, name) > 0) {
				// 更新计算信息
				if (editable) {
					// 自定义账户
					infoDao.updateAccountInitMoneyByName(initMoney, accountName);
					// name is the newly entered name, while the accountName field still holds the
					// name captured when the row was tapped, so info records are matched by the
					// pre-edit name.
					infoDao.updateAllAccountNameByOld(name, accountName);
					infoDao.updateAllAccountOutNameByOld(name, accountName);
				} else {
					// 原始账户
					infoDao.updateAccountInitMoneyByName(initMoney, accountName);
				}

				ToastUtil.show(ManageItemActivity.this, "数据更新成功!");

				// Re-reads the accounts so the list and accountNames show the edited values.
				refreshList();	// 刷新账户列表
			} else {
				ToastUtil.show(ManageItemActivity.this, "更新失败, 请检查后重新保存!");
			}
		}
	}

	// ===========================================================
	// ListView 行长按事件
	// ===========================================================
	private void showDeleteDialog(int type, int type_create, String content, int id) {
		// 显示删除类别/账户对话框
		if (type_create == 0) {
			// Built-in entries only get a toast; no dialog is created.
			if (type == 2) {
				ToastUtil.show(ManageItemActivity.this, "属于原始账户, 不支持删除!");
			} else {
				ToastUtil.show(ManageItemActivity.this, "属于原始类别, 不支持删除!");
			}
		} else {
			// 自定义
			dialog = new CommonDialog(ManageItemActivity.this, 3, 
					new ManageItemDeleteCancelListener(ManageItemActivity.this), 
					new ManageItemDeleteListener(ManageItemActivity.this, type, id, content));
			// The delete listener receives the mode, id and displayed name of the entry.
			dialog.setCanceledOnTouchOutside(false);
			// 标题
			if (type == 2) {
				dialog.setTitleText("删除账户");
			} else {
				dialog.setTitleText("删除类别");
			}
			// 内容
			dialog.setContentText("确定要删除: " + content + " 吗? \n 注意: 相关的账目也将被删除!");
			dialog.show();
		}
	}
	
	// ===========================================================
	// 私有辅助方法
	// ===========================================================	
	/**
	 * 返回当前结果并关闭当前 Activity
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		// 回传 changed 和 item_type - 当前页面类型
		intent.putExtra("isChange", changed);
		intent.putExtra("item_type", itemType);
		// The caller receives result code 201 with "isChange" and "item_type" extras.
		setResult(201, intent);
		this.finish();
		// Called right after finish so the exit uses these animations instead of the default
		// transition.
		overridePendingTransition(R.anim.a_my_out_zoom1, R.anim.a_my_out_zoom2);
	}
	
	/**
	 * 统计字符串中某字符的个数(辅助输入验证)
	 */
	private int countChar(String string, char ch) {
		// Counts every occurrence in one pass, e.g. "1.2.3" with '.' gives 2.
		int count = 0;
		for (int i = 0; i < string.length(); i++) {
			if (string.charAt(i) == ch) {
				count++;
			}
		}
		return count;
	}
	
	// ******************************************************************************
	// ************************** 监听事件处理方法(方法为 Public 声明) ********************
	// ******************************************************************************

	// ===========================================================
	// Activity 自身单击事件
	// ===========================================================
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_to_back:			// 返回，并返回结果结束当前 Activity
			finishWithResult();
			break;
		case R.id.tv_title:				// 标题单击事件 - 弹出下拉菜单
			showPopupMenu();
			break;
		case R.id.tv_to_add:			// 显示添加布局
			// Disabled while the form is open so repeated taps do not reopen it; resetAddForm
			// enables it again.
			addText.setClickable(false);
			switch (itemType) {
			case 0:
				showAddCategoryLayout();
				break;
			case 1:
				showAddCategoryLayout();
				break;
			case 2:
				showAddAccountLayout();
				break;
			default:
				break;
			}
			break;
		
		// 清空EidtText按钮事件处理方法
		case R.id.iv_item_name_del:
			itemNameEdit.setText("");
			itemNameDelete.setVisibility(View.INVISIBLE);
			break;
		case R.id.iv_account_name_del:
			accountNameEdit.setText("");
			accountNameDelete.setVisibility(View.INVISIBLE);
			break;
		case R.id.iv_account_init_del:
			accountInitEdit.setText("");
			accountInitDelete.setVisibility(View.INVISIBLE);
			break;

		// 类别、收入、账户添加的操作处理
		case R.id.bt_add_cancle:
			// 取消添加
			resetAddForm();
			break;
		case R.id.bt_add_sure:
			// 确定添加
			saveNewItem();
			break;
			
		// Leaves through startActivityAndFinish, which never calls setResult, so no isChange or
		// item_type extras are returned on this path.
		case R.id.tv_manage_first_tips:
			// 打开添加账户页面并关闭当前页面
			startActivityAndFinish(new Intent(ManageItemActivity.this, AddAccountActivity.class));
			break;
		default:
			break;
		}
	}
	// 打开并关闭当前Activity
		public void startActivityAndFinish(Intent intent) {
			// The new activity is started before finish, and the transition is overridden
			// afterwards so it uses the up animations.
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.up_in, R.anim.up_out);	
		}

	// ===========================================================
	// ListView 单击事件(PopupWindow ListView)
	// ===========================================================

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the manage list carries this id; clicks from the drop-down list fall to the else
		// branch.
		if (parent.getId() == R.id.lv_manage_item) {
			// 行单击 - 编辑(除原始数据项)
			switch (itemType) {
			case 0:
				// position indexes the entity list of the current mode directly.
				int expenseType = ((CategoryDB) expenseCategories.get(position)).getType_create();
				int expenseId = ((CategoryDB) expenseCategories.get(position)).getId();
				expenseName = ((CategoryDB) expenseCategories.get(position)).getCategory_name();
				showEditCategoryDialog(0, expenseType, expenseName, expenseId);
				break;
			case 1:
				int incomeType = ((CategoryDB) incomeCategories.get(position)).getType_create();
				int incomeId = ((CategoryDB) incomeCategories.get(position)).getId();
				incomeName = ((CategoryDB) incomeCategories.get(position)).getCategory_name();
				showEditCategoryDialog(1, incomeType, incomeName, incomeId);
				break;
			case 2:
				int accountType = ((AccountDB) accounts.get(position)).getType_create();
				int accountId = ((AccountDB) accounts.get(position)).getId();
				accountName = ((AccountDB) accounts.get(position)).getAccount_name();
				// Amounts are stored in tenths, so multiplying by 0.1 turns 123 into "12.3".
				accountInitText = String.format("%.1f", ((AccountDB) accounts.get(position)).getInit_money() * 0.1);
				showEditAccountDialog(accountType, accountInitText, accountName, accountId);
				break;
			default:
				break;
			}
		} else {
			// 单击下拉项 - 切换不同的 ListView 展示
			titleText.setText((String) titles.get(position));
			// 选择后，关闭下拉菜单
			popupWindow.dismiss();
			// 重置添加 Layout
			resetAddForm();
			// resetAddForm has already closed any form from the old mode. itemType takes the
			// drop-down position, which matches the titles order.
			itemType = position;
			// 修改添加模式的文字提示ADD
			if (position == 2) {
				addText.setText("账户");
			} else {
				addText.setText("类别");
			}
			// 刷新List数据
			refreshList();
		}
	}
	

	// ===========================================================
	// ListView 长按事件
	// ===========================================================

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 行长按 - 删除(除原始数据项)
		switch (itemType) {
		// Registered only on the manage list, so no parent check is needed here.
		case 0:
			int expenseType = ((CategoryDB) expenseCategories.get(position)).getType_create();
			int expenseId = ((CategoryDB) expenseCategories.get(position)).getId();
			showDeleteDialog(0, expenseType, ((CategoryDB) expenseCategories.get(position)).getCategory_name(), expenseId);
			break;
		case 1:
			int incomeType = ((CategoryDB) incomeCategories.get(position)).getType_create();
			int incomeId = ((CategoryDB) incomeCategories.get(position)).getId();
			showDeleteDialog(1, incomeType, ((CategoryDB) incomeCategories.get(position)).getCategory_name(), incomeId);
			break;
		case 2:
			int accountType = ((AccountDB) accounts.get(position)).getType_create();
			int accountId = ((AccountDB) accounts.get(position)).getId();
			showDeleteDialog(2, accountType, ((AccountDB) accounts.get(position)).getAccount_name(), accountId);
			break;
		default:
			break;
		}

		// Returning true consumes the long press, so the row's click handler does not also fire.
		return true;
	}
	
	/**
	 * 监听 Back 键-处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// finishWithResult already calls finish, so the default back handling is skipped in favour
		// of returning the result.
		if (keyCode == KeyEvent.KEYCODE_BACK ) { 
			// 返回并传回是否已改变数据库的信息
			finishWithResult();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
