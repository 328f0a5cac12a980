/*
 * Shows each account's opening balance, period income and expense with entry counts, and closing
 * balance for a year or month picked from two drop-downs. onCreateView builds the view once, and
 * initData takes the year list and month text from MainActivity and starts BankcardLoadThread.
 * That thread fills the package-private query fields, dateRange, accountNames and bankcardBeans
 * off the main thread, then posts message 0 to BankcardHandler, which calls refreshList. Picking a
 * different year or month, or any resume after the first, starts another load; tapping an account
 * opens its details with its bean.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrelia.xaccount.MainActivity;
import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.activity.BankcardDetailsActivity;
import com.jalrelia.xaccount.activity.ManageItemActivity;
import com.jalrelia.xaccount.adapter.BankCardListAdapter;
import com.jalrelia.xaccount.adapter.PulldownAdapter;
import com.jalrelia.xaccount.bean.BankcardBean;
import com.jalrelia.xaccount.db.AccountDB;
import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 账户：各账户的列表展示。
 * 分别统计各账户的本期收支总额，账户余额等
 */
public class BankcardFragment extends Fragment implements OnClickListener, OnItemClickListener {

	private TextView yearChooseView; 	//年份选择的控件
	private TextView monthView; 		//月份选择的控件
	private TextView accountManageView; //管理账户的控件
	private ListView bankcardListView; 	//显示所有账户的列表
	private ListView popupListView;		//年份或月份的下拉列表
	private PulldownAdapter yearAdapter;
	private PulldownAdapter monthAdapter;
	/**
	 * Read by initPopupList, computePopupSize, showPopup and onItemClick, so onClick sets it
	 * before showPopup, and it stays valid until the next click on a picker.
	 */
	private int popupType = 1;			//1:弹出年份下拉列表,2:弹出月份下拉列表
	private PopupWindow popupWindow;	//下拉列表的容器
	private int popupWidth;	//下拉列表的宽度
	private int popupHeight; //下拉列表的高度
	/**
	 * Comes from MainActivity.loadInfoList(); entry 0 becomes the initial year, and each entry
	 * must contain 年 because the load thread cuts the year number out from before it.
	 */
	private List yearList; //保存所有年份的集合
	private List monthList; //保存月份的集合
	private String[] monthArray;
	private View rootView;
	/**
	 * True until the first onResume() call. That call is skipped because onCreateView has already started
	 * a load through initData.
	 */
	private boolean resumedOnce = true; //第一次resume时不重新加载,即不重新置月份,年等

	InformationDao informationDao = null;
	AccountDao accountDao = null;

	private BankCardListAdapter bankcardAdapter; //账户列表适配器
	private List accountList = null; //查询后的账户SQLite记录
	private List accountNames; //账户名集合
	private List bankcardBeans = null;	//账户UI显示的bean的集合
	
	/**
	 * Compared with the picked entry in onItemClick, so picking the year already shown does not
	 * reload.
	 */
	String year = ""; //UI界面上显示的年份
	/**
	 * Either 全年 or an entry like 03月; the load thread chooses a whole-year or a one-month range
	 * from it.
	 */
	String month = "";//UI界面上显示的月份
	String queryYear = ""; //Information表按年查询时的查询条件
	String queryMonth = ""; //information表按月份查询时的查询条件
	
	/**
	 * Two Dates, index 0 the start and index 1 the end, set by the load thread before
	 * buildBankcardBeans reads them.
	 */
	List dateRange; //查询的日期范围
	
