/*
 * Shows the bill records behind one ratio entry as a list, either pay or income. onCreate inflates
 * the layout, wires the title bar, reads the "ratioBean" extra and starts loading. Each load
 * method sets the title and starts a thread object built with this activity; the show methods wrap
 * the record fields in a fresh RatioDayAdapter. A tap opens an edit dialog and a long press opens
 * a delete dialog for the record at that position. Records reload on each resume after the first,
 * and when a result with a different category comes back.
 */
package com.jalrelia.xaccount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.adapter.RatioDayAdapter;
import com.jalrelia.xaccount.bean.ManageItemBean;
import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.view.CommonDialog;
import com.jalrelia.xaccount.view.CustomTitle;

import java.util.List;

/**
 * @ClassName: 占比明细页面
 */
public class RatioDetailsActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Click handlers index this list by row position, so it must be the same list the pay adapter
	 * displays.
	 */
	List payRecords;
	List incomeRecords;
	/**
	 * Used only by the pay adapter; the income adapter is built without it.
	 */
	List dailyTotals;
	private RatioDayAdapter payAdapter;

	private RatioDayAdapter incomeAdapter;
	private CustomTitle titleBar;
	private ListView listView;
	int ratioType;
	String ratioCategory;
	private String ratioPeriod;
	String ratioBeginDate;
	String ratioEndDate;
	InformationDao informationDao;
	
	Handler handler = new RatioDetailsMessageHandler(this);
	/**
	 * Both dialog methods share this field, so each new dialog replaces the reference to the
	 * previous one.
	 */
	CommonDialog editDialog = null;
	/**
	 * Skips a reload on the first onResume, because onCreate has already started one.
	 */
	private boolean firstResume = true;
	
	/**
	 * 弹出修改对话框
	 */
	private void showEditDialog(InformationDB information) {
		int money = information.getMoney();
		String itemName = information.getInfo_category();

		// The cancel and edit listeners both get this activity, and the edit listener also gets
		// the whole record.
		editDialog = new CommonDialog(this, 3,
				new RatioDetailsCancelListener(this),
				new RatioDetailsEditListener(this, information));
		editDialog.setCanceledOnTouchOutside(false);
		editDialog.setTitleText("修改账目");
		editDialog.setContentText(itemName + " = ￥" + DateUtils.formatOneDecimal(money));
		editDialog.show();
	}

	/**
	 * 弹出删除对话框
	 */
	private void showDeleteDialog(InformationDB information) {
		int id = information.getId();
		int money = information.getMoney();
		String itemName = information.getInfo_category();

		// Unlike the edit dialog, the delete listener receives only the record id.
		editDialog = new CommonDialog(this, 3,
				new RatioDetailsCloseListener(this),
				new RatioDetailsDeleteListener(this, id));
		editDialog.setCanceledOnTouchOutside(false);
		editDialog.setTitleText("删除账目");
		editDialog.setContentText(itemName + " = ￥" + DateUtils.formatOneDecimal(money));
		editDialog.show();
	}
	
	private void initListView() {
		listView = (ListView) findViewById(R.id.lv_ratio_details);
	}

	/**
	 * @Description: 标题栏设置
	 */
	private void initTitleBar() {
		titleBar = (CustomTitle) findViewById(R.id.ratiodetails_custom_title);
		titleBar.setLeftVisible(true);
		titleBar.setRightVisible(false);
		titleBar.setActionListener(new RatioDetailsTitleListener(this));
	}
	
	private void loadIntentData() {
		// The bean's fields are reused: itemId holds the type, name the category, category the
		// period, parentName the begin date and note the end date.
		ManageItemBean ratioBean = (ManageItemBean) getIntent().getSerializableExtra("ratioBean");
		if(ratioBean != null) {
			ratioType = ratioBean.getItemId();
			ratioCategory = ratioBean.getName();
			ratioPeriod = ratioBean.getCategory();
			ratioBeginDate = ratioBean.getParentName();
			ratioEndDate = ratioBean.getNote();
		}

		informationDao = new InformationDao();
		// Type 0 loads through the pay thread with dailyTotals; any other value loads
		// income records. With no "ratioBean" extra, the type stays 0 and the strings stay null.
		if (ratioType == 0) {
			loadPayRecords();
		} else
			loadIncomeRecords();
	}

	/**
	 * @Description: 载入交易记录
	 */
	final void loadPayRecords() {
		// A null category reads as "null" in the concatenation, so the title then reads
		// "null-null流水".
		titleBar.setTitleTxt(ratioCategory + "-" + ratioPeriod + "流水");
		new RatioDetailsPayLoadThread(this).start();
	}

	/**
	 * Each call builds a new adapter rather than refreshing the old one.
	 */
	final void showPayRecords() {
		payAdapter = new RatioDayAdapter(this, payRecords,
				dailyTotals);
		listView.setAdapter(payAdapter);
	}

	/**
	 * @Description: 载入记录
	 */
	final void loadIncomeRecords() {
		titleBar.setTitleTxt(ratioCategory + "-" + ratioPeriod + "流水");
		new RatioDetailsIncomeLoadThread(this).start();
	}

	final void showIncomeRecords() {
		incomeAdapter = new RatioDayAdapter(this, incomeRecords);
		listView.setAdapter(incomeAdapter);
	}
	
	private void bindListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}
	
	/**
	 * @Description: 关闭页面
	 */
	final void closeActivity() {
		finish();
		// Plays the right-slide animation instead of the default exit transition.
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	public void startPageForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		// Uses the up-slide animation for pages opened from here.
		overridePendingTransition(R.anim.up_in, R.anim.up_out);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 210 with result 211 is handled; any other code pair changes nothing.
		if (requestCode == 210) {
			if (resultCode == 211) {
				String resultCategory = data.getStringExtra("info_category");
				// Reloads only when the returned category differs, so returning the same category
				// keeps the current list.
				if (resultCategory != null && !resultCategory.equals(ratioCategory)) {
					ratioCategory = resultCategory;

					// Type 1 reloads income; every other type reloads pay.
					if (ratioType == 1)
						loadIncomeRecords();
					else
						loadPayRecords();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FEATURE_NO_TITLE must be requested before setContentView or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.ratio_details_activity);
		initListView();
		initTitleBar();
		loadIntentData();
		bindListeners();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		informationDao = null;
		payRecords = null;
		incomeRecords = null;
		payAdapter = null;
		incomeAdapter = null;
		editDialog = null;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Same type test as onActivityResult: 1 picks the income list, anything else the pay list.
		if (ratioType == 1) {
			showEditDialog((InformationDB) incomeRecords.get(position));
		} else
			showEditDialog((InformationDB) payRecords.get(position));
	}
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		if (ratioType == 1) {
			showDeleteDialog((InformationDB) incomeRecords.get(position));
		} else
			showDeleteDialog((InformationDB) payRecords.get(position));

		// Returning true consumes the long press, so the tap handler does not fire as well.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			// Back is handled here with a custom exit animation; returning false does not pass the
			// key to the default handler.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Returning from another page, such as one started by startPageForResult, reloads the list
		// to show changed records.
		if(!firstResume) {
			if(ratioType == 1) {
				loadIncomeRecords();
			} else {
				loadPayRecords();
			}
		} else {
			firstResume = false;
		}
		
	}
}
