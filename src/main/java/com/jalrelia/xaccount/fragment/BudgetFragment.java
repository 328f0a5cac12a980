/*
 * Lists budgets and shows how many are within budget, slightly over, or past their alert line.
 * onCreateView builds the view once, and initData creates the DAOs and starts BudgetLoadThread;
 * resumes after the first repeat initData. countStatus reads currentBudget, budgetAmount,
 * alertPercent and spentAmount, so these must hold one budget's values before each call. Its
 * counters grow until showStatistics, run by BudgetHandler on message 0, shows them and sets them
 * back to zero. Tapping a budget opens its details, and a long press asks to delete it.
 */
package com.jalrelia.xaccount.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrelia.xaccount.MainActivity;
import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.activity.AddbudgetActivity;
import com.jalrelia.xaccount.activity.BudgetDetailsActivity;
import com.jalrelia.xaccount.adapter.BudgetListAdapter;
import com.jalrelia.xaccount.bean.BudgetBean;
import com.jalrelia.xaccount.db.dao.BudgetDao;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.view.CommonDialog;

import java.util.LinkedList;

public class BudgetFragment extends Fragment implements
OnClickListener, OnItemClickListener, OnItemLongClickListener {

	private TextView addButton;
	private View view;

	private TextView okCountView;
	private TextView littleCountView;
	private TextView bigCountView;
	private ListView listView;
	CommonDialog confirmDialog = null;

	private BudgetListAdapter budgetAdapter; //预算列表的Adapter
	BudgetDao budgetDao;
	InformationDao informationDao;
	/**
	 * Positions in this list match the adapter's rows, so both click handlers index it directly.
	 */
	LinkedList budgetList;
	BudgetBean currentBudget;
	int budgetAmount;
	int alertPercent;
	int spentAmount;
	String startDate;
	String endDate;
	/**
	 * These three counters add up over countStatus calls and are reset only in showStatistics.
	 */
	private int okCount = 0;
	private int littleCount = 0;
	private int bigCount = 0;
	/**
	 * Same rule as in the account list: the first onResume() call is skipped because onCreateView already
	 * loaded the data.
	 */
	private boolean firstResume = true;

	/**
	 * Bound to the Looper of the constructing thread, so showStatistics runs there.
	 */
	Handler handler = new BudgetHandler(this);
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if(view == null) {
			view = inflater.inflate(R.layout.budget_fragment, container, false);
			//初始化, 找到相关的控件
			bindViews();
			setListeners();
			initData();
		}
		//缓存的rootView需要判断是否已经被加过parent，
		//如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent != null) {
			parent.removeView(view);
		}

		return view;
	}
	private void setListeners() {
		addButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

	}
	/**
	 * 对所有预算进行数据统计
	 */
	final void initData() {
		budgetDao = new BudgetDao();
		informationDao = new InformationDao();
		loadData();
	}
	
	private void loadData() {
		Thread thread = new BudgetLoadThread(this);
		thread.start();
	}
	
	/**
	 * 统计本期的各归类的预算的完成情况
	 */
	final void countStatus() {
		//预算提醒的金额
		int alertSpent = budgetAmount + (int)(budgetAmount * alertPercent * 0.01);
		//status:0代表未超预算，1代表超出预算但未达提醒金额，2代表达到或超过提醒金额
		if(spentAmount <= budgetAmount) { //未超过预算
			okCount++;
			currentBudget.setStatus(0);
		} else if(budgetAmount < spentAmount && spentAmount < alertSpent) {
			// alertSpent adds the percentage of the amount, truncated: an amount of 999 with
			// alertPercent 15 gives 999 + 149 = 1148, so spending from 1000 to 1147 lands here;
			// with alertPercent 0 the line equals the amount and nothing lands here.
			littleCount++;
			currentBudget.setStatus(1);
		}
		else if(spentAmount >= alertSpent) {
			// Covers the alert line and above, for example 1148 and up in the same example.
			bigCount++;
			currentBudget.setStatus(2);
		}
	}
	
	/**
	 * 显示预算(含预算开始,结束时间,金额,完成度)统计列表
	 */
	final void showStatistics() {
		// Zeroing after display lets the next load start its counts from nothing.
		okCountView.setText(okCount + "次");
		littleCountView.setText(littleCount + "次");
		bigCountView.setText(bigCount + "次");
		okCount = 0;
		littleCount = 0;
		bigCount = 0;
		budgetAdapter = new BudgetListAdapter(getActivity(), budgetList);
		listView.setAdapter(budgetAdapter);
	}

	private void openAddBudget() {
		Intent intent = new Intent(getActivity(),
				AddbudgetActivity.class);
		startActivityWithUpAnim(intent);
	}

	/**
	 * 删除预算的的对话框
	 * @param budgetBean
	 */
	private void showDeleteDialog(BudgetBean budgetBean) {

		// The listeners receive this fragment and the budget id, and the dialog text shows the
		// budget's start and end dates.
		confirmDialog = new CommonDialog(getActivity(),
				3,
				new BudgetCancelListener(this), new BudgetDeleteListener(this,budgetBean.getBudgetId()));
		// Outside touches do not close it, so the user must choose cancel or delete.
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setTitleText("删除预算");
		confirmDialog.setContentText("确定要删除吗? " +
				budgetBean.getStartDate() + "~" + budgetBean.getEndDate());
		confirmDialog.show();
	}
	
	private void openBudgetDetails(BudgetBean budgetBean) {
		Intent intent = new Intent(getActivity(),
				BudgetDetailsActivity.class);
		Bundle bundle = new Bundle();
		// Sent under the key budgetBean, which the details screen has to read with that same key.
		bundle.putSerializable("budgetBean", budgetBean);
		intent.putExtras(bundle);
		startActivityWithLeftAnim(intent);
	}

	/**
	 * 初始化，找到Activity中的对应控件 
	 */
	private void bindViews() {
		addButton = (TextView) view.findViewById(R.id.tv_budget_add);
		okCountView = (TextView) view.findViewById(R.id.tv_budget_ok);
		littleCountView = (TextView) view.findViewById(R.id.tv_budget_little);
		bigCountView = (TextView) view.findViewById(R.id.tv_budget_big);
		listView = (ListView) view.findViewById(R.id.lv_budget);
	}

	/**
	 * 启动activity的动画效果
	 * @param intent
	 */
	public void startActivityWithLeftAnim(Intent intent) {
		// overridePendingTransition must follow startActivity to apply to this launch, and the
		// host must be MainActivity for the cast.
		startActivity(intent);
		((MainActivity)getActivity()).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * 以向上进入的动画效果启动activity
	 * @param intent
	 */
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
		//除第一次外,每次都重新统计数据
		if(!firstResume) {
			// Later resumes run initData again, with new DAOs and a fresh load thread.
			initData();
		} else {
			firstResume = false;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//释放引用
		budgetDao = null;
		informationDao = null;
		budgetList = null;
		currentBudget = null;
		budgetAdapter = null;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_budget_add:
			openAddBudget();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		openBudgetDetails((BudgetBean)budgetList.get(position));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showDeleteDialog((BudgetBean)budgetList.get(position));
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
}