	/**
	 * BankcardHandler calls the no-argument Handler constructor, which binds to the constructing
	 * thread's Looper, so refreshList runs there rather than on the load thread.
	 */
	Handler handler = new BankcardHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and its data are built only on the first call; later calls reuse the cached
		// rootView and keep the picked year and month.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.bankcard_fragment, container, false);
			//初始化, 找到相关的控件
			bindViews();
			setListeners();
			initData();
		}
		//缓存的rootView需要判断是否已经被加过parent，
		//如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	private void setListeners() {
		yearChooseView.setOnClickListener(this);
		monthView.setOnClickListener(this);
		accountManageView.setOnClickListener(this);
		bankcardListView.setOnItemClickListener(this);

	}

	/**
	 * Needs bindViews to have run first, since it writes to the two picker views; yearList must be
	 * non-empty or get(0) throws.
	 */
	private void initData() {
		MainActivity activity = (MainActivity)getActivity();
		yearList = activity.loadInfoList();
		month = activity.getMonthText();
		year = (String)yearList.get(0);
		yearChooseView.setText(year);
		monthView.setText(month);
		initMonthList();
		loadData();
	}

	/**
	 * 初始化月份集合的列表
	 */
	private void initMonthList() {
		// Index 0 is 全年 so that positions 1 to 12 match month numbers; the load thread strips 月 to
		// get the two-digit month.
		monthArray = new String[]{"全年", "01月", "02月", "03月", "04月", 
				"05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月"};
		monthList = new ArrayList(Arrays.asList(monthArray));
	}

	/**
	 * 开线程加载账户数据
	 */
	private void loadData() {
		// Each call starts a separate thread, which overwrites the shared fields and ends by
		// posting message 0 to handler.
		Thread thread = new BankcardLoadThread(this);
		thread.start();
	}

	/**
	 * 查询SQLite，加载所有的账户名到集合中
	 */
	void loadAccountNames() {
		// Builds a fresh list from findAccountAll() and skips null rows, so its size can be
		// smaller than that of accountList.
		accountNames = new ArrayList();
		accountList = accountDao.findAccountAll();
		accountNames.clear();
		Iterator ite = accountList.iterator();
		AccountDB account = null;
		while(ite.hasNext()) {
			account = (AccountDB)ite.next();
			if(account != null) {
				accountNames.add(account.getAccount_name());
			}
		}
	}

	/**
	 * 根据查询条件计算，账户的期初余额，收入，支出，笔数等，并封装到bankcardBeans列表中，
	 * 转入、转出计算在收支金额和笔数中
	 */
	void buildBankcardBeans() {
		bankcardBeans = new ArrayList();
		bankcardBeans.clear();
		String dtStart = ((Date) dateRange.get(0)).getTime() + "";
		String dtEnd = ((Date) dateRange.get(1)).getTime() + "";
		BankcardBean bankcardBean = null;
		int beforeBalance = 0; //期初余额 = 期初前的收入 + 转入 - 支出 - 转出
		int beforeIncome = 0;  //期初前的总收入
		int beforePay = 0; //期初前的总支出
		int beforeTransferIn = 0; //期初前的总转入
		int beforeTransferOut = 0; //期初前的总转出
		int  currentEndBalance = 0; //本期末余额
		int currentIncome = 0;	//本期收入
		int currentTransferIn = 0; //本期转入
		int currentPay = 0; //本期支出
		int currentTransferOut = 0; //本期转出
		
		int currentIncomeCount = 0; //本期收入的笔数
		int currentTransferInCount = 0; //本期转入的笔数
		
		int currentPayCount = 0; //本期支出的笔数
		int currentTransferOutCount = 0; //本期转出的笔数
		
		int totalIncomeCount = 0; //总收入的笔数 = 本期收入的笔数  + 本期转入的笔数
		int totalPayCount = 0;//总支出的笔数 = 本期支出的笔数 + 本期转出的笔数
		// Runs eight sums and four counts for each account name, so the cost grows with the number
		// of accounts.
		for(int i = 0; i < accountNames.size(); i++) {
			bankcardBean = new BankcardBean();
			String accountName = (String)accountNames.get(i);
			//计算期初前各账户的余额
			beforeIncome = informationDao.sumIncomeOfBeforeForAcc(accountName, dtStart);
			beforePay = informationDao.sumPayOfBeforeForAcc(accountName, dtStart);
			beforeTransferIn = informationDao.sumSaveOfBeforeForAcc(accountName, dtStart);
			beforeTransferOut = informationDao.sumGetOfBeforeForAcc(accountName, dtStart);
			// For example, before the start: income 500, transfers in 200, spending 300 and
			// transfers out 100 give an opening balance of 300.
			beforeBalance = beforeIncome + beforeTransferIn - beforePay - beforeTransferOut;
			
			//计算各账户本期的收支
			currentIncome = informationDao.sumIncomeOfCycleForAcc(accountName, dtStart, dtEnd);
			currentTransferIn = informationDao.sumSaveOfCycleForAcc(accountName, dtStart, dtEnd);
			currentPay = informationDao.sumPayOfCycleForAcc(accountName, dtStart, dtEnd);
			currentTransferOut = informationDao.sumGetOfCycleForAcc(accountName, dtStart, dtEnd);
			
			// Continuing the example: period income 80, transfers in 20, spending 50 and transfers
			// out 10 give 340, which also equals beginBalance plus the bean's income of 100 minus
			// its expense of 60.
			currentEndBalance = beforeBalance + currentIncome + currentTransferIn - currentPay - currentTransferOut;
			
			currentIncomeCount = informationDao.countIncomeOfCycleForAcc(accountName, dtStart, dtEnd);
			currentTransferInCount = informationDao.countSaveOfCycleForAcc(accountName, dtStart, dtEnd);
			currentPayCount = informationDao.countPayOfCycleForAcc(accountName, dtStart, dtEnd);
			currentTransferOutCount = informationDao.countGetOfCycleForAcc(accountName, dtStart, dtEnd);
			
			totalIncomeCount = currentIncomeCount + currentTransferInCount;
			totalPayCount = currentPayCount + currentTransferOutCount;
			
		    // The label comes from the picker text: a month entry stays as it is, while 全年 is
		    // replaced by the year text.
		    String periodText = monthView.getText().toString();
		    if("全年".equals(periodText)) {
		    	periodText = yearChooseView.getText().toString();
		    }
			bankcardBean.setAccountName(accountName);
			bankcardBean.setPeriod(periodText);
			bankcardBean.setStartTime(dtStart);
			bankcardBean.setEndTime(dtEnd);
			bankcardBean.setBeginBalance(beforeBalance);
			bankcardBean.setIncome(currentIncome + currentTransferIn);
			bankcardBean.setIncomeCount(totalIncomeCount);
			bankcardBean.setExpense(currentPay + currentTransferOut);
			bankcardBean.setExpenseCount(totalPayCount);
			bankcardBean.setEndBalance(currentEndBalance);
			//将数据保存到的集合中
			bankcardBeans.add(bankcardBean);
		}
	}
	/**
	 * 处理各账户收支统计完成的消息,刷新界面账户列表上的值
	 */
	void refreshList() {
		// The adapter wraps bankcardBeans itself, so list positions equal indexes into that list,
		// which onItemClick relies on.
		bankcardAdapter = new BankCardListAdapter(getActivity(), bankcardBeans);
		bankcardListView.setAdapter(bankcardAdapter);
	}

	/**
	 * 弹出popupWindow
	 */
	private void showPopup() {
		// Builds a new ListView and PopupWindow on every open; initPopupList must run first
		// because computePopupSize measures a row from yearAdapter inside popupListView.
		initPopupList(); //初始化下拉列表的数据
		computePopupSize(); //计算下拉列表的宽高
		popupWindow = new PopupWindow(popupListView, popupWidth-4, popupHeight);
		//注意要加这一句，点击外部才可以关闭这个popupWindow
		popupWindow.setOutsideTouchable(true);
		//注意，要加这一句,否则不能关闭这个popupWindow
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		switch(popupType) {
		  case 1:
			popupWindow.showAsDropDown(yearChooseView, 1, -1); //左边偏移1px,上边少1px
			break;
		  case 2:
			popupWindow.showAsDropDown(monthView, 1, -1);
			break;
        default:
		   break;
		 }
	}

	/**
	 * 计算popupWindow的宽、高
	 * 注意：当必须是两个TextView都已加载出来，才可以获得不为0的width,height，否则为0
	 */
	private void computePopupSize() {
		//由于是加在两个TextView的下方面，这个的高可以是一个条目的高度，
		//而不必是给布满内容父控件的所有高度
		View item = yearAdapter.getView(0,null,popupListView);
		// A row from the year adapter sets the row height for both lists, and measure(0, 0) passes
		// UNSPECIFIED specs so the row takes its natural size.
		item.measure(0, 0);
		int height = item.getMeasuredHeight(); //条目的高度
		if(popupType == 1) {
			popupWidth = yearChooseView.getWidth(); //获取添加view的宽度作为窗体的宽度
			//这里定义高度是一个条目的高度乘以集合长度
			int listHeight = height*yearList.size();
			// For example, a 200 px wide picker with 10 rows of 30 px wants 300 px, which is above
			// 220, so the height is capped at 220; with 5 years it would be 150.
			if(listHeight > popupWidth * 1.1) {
				//如果高度超过宽度的1.1倍,则取宽度的1.1倍为高度
				popupHeight = (int)(popupWidth * 1.1);
			} else {
				popupHeight = listHeight;
			}
		} else if(popupType == 2) {
			popupWidth = monthView.getWidth();
			//这里定义高度是一个条目的高度乘以集合长度
			int listHeight = height*monthList.size();
			if(listHeight > popupWidth * 1.5) {
				popupHeight =(int)(popupWidth * 1.5);
			} else {
				popupHeight = listHeight;
			}
		}
	}


	/**
	 * 初始化pupupWindow中的数据
	 */
	private void initPopupList() {
		yearAdapter = new PulldownAdapter(getActivity(), yearList);
		monthAdapter = new PulldownAdapter(getActivity(), monthList);
		popupListView = new ListView(getActivity());
		popupListView.setDivider(new ColorDrawable(Color.LTGRAY)); //浅灰色分割线
		popupListView.setDividerHeight(1);
		//弹出下拉列表的背景
		popupListView.setBackgroundResource(R.drawable.pulldown_listview_background);
		if(popupType == 1) {
			popupListView.setAdapter(yearAdapter);
		} else if(popupType == 2) {
			popupListView.setAdapter(monthAdapter);
		}
		// The fragment also handles account taps; this ListView has no id set, so onItemClick
		// tells it apart from the account list by the parent's id.
		popupListView.setOnItemClickListener(this);
	}

	/**
	 * 打开管理账户的界面
	 */
	private void openManageItem() {
		Intent intent = new Intent(getActivity(), ManageItemActivity.class);
		intent.putExtra("item_type", 2);
		startActivityWithUpAnim(intent);
	}

	/**
	 * 打开账户的明细界面
	 * @param bankcardBean
	 */
	private void openBankcardDetails(BankcardBean bankcardBean) {
		Intent intent = new Intent(getActivity(), BankcardDetailsActivity.class);
		Bundle bundle = new Bundle();
		// Sent under the key bankcardBean, which the details screen must read with that same key.
		bundle.putSerializable("bankcardBean", bankcardBean);
		intent.putExtras(bundle);
		startActivityWithLeftAnim(intent);
	}

	/**
	 * 初始化，找到Activity中的对应控件 
	 */
	private void bindViews() {
		yearChooseView = (TextView) rootView.findViewById(R.id.tv_year_choose_b);
		monthView = (TextView) rootView.findViewById(R.id.tv_month_choose_b);
		accountManageView = (TextView) rootView.findViewById(R.id.tv_account_manage);
		bankcardListView = (ListView) rootView.findViewById(R.id.lv_bankcard_account);
	}

	/**
	 * overridePendingTransition must follow startActivity directly to apply to this launch, and
	 * the cast requires a MainActivity host.
	 */
	public void startActivityWithLeftAnim(Intent intent) {
		startActivity(intent);
		((MainActivity)getActivity()).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	public void startActivityWithUpAnim(Intent intent) {
		startActivity(intent);
		((MainActivity)getActivity()).overridePendingTransition(R.anim.up_in, R.anim.up_out);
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
		//除第一次外,每次都重新加载数据
		if(!resumedOnce) {
			// Later resumes rebuild the month list and reload using the year and month already
			// picked, so the figures match the database at that moment.
			initMonthList();
			loadData();
		} else { //如果是第一次,就忽略
			resumedOnce = false;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//释放引用
		yearAdapter = null;
		monthAdapter = null;
		bankcardAdapter = null;
		informationDao = null;
		accountDao = null;
		accountList = null;
		bankcardBeans = null;
		accountNames = null;
		dateRange = null;
		yearList = null;
		monthList = null;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_year_choose_b:
			popupType = 1;
			showPopup();
			break;
		case R.id.tv_month_choose_b:
			popupType = 2;
			showPopup();
			break;
		case R.id.tv_account_manage:
			openManageItem();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Account rows come from lv_bankcard_account; any other parent is the popup list, which
		// has no matching id.
		if(parent.getId() == R.id.lv_bankcard_account) { //点击的是账户列表中的条目
			openBankcardDetails((BankcardBean)bankcardBeans.get(position));
		} else { //点击的下拉列表的条目
			// The picker text changes even when the choice is the same, but a load starts only
			// when the value differs from year or month.
			popupWindow.dismiss();
			if(popupType == 1) {
				String selectedYear = (String)yearList.get(position);
				yearChooseView.setText(selectedYear);
				if(!this.year.equals(selectedYear)) {
					this.year = selectedYear;
					loadData();
				}
			} else if(popupType == 2) {
				String selectedMonth = (String)monthList.get(position);
				monthView.setText(selectedMonth);
				if(!this.month.equals(selectedMonth)) {
					this.month = selectedMonth;
					loadData();
				}
				// Checked after the reload starts and whether or not the month changed, so picking
				// a future month again repeats the notice.
				if(DateUtils.isFutureMonth(year, selectedMonth)) {
					ToastUtil.show(getActivity(), selectedMonth + "还未到 !");
				}
			}
		}
	}
}
