/*
 * Shows how the expense or income total of a chosen year or month splits across categories, as one
 * list row per category with a rounded percentage. Tapping the year or month text opens a
 * drop-down popup; picking a different value, or any resume after the first, starts a
 * RatioLoadThread. That thread fills dateRange, categoryNames and ratioBeans on this fragment,
 * then sends message 0 to handler, which calls showRatioList. pickerType records which popup is
 * open, and the shared onItemClick tells the ratio list from a popup list by view id.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrelia.xaccount.MainActivity;
import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.adapter.PulldownAdapter;
import com.jalrelia.xaccount.adapter.RatioAdapter;
import com.jalrelia.xaccount.activity.ManageItemActivity;
import com.jalrelia.xaccount.activity.RatioDetailsActivity;
import com.jalrelia.xaccount.bean.ManageItemBean;
import com.jalrelia.xaccount.db.CategoryDB;
import com.jalrelia.xaccount.db.dao.CategoryDao;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RatioFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private View rootView;
	private TextView yearText;
	private TextView monthText;
	private TextView typeText;
	private ListView ratioListView;
	/**
	 * Year labels from MainActivity; popup positions index into it, and RatioLoadThread cuts the
	 * selected one at its 年 character, so each entry must contain it.
	 */
	private List yearList;
	private List monthList;
	private PulldownAdapter yearAdapter;
	private PulldownAdapter monthAdapter;
	private String[] monthArray;
	private List categoryList = null;
	private List ratioBeans = null;
	private List categoryNames;
	InformationDao informationDao = null;
	CategoryDao categoryDao = null;
	private RatioAdapter ratioAdapter;
	/**
	 * Current year and month labels, e.g. "2014年" and "03月"; onItemClick reloads only when a pick
	 * differs from these.
	 */
	String selectedYear = "";
	/**
	 * Numeric parts cut from the labels by RatioLoadThread, e.g. "2014" and "03"; monthValue is
	 * "00" for the whole year.
	 */
	String yearValue = "";
	String selectedMonth = "";
	String monthValue = "";
	/**
	 * Start and end Date of the period, set by RatioLoadThread; the end is the first day after the
	 * period.
	 */
	List dateRange;
	private PopupWindow popupWindow;
	private ListView popupList;
	/**
	 * Set by measurePopup before each popup is built; the popup is made 4 pixels narrower than
	 * popupWidth.
	 */
	private int popupWidth;
	private int popupHeight;
	/**
	 * 1 for the year popup, 2 for the month popup; set in onClick and read again in onItemClick to
	 * decide which list a popup position indexes.
	 */
	private int pickerType = 1;
	/**
	 * RatioLoadThread uses info model 0 (pay sums) when true and 1 (income sums) when false.
	 */
	boolean expenseMode = true;
	/**
	 * onCreateView's initData already starts a load, so onResume skips its first call.
	 */
	private boolean firstResume = true;
	/**
	 * The no-argument Handler binds to the Looper of the thread constructing the fragment, so
	 * showRatioList runs there and not on the worker thread.
	 */
	Handler handler = new RatioHandler(this);

	private void bindListeners()
	{
		yearText.setOnClickListener(this);
		monthText.setOnClickListener(this);
		typeText.setOnClickListener(this);
		ratioListView.setOnItemClickListener(this);
	}

	/**
	 * Needs findViews first, since it writes to yearText and monthText. An empty yearList throws
	 * here. The month label from MainActivity must be 全年 or contain 月 for RatioLoadThread to parse
	 * it.
	 */
	private void initData()
	{
		MainActivity mainActivity = (MainActivity) getActivity();
		yearList = mainActivity.loadInfoList();
		selectedMonth = mainActivity.getMonthText();
		selectedYear = (String) yearList.get(0);
		yearText.setText(selectedYear);
		monthText.setText(selectedMonth);
		initMonths();
		loadRatioData();
	}

	private void initMonths()
	{
		// Index 0 is the whole-year entry 全年, so popup position p picks month p for p of 1 or
		// more.
		this.monthArray = new String[] { "全年", "01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月" };
		this.monthList = new ArrayList(Arrays.asList(this.monthArray));
	}

	private void loadRatioData()
	{
		RatioLoadThread ratioLoadThread = new RatioLoadThread(this);
		ratioLoadThread.start();
	}

	/**
	 * Runs once RatioLoadThread has filled ratioBeans; a new adapter replaces the old one on every
	 * load.
	 */
	final void showRatioList()
	{
		ratioAdapter = new RatioAdapter(getActivity(), ratioBeans);
		ratioListView.setAdapter(ratioAdapter);
	}

	/**
	 * initPopup must run before measurePopup, which measures a row of the adapter it creates. The
	 * background drawable together with outside touch and focus lets a touch outside the popup
	 * dismiss it.
	 */
	private void showPickerPopup()
	{
		initPopup();
		measurePopup();
		popupWindow = new PopupWindow(popupList, popupWidth - 4, popupHeight);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		switch (pickerType)
		{
		case 1:
			popupWindow.showAsDropDown(yearText, 1, -1);
			break;
		case 2:
			popupWindow.showAsDropDown(monthText, 1, -1);
		}
	}

	/**
	 * Measures one year row with unspecified specs (0, 0) and uses that height for every row.
	 * Height is the whole list, capped at 1.1 times the anchor width for years and 1.5 times for
	 * months: with width 200 and rows of 60, the 13 month entries need 780, above 300, so the
	 * height is 300.
	 */
	private void measurePopup()
	{
		View rowView = yearAdapter.getView(0, null, popupList);
		rowView.measure(0, 0);
		int rowHeight = rowView.getMeasuredHeight();
		if (pickerType == 1)
		{
			popupWidth = yearText.getWidth();
			int listHeight = rowHeight * yearList.size();
			if (listHeight > 1.1D * popupWidth)
				popupHeight = ((int) (popupWidth * 1.1D));
			else
				popupHeight = listHeight;
		} else if (pickerType == 2)
		{
			popupWidth = monthText.getWidth();
			int listHeight = rowHeight * monthList.size();
			if (listHeight > 1.5D * popupWidth)
				popupHeight = (int) (popupWidth * 1.5D);
			else
				popupHeight = listHeight;
		}
	}

	/**
	 * Builds both adapters and a new ListView each time a popup opens, attaches the one matching
	 * pickerType, and routes its clicks to this fragment's onItemClick.
	 */
	private void initPopup()
	{
		this.yearAdapter = new PulldownAdapter(getActivity(), this.yearList);
		this.monthAdapter = new PulldownAdapter(getActivity(), this.monthList);
		this.popupList = new ListView(getActivity());
		this.popupList.setDivider(new ColorDrawable(Color.LTGRAY));
		this.popupList.setDividerHeight(1);
		this.popupList.setBackgroundResource(R.drawable.pulldown_listview_background);
		if (this.pickerType == 1)
			this.popupList.setAdapter(this.yearAdapter);
		else if (this.pickerType == 2)
			this.popupList.setAdapter(this.monthAdapter);
		this.popupList.setOnItemClickListener(this);
	}

	private void openManageItems()
	{
		Intent intent = new Intent(getActivity(), ManageItemActivity.class);
		intent.putExtra("item_type", 0);
		startActivityUp(intent);
	}

	/**
	 * Runs on RatioLoadThread. Null categories are skipped; an infoModel other than 0 or 1 leaves
	 * categoryNames empty and categoryList as it was.
	 */
	void loadCategoryNames(int infoModel)
	{
		this.categoryNames = new ArrayList();
		switch (infoModel)
		{
		case 0:
			this.categoryList = categoryDao.findCategoryByInfoModel(0);
			categoryNames.clear();
			Iterator payIterator = categoryList.iterator();
			while (payIterator.hasNext())
			{
				CategoryDB payCategory = (CategoryDB) payIterator.next();
				if (payCategory != null)
					categoryNames.add(payCategory.getCategory_name());
			}
			break;
		case 1:
			categoryList = categoryDao.findCategoryByInfoModel(1);
			categoryNames.clear();
			Iterator incomeIterator = categoryList.iterator();
			while (incomeIterator.hasNext())
			{
				CategoryDB incomeCategory = (CategoryDB) incomeIterator.next();
				if (incomeCategory != null)
					categoryNames.add(incomeCategory.getCategory_name());
			}
			break;
		}
	}

	/**
	 * putSerializable takes the bean whole under the key ratioBean, so ManageItemBean has to stay
	 * Serializable.
	 */
	private void openRatioDetails(ManageItemBean ratioBean)
	{
		Intent intent = new Intent(this.getActivity(), RatioDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ratioBean", ratioBean);
		intent.putExtras(bundle);
		startActivityLeft(intent);
	}

	/**
	 * Adds a bean only for categories whose sum in dateRange is non-zero, so ratioBeans positions
	 * need not match categoryNames positions. Bean fields carry other data: itemId holds
	 * infoModel, category the period label, parentName and note the start and end millis, type the
	 * category sum, count the period total and remark the percentage.
	 */
	void calculateRatios(int infoModel)
	{
		ratioBeans = new ArrayList();
		ratioBeans.clear();
		String periodText = monthText.getText().toString();
		// For the whole-year entry the rows show the year label instead, e.g. "2014年".
		if ("全年".equals(periodText))
			periodText = yearText.getText().toString();
		// Period bounds go to the DAO as epoch-millisecond strings.
		String startTime = new StringBuilder(String.valueOf(((Date) dateRange.get(0)).getTime())).toString();
		String endTime = new StringBuilder(String.valueOf(((Date) dateRange.get(1)).getTime())).toString();
		int categorySum = 0;
		int totalSum = 0;
		for (int position = 0; position < categoryNames.size(); position++) {
        	ManageItemBean categoryBean = new ManageItemBean();
        	String categoryName = (String) categoryNames.get(position);
        	switch (infoModel) {
				case 0:
					categorySum = informationDao.sumPayOfCycleForCate(categoryName, startTime, endTime);
					totalSum = informationDao.sumPayOfCycle(startTime, endTime);
					break;
				case 1:
					categorySum = informationDao.sumIncomeOfCycleForCate(categoryName, startTime, endTime);
					totalSum = informationDao.sumIncomeOfCycle(startTime, endTime);
					break;
			}
        	
        	if (categorySum != 0){
        			
        			// The multiplication is int arithmetic, then the division is in float: a
        			// category sum of 37 out of 120 gives 3700 / 120 = 30.833334.
        			float ratio = (float) (categorySum * 100) / totalSum;
        			// Building the BigDecimal from the float's string form keeps its short decimal
        			// digits; HALF_UP then turns 30.833334 into "31%" and 12.5 into "13%".
        			String strRatio = new BigDecimal(new StringBuilder(String.valueOf(ratio)).toString()).setScale(0, BigDecimal.ROUND_HALF_UP) + "%";
        			
	    		    categoryBean.setItemId(infoModel);
	        		categoryBean.setName(categoryName);
	        		categoryBean.setCategory(periodText);
	        		categoryBean.setParentName(startTime);
	        		categoryBean.setNote(endTime);
	        		categoryBean.setType(categorySum);
	        		categoryBean.setCount(totalSum);
	        		categoryBean.setRemark(strRatio);
	        		ratioBeans.add(categoryBean);
        	}
		}
	}

	private void findViews()
	{
		this.yearText = ((TextView) rootView.findViewById(R.id.tv_year_choose_r));
		this.monthText = ((TextView) rootView.findViewById(R.id.tv_month_choose_r));
		this.typeText = ((TextView) rootView.findViewById(R.id.tv_ratio_type));
		this.ratioListView = ((ListView) rootView.findViewById(R.id.lv_ratio_item));
	}

	/**
	 * Inflation and setup happen only on the first call; the view is kept and is removed from any
	 * earlier parent before being returned, since a view that still has a parent cannot be added
	 * to a new container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (this.rootView == null)
		{
			this.rootView = inflater.inflate(R.layout.ratio_fragment, container, false);
			findViews();
			bindListeners();
			initData();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		return rootView;
	}

	/**
	 * The cast throws ClassCastException if the host activity is not a MainActivity.
	 */
	public void startActivityLeft(Intent intent)
	{
		startActivity(intent);
		 ((MainActivity) getActivity()).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	public void startActivityUp(Intent intent)
	{
		startActivity(intent);
		 ((MainActivity) getActivity()).overridePendingTransition(R.anim.up_in, R.anim.up_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A return from another screen reloads the ratios for the current labels.
		if (!this.firstResume)
		{
			initMonths();
			loadRatioData();
		} else
		{
			this.firstResume = false;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		this.yearAdapter = null;
		this.monthAdapter = null;
		this.ratioAdapter = null;
		this.informationDao = null;
		this.categoryDao = null;
		this.categoryList = null;
		this.ratioBeans = null;
		this.categoryNames = null;
		this.dateRange = null;
		this.yearList = null;
		this.monthList = null;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_year_choose_r:
			this.pickerType = 1;
			this.showPickerPopup();
			break;
		case R.id.tv_month_choose_r:
			this.pickerType = 2;
			this.showPickerPopup();
			break;
		case R.id.tv_ratio_type:
			this.openManageItems();
			break;
		}
	}

	/**
	 * Shared by the ratio list and each popup list; any list without the id lv_ratio_item counts
	 * as a popup pick, read through pickerType.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String month;
		if (parent.getId() == R.id.lv_ratio_item)
		{
			openRatioDetails((ManageItemBean) ratioBeans.get(position));
		} else
		{
			popupWindow.dismiss();
			if (pickerType == 1)
			{
				String year = (String) yearList.get(position);
				yearText.setText(year);
				// Re-picking the current year only closes the popup and updates the text, with no
				// reload.
				if (!this.selectedYear.equals(year))
				{
					selectedYear = year;
					loadRatioData();
				}
			} else if (pickerType == 2)
			{
				month = (String) monthList.get(position);
				monthText.setText(month);
				if (!this.selectedMonth.equals(month))
				{
					selectedMonth = month;
					loadRatioData();
				}
				// The future-month toast does not stop the load that may already have started, and
				// it shows even when the same month is picked again.
				if (DateUtils.isFutureMonth(selectedYear, month))
					ToastUtil.showToast(getActivity(), month + "还未到 !");
			}
		}
	}
}
