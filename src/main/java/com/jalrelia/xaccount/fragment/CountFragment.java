/*
 * Shows bookkeeping summaries in two tabs: today's records with their income and pay totals, and a
 * chosen year's totals with a per-month breakdown. Creating the view binds the widgets, takes the
 * first year label from the hosting MainActivity and starts a chain. In that chain, loadTodayInfo
 * reads today's records, bindTodayList fills the list, and loadYearTotals sums the selected year
 * and starts YearStatsLoader; that loader's handler message later calls refreshMonthList. The year
 * popup, the record edit and delete dialogs, and the help and details screens all lead back into
 * this chain. The dialog, infoDao, infoList, statList, latestFirst and yearKey fields are
 * package-visible because the listener classes and the loader thread read or replace them.
 */
package com.jalrelia.xaccount.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrelia.xaccount.MainActivity;
import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.activity.CountDetailsActivity;
import com.jalrelia.xaccount.activity.HelpActivity;
import com.jalrelia.xaccount.adapter.CountMonthListAdapter;
import com.jalrelia.xaccount.adapter.DayTotalListAdapter;
import com.jalrelia.xaccount.adapter.PulldownAdapter;
import com.jalrelia.xaccount.bean.ItemInfoBean;
import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.util.SharedPrefs;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CommonDialog;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CountFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Inflated once and kept when the view is recreated; see onCreateView.
	 */
	private View rootView;
	private TextView tv_app_first_tips, yearChooseView,
			totalIncomeView, totalPayView, totalSurplusView, todayTab,
			historyTab, noRecordTipsView;

	/**
	 * 今日账目对应的 变量
	 */
	private ListView todayListView;
	private int todayIncome, todayPay;
	private DayTotalListAdapter infoAdapter;
	/**
	 * Today's records; the item listeners index into it by position, so it must match the
	 * adapter's data.
	 */
	List infoList;
	private LinearLayout todayLayout, historyLayout;

	/**
	 * 按年查找按钮对应的 变量
	 */
	private ListView yearPopupList;
	private PopupWindow yearPopupWindow;
	private PulldownAdapter yearPopupAdapter;
	/**
	 * Popup size in pixels, computed by measurePopup before each popup is built.
	 */
	private int popupWidth, popupHeight;
	/**
	 * 按年查找 列表的 变量
	 */
	private CountMonthListAdapter statAdapter;
	/**
	 * Year labels from MainActivity.loadInfoList; initYearData reads index 0, so this list must
	 * not be empty when the view is created.
	 */
	private List yearList;
	/**
	 * Shared by showEditDialog and showDeleteDialog; the cancel and confirm listeners dismiss
	 * whichever dialog was shown last.
	 */
	CommonDialog dialog = null;
	InformationDao infoDao;
	/**
	 * Replaced by YearStatsLoader on its own thread and handed to the adapter after the handler
	 * message arrives.
	 */
	LinkedList statList = null;
	boolean latestFirst = true; // 为 true 时 各月统计 倒序添加 (最近的月份在前)
	private ListView yearListView;
	/**
	 * Skips the reload on the first onResume, since onCreateView has just loaded everything.
	 */
	private boolean firstResume = true;
	/**
	 * currentYearLabel is the activity's year text; selectedYear is the label shown on the year
	 * button.
	 */
	private String currentYearLabel = "", selectedYear = "";

	/**
	 * The text before 年 in selectedYear, set by loadYearTotals before YearStatsLoader reads it.
	 */
	String yearKey = ""; // 保存当前选择的年份

	/**
	 * Created with the fragment, so it runs messages on that thread's looper; YearStatsLoader
	 * posts its completion message here.
	 */
	Handler handler = new CountHandler(this);



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view tree is built only on the first call; later calls return the same tree with its
		// loaded data.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.count_fragment,
					container, false);
			bindViews();
			bindClickListeners();
			selectTodayTab();
			initYearData();
			showFirstTips();
		}
		// A reused view may still be attached to its old container, and adding a view that already
		// has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Later resumes, such as returning from a screen started here, reload the years and
		// today's data so that changes show.
		if (!firstResume){
			loadActivityData();
			loadTodayInfo();
			showFirstTips();
		}else {
			firstResume = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		yearPopupAdapter = null;
		infoDao = null;
		statList = null;
		statAdapter = null;
		yearList = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_year_choose_c:
				// With no years the popup would have nothing to list, so only a toast appears.
				if (yearList.size() > 0) {
					showYearPopup();
				} else {
					ToastUtil.show(getActivity(), "没有更多数据 !");
				}
				break;
			case R.id.tv_count_today:
				selectTodayTab();
				break;
			case R.id.tv_count_history:
				selectHistoryTab();
				break;
			case R.id.tv_app_first_tips:
				openHelp();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// This one listener serves both the month list and the year popup list, told apart by the
		// parent's id.
		if (parent.getId() == R.id.lv_account_year) {
			ItemInfoBean bean = (ItemInfoBean) statList.get(position);
			openCountDetails(bean);
		} else {
			String year = (String) yearList.get(position);
			yearPopupWindow.dismiss();
			// Picking the current year lists months latest first; any other year lists them in
			// calendar order.
			if (currentYearLabel.equals(year)) {
				latestFirst = true;
			} else {
				latestFirst = false;
			}
			// Choosing the year that is already selected only closes the popup, with no reload.
			if (!selectedYear.equals(year)) {
				yearChooseView.setText(year);
				selectedYear = year;
				loadYearTotals();
				selectHistoryTab();
			}
		}
	}

// ============================================================================================================
//                                         设置 Tab 标签
// ============================================================================================================

	private void showFirstTips() {
		// The flag defaults to true, so the tip shows once and is then stored as false; later
		// calls hide it. Because showFirstTips runs after the today list is bound, hiding the
		// no-record hint here overrides it while the tip shows.
		if (SharedPrefs.getBoolean(getActivity(), "isFirst_APP_count",
				true)) {
			tv_app_first_tips.setVisibility(View.VISIBLE);
			noRecordTipsView.setVisibility(View.GONE);
			SharedPrefs.putBoolean(getActivity(), "isFirst_APP_count", false);
		} else {
			tv_app_first_tips.setVisibility(View.GONE);
		}
	}

	/**
	 * Marks the today tab as selected and unclickable and shows its layout, while the history tab
	 * gets the opposite, so only one layout is visible at a time.
	 */
	private void selectTodayTab() {
		todayTab.setBackgroundResource(R.drawable.tab_item_press);
		todayTab.setTextColor(Color.RED);
		todayTab.setClickable(false);
		todayLayout.setVisibility(View.VISIBLE);
		historyTab.setBackgroundResource(R.drawable.bottom_tab_bg);
		historyTab.setTextColor(Color.WHITE);
		historyTab.setClickable(true);
		historyLayout.setVisibility(View.GONE);
	}

	/**
	 * Mirror of selectTodayTab; disabling the active tab makes repeated taps on it do nothing.
	 */
	private void selectHistoryTab() {
		historyTab.setBackgroundResource(R.drawable.tab_item_press);
		historyTab.setTextColor(Color.RED);
		historyTab.setClickable(false);
		historyLayout.setVisibility(View.VISIBLE);
		todayTab.setBackgroundResource(R.drawable.bottom_tab_bg);
		todayTab.setTextColor(Color.WHITE);
		todayTab.setClickable(true);
		todayLayout.setVisibility(View.GONE);
	}

// ============================================================================================================
//                                         初始化 Activity
// ============================================================================================================

	private void initYearData() {
		// Called once from onCreateView; it takes the first year label, which assumes yearList is
		// not empty, and then starts the data chain.
		loadActivityData();
		selectedYear = (String) yearList.get(0);
		// Months are listed latest first only when the first year is the current one.
		latestFirst = currentYearLabel.equals(selectedYear);
		yearChooseView.setText(selectedYear);
		loadTodayInfo();
	}

	private void loadActivityData() {
		// The cast fails unless the fragment is hosted by MainActivity.
		MainActivity activity = (MainActivity) getActivity();
		yearList = activity.loadInfoList();
		currentYearLabel = activity.getYearText();
	}

// ============================================================================================================
//                                         显示 今日账目
// ============================================================================================================

	final void loadTodayInfo() {
		// Created lazily, both on first use and after onDestroy has set it to null.
		if (infoDao == null) {
			infoDao = new InformationDao();
		}
		if (infoList != null) {
			infoList.clear();
		}
		// The old list is cleared first and then replaced by a new query result.
		infoList = infoDao.findInfoAllForToday();
		todayIncome = infoDao.sumIncomeForToday();
		todayPay = infoDao.sumPayForToday();
		bindTodayList();
	}

	private void bindTodayList() {
		// The adapter header shows today's income and pay, each passed through
		// DateUtils.formatOneDecimal.
		if (infoList.size() > 0) {
			String income = DateUtils.formatOneDecimal(todayIncome);
			String pay = DateUtils.formatOneDecimal(todayPay);
			infoAdapter = new DayTotalListAdapter(getActivity(),
					infoList, "( " + "收:￥" + income + " /支:￥" + pay + " )");
			todayListView.setAdapter(infoAdapter);
			noRecordTipsView.setVisibility(View.GONE);
		} else {
			// 今日无账目
			todayListView.setAdapter(null);
			noRecordTipsView.setVisibility(View.VISIBLE);
		}
		// The listeners are set on every bind, even when the list is empty.
		todayListView.setOnItemClickListener(new InfoItemClickListener(this));
		todayListView
				.setOnItemLongClickListener(new InfoItemLongClickListener(this));
		// The year totals and month stats are refreshed each time today's list is bound again.
		loadYearTotals();
	}




// ============================================================================================================
//                                        显示 年度 汇总信息
// ============================================================================================================

	private void loadYearTotals() {
		if (infoDao == null) {
			infoDao = new InformationDao();
		}
		// selectedYear must contain 年, because indexOf would return -1 and make substring throw;
		// the text before it becomes yearKey, which YearStatsLoader reads next.
		yearKey = selectedYear.substring(0, selectedYear.indexOf("年"));
		List list = DateUtils.getYearRange(yearKey);
		// getYearRange gives the year's start at index 0 and its end at index 1; both go to the
		// DAO as millisecond strings.
		String startAt = (new StringBuilder(String.valueOf(((Date) list.get(0))
				.getTime()))).toString();
		String endAt = (new StringBuilder(String.valueOf(((Date) list.get(1))
				.getTime()))).toString();
		int totalIncome = infoDao.sumIncomeOfCycle(startAt, endAt);
		int totalPay = infoDao.sumPayOfCycle(startAt, endAt);
		String income = DateUtils.formatOneDecimal(totalIncome);
		String payment = DateUtils.formatOneDecimal(totalPay);
		// Surplus is income minus pay and can be negative, e.g. 500 - 800 = -300 before
		// formatting.
		String surplus = DateUtils.formatOneDecimal(totalIncome - totalPay);
		totalIncomeView.setText(income);
		totalPayView.setText(payment);
		totalSurplusView.setText(surplus);

		// The month list is built on a worker thread and shown later through the handler.
		loadMonthStats();
	}

	private void loadMonthStats() {
		new YearStatsLoader(this).start();
	}

	/**
	 * 显示 各月统计数据
	 */
	final void refreshMonthList() {
		// Runs on the handler's thread after YearStatsLoader has finished, so statList is complete
		// here.
		statAdapter = new CountMonthListAdapter(getActivity(),
				statList);
		yearListView.setAdapter(statAdapter);
	}

// ============================================================================================================
//                                      年度选择 弹出框
// ============================================================================================================

	private void showYearPopup() {
		// A new list, adapter and popup are built on each open; createPopupList must run first
		// because measurePopup asks its adapter for a row.
		createPopupList();
		measurePopup();
		// The popup is 3 pixels narrower than the year button and drops 2 pixels left and 1 up
		// from it.
		yearPopupWindow = new PopupWindow(yearPopupList, popupWidth - 3,
				popupHeight);
		yearPopupWindow.setOutsideTouchable(true);
		// A background drawable, together with outside-touchable and focusable, lets taps outside
		// the popup close it.
		yearPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		yearPopupWindow.setFocusable(true);
		yearPopupWindow.showAsDropDown(yearChooseView, -2, -1);
	}

	/**
	 * 计算 年度选择弹出框视图的 大小
	 */
	private void measurePopup() {
		// 获取 按钮的 宽度
		popupWidth = yearChooseView.getWidth();
		// 计算 弹出框的 高度
		View listItem = yearPopupAdapter.getView(0, null, yearPopupList);
		// measure(0, 0) uses unspecified specs, which gives the row's natural height.
		listItem.measure(0, 0);
		int itemHeight = listItem.getMeasuredHeight();
		int listHeight = itemHeight * yearList.size();
		// Example: a button 200 px wide with 50 px rows and 6 years gives 300, which is over 240,
		// so the popup is 240 tall and the list scrolls; 3 years gives 150, which fits.
		if (listHeight > popupWidth * 1.2) {
			// 弹出框太高,则控制在 按钮宽度的1.2倍
			popupHeight = (int) (popupWidth * 1.2);
		} else {
			popupHeight = listHeight;
		}
	}

	/**
	 * 创建 弹出框视图
	 */
	private void createPopupList() {
		// The popup list uses this fragment as its item listener, so year picks arrive in
		// onItemClick.
		yearPopupAdapter = new PulldownAdapter(getActivity(), yearList);
		yearPopupList = new ListView(getActivity());
		yearPopupList.setDivider(new ColorDrawable(Color.LTGRAY));
		yearPopupList.setDividerHeight(1);
		yearPopupList.setBackgroundResource(R.drawable.pulldown_listview_background);
		yearPopupList.setAdapter(yearPopupAdapter);
		yearPopupList.setOnItemClickListener(this);
	}

// ============================================================================================================
//                                          跳转 到其他 activity
// ============================================================================================================

	public void startActivityWithAnim(Intent intent){
		// overridePendingTransition must follow startActivity directly so the slide animation
		// applies to this start.
		startActivity(intent);
		((MainActivity) getActivity()).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	private void openHelp() {
		Intent intent = new Intent(getActivity(), HelpActivity.class);
		startActivityWithAnim(intent);
	}

	private void openCountDetails(ItemInfoBean bean) {
		Intent intent = new Intent(getActivity(), CountDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The summary bean is passed under the key "countBean" as a Serializable extra.
		bundle.putSerializable("countBean", bean);
		intent.putExtras(bundle);
		startActivityWithAnim(intent);
	}

// ============================================================================================================
//                                        交易记录 点击实现
// ============================================================================================================


	void showEditDialog(InformationDB info) {
		// Stores the dialog in the shared field; confirming opens UpdateAccountActivity through
		// UpdateAccountListener, and cancelling just closes it.
		int money = info.getMoney();
		String catalog = info.getInfo_category();
		dialog = new CommonDialog(
				getActivity(), 3,
				new EditCancelListener(this), new UpdateAccountListener(
				this, info));
		// Touching outside the dialog does not close it, so only its two buttons end it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitleText("修改账目");
		dialog.setContentText((new StringBuilder(String.valueOf(catalog)))
				.append(" = ￥").append(DateUtils.formatOneDecimal(money))
				.toString());
		dialog.show();
	}

	/**
	 * Like showEditDialog, but confirming deletes the record by id through DeleteInfoListener.
	 */
	void showDeleteDialog(InformationDB info) {
		int id = info.getId();
		int money = info.getMoney();
		String catalog = info.getInfo_category();
		dialog = new CommonDialog(getActivity(), 3,
				new DeleteCancelListener(this), new DeleteInfoListener(
				this, id));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitleText("删除账目");
		dialog.setContentText((new StringBuilder(String.valueOf(catalog)))
				.append(" = ￥").append(DateUtils.formatOneDecimal(money))
				.toString());
		dialog.show();
	}

	/**
	 * Must run before bindClickListeners and the tab and data calls, which all use these views.
	 */
	private void bindViews() {
		tv_app_first_tips = (TextView) rootView
				.findViewById(R.id.tv_app_first_tips);
		yearChooseView = (TextView) rootView
				.findViewById(R.id.tv_year_choose_c);

		totalIncomeView = (TextView) rootView
				.findViewById(R.id.tv_total_income);
		totalPayView = (TextView) rootView.findViewById(R.id.tv_total_pay);
		totalSurplusView = (TextView) rootView
				.findViewById(R.id.tv_total_surplus);

		yearListView = (ListView) rootView
				.findViewById(R.id.lv_account_year);
		todayTab = (TextView) rootView.findViewById(R.id.tv_count_today);
		historyTab = (TextView) rootView.findViewById(R.id.tv_count_history);
		noRecordTipsView = (TextView) rootView
				.findViewById(R.id.tv_count_tips_norecord);
		todayListView = (ListView) rootView
				.findViewById(R.id.lv_count_today);

		todayLayout = (LinearLayout) rootView.findViewById(R.id.ll_count_today);
		historyLayout = (LinearLayout) rootView.findViewById(R.id.ll_count_history);
	}

	private void bindClickListeners() {
		yearChooseView.setOnClickListener(this);
		todayTab.setOnClickListener(this);
		yearListView.setOnItemClickListener(this);
		historyTab.setOnClickListener(this);
		tv_app_first_tips.setOnClickListener(this);
	}

}
