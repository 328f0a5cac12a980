/*
 * Shows one account's records in an income tab and a pay tab that share one list view. onCreate
 * reads the name, dates, totals and counts from the launching intent and fills the title and
 * summary. It then opens the pay tab, which restyles both tabs and starts a load thread; the
 * handler then calls the matching bind method. A tap on a row opens an edit dialog and a long
 * press opens a delete dialog. Each resume after the first reloads the current tab and the
 * summary.
 */
package com.jalrelia.xaccount.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.adapter.CountDayListAdapter;
import com.jalrelia.xaccount.bean.ItemInfoBean;
import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.view.CommonDialog;
import com.jalrelia.xaccount.view.CustomTitle;

import java.util.List;

/**
 * 账目流水明细页面
 */
public class CountDetailsActivity extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private LinearLayout incomeTab, payTab;
    private ListView recordList;
    private TextView incomeLabel, payLabel, incomeAmountText, payAmountText;
    private CustomTitle titleBar;

    /**
     * A new adapter is built on every bind. The click handlers compare the list's adapter with
     * incomeAdapter to choose a record list, so this field must hold the instance set on the list.
     */
    private CountDayListAdapter incomeAdapter, payAdapter;
    private String countName;
    /**
     * startDate comes from the bean's description and endDate from its date. The totals are text
     * already passed through formatOneDecimal.
     */
    String startDate, endDate, incomeTotal, payTotal;
    /**
     * The counts stay 0 when the intent has no bean.
     */
    int incomeCount = 0, payCount = 0;
    /**
     * These are raw lists. The click handlers cast each element to InformationDB, so a wrong
     * element type fails only when a row is clicked.
     */
    List payRecords, incomeRecords;
    List payDailyTotals, incomeDailyTotals;
    /**
     * Chooses which tab onResume reloads. It is false once initData has opened the pay tab.
     */
    boolean isIncomeTab = true;
    InformationDao informationDao;
    /**
     * Skips the resume that directly follows onCreate, because initData has already started the
     * first load.
     */
    private boolean firstResume = true;
    /**
     * Holds only the most recent dialog; each new edit or delete dialog replaces it.
     */
    CommonDialog dialog = null;
    /**
     * Given this activity at construction, so it can reach the bind and summary methods.
     */
    Handler handler = new CountDetailsHandler(this);

    /**
     * The content line is the category, then " = ￥", then the row's money formatted by
     * formatOneDecimal. The edit listener keeps the whole row.
     */
    private void showEditDialog(InformationDB item) {
        int money = item.getMoney();
        String itemName = item.getInfo_category();
        dialog = new CommonDialog(this, 3,
                new CountDetailsCancelListener(this),
                new CountDetailsEditListener(this, item));
        // A touch outside does not dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText("修改账目");
        dialog.setContentText(itemName + " = ￥" + DateUtils.formatOneDecimal(money));
        dialog.show();
    }

    private void showDeleteDialog(InformationDB item) {
        int money = item.getMoney();
        int id = item.getId();
        String itemName = item.getInfo_category();
        dialog = new CommonDialog(this, 3,
                new CountDetailsDismissListener(this),
                new CountDetailsDeleteListener(this, id));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText("删除账目");
        dialog.setContentText(itemName + " = ￥" + DateUtils.formatOneDecimal(money));
        dialog.show();
    }

    private void findViews() {
        incomeTab = (LinearLayout) findViewById(R.id.ll_cd_income);
        payTab = (LinearLayout) findViewById(R.id.ll_cd_pay);
        incomeLabel = (TextView) findViewById(R.id.tv_cd_income);
        incomeAmountText = (TextView) findViewById(R.id.tv_cd_income_info);
        payLabel = (TextView) findViewById(R.id.tv_cd_pay);
        payAmountText = (TextView) findViewById(R.id.tv_cd_pay_info);
        recordList = (ListView) findViewById(R.id.lv_account_month);
    }

    private void initTitle() {
        titleBar = (CustomTitle) findViewById(R.id.countdetails_custom_title);
        titleBar.setLeftVisible(true);
        titleBar.setRightVisible(false);
        titleBar.setActionListener(new CountTitleListener(this));
    }

    private void initData() {
        Intent intent = getIntent();
        // With no extra, the title and summary keep their layout text. An extra of another type
        // makes this cast throw.
        ItemInfoBean cBean = (ItemInfoBean) intent.getSerializableExtra("countBean");
        if (cBean != null) {
            countName = cBean.getName();
            startDate = cBean.getDescription();
            endDate = cBean.getDate();
            // The income total is read from the bean's type and its count from year. The pay total
            // comes from month and its count from day.
            incomeTotal = DateUtils.formatOneDecimal(cBean.getType());
            incomeCount = cBean.getYear();
            payTotal = DateUtils.formatOneDecimal(cBean.getMonth());
            payCount = cBean.getDay();
            // The title is countName followed by 份流水.
            titleBar.setTitleTxt(countName + "份流水");
            updateSummaryText();
        }
        informationDao = new InformationDao();
        // Pay is the starting tab here, and this call also starts the first load.
        showPayTab();
    }

    /**
     * The flag is set before the thread starts, so a late income load is not bound. The style step
     * also disables this tab, so tapping it again cannot start a second thread.
     */
    final void showPayTab() {
        isIncomeTab = false;
        setPayTabStyle();
        new PayStatisticsThread(this).start();
    }

    /**
     * Called once payRecords and payDailyTotals are filled, and it swaps a fresh adapter into the
     * shared list.
     */
    final void bindPayAdapter() {
        payAdapter = new CountDayListAdapter(this, payRecords, payDailyTotals);
        recordList.setAdapter(payAdapter);
    }

    final void showIncomeTab() {
        isIncomeTab = true;
        setIncomeTabStyle();
        new IncomeStatisticsThread(this).start();
    }

    final void bindIncomeAdapter() {
        incomeAdapter = new CountDayListAdapter(this, incomeRecords, incomeDailyTotals);
        recordList.setAdapter(incomeAdapter);
    }

    /**
     * Starts a separate thread for the summary figures, after the tab reload in onResume.
     */
    final void reloadData() {
        new CountDetailsLoadThread(this).start();
    }

    final void updateSummaryText() {
        // For example, incomeTotal "300.0" and incomeCount 2 give "(￥300.0/2笔 )".
        incomeAmountText.setText("(￥" + incomeTotal + "/" + incomeCount + "笔 )");
        payAmountText.setText("(￥" + payTotal + "/" + payCount + "笔 )");
    }

    private void bindListeners() {
        incomeTab.setOnClickListener(this);
        payTab.setOnClickListener(this);
        recordList.setOnItemClickListener(this);
        recordList.setOnItemLongClickListener(this);
    }

    /**
     * Highlights the income tab and turns off its clicks, and restores the pay tab's look and
     * clicks. setPayTabStyle mirrors it.
     */
    private void setIncomeTabStyle() {
        incomeTab.setBackgroundResource(R.drawable.tab_item_press);
        incomeLabel.setTextColor(Color.RED);
        incomeAmountText.setTextColor(Color.RED);
        incomeTab.setClickable(false);

        payTab.setBackgroundResource(R.drawable.bottom_tab_bg);
        payLabel.setTextColor(Color.WHITE);
        payAmountText.setTextColor(Color.WHITE);
        payTab.setClickable(true);
    }

    private void setPayTabStyle() {
        payTab.setBackgroundResource(R.drawable.tab_item_press);
        payLabel.setTextColor(Color.RED);
        payAmountText.setTextColor(Color.RED);
        payTab.setClickable(false);

        incomeTab.setBackgroundResource(R.drawable.bottom_tab_bg);
        incomeLabel.setTextColor(Color.WHITE);
        incomeAmountText.setTextColor(Color.WHITE);
        incomeTab.setClickable(true);
    }

    final void closeWithAnim() {
        this.finish();
        // overridePendingTransition must follow finish directly to take effect.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        // The transition call must follow startActivity directly to apply to this launch.
        overridePendingTransition(R.anim.up_in, R.anim.up_out);
    }
    
    @Override
    public void onClick(View v) {
        // Taps on any other view are ignored.
        switch (v.getId()) {
            case R.id.ll_cd_income:
                showIncomeTab();
                break;
            case R.id.ll_cd_pay:
                showPayTab();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must follow requestWindowFeature, which Android rejects once content is set.
        setContentView(R.layout.count_details_activity);
        findViews();
        initTitle();
        bindListeners();
        // Must follow findViews and initTitle, because initData writes to the title bar and the
        // summary views.
        // It also follows bindListeners, whose listeners would make the shown tab clickable again.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are cleared only after super.onDestroy has run.
        informationDao = null;
        payRecords = null;
        incomeRecords = null;
        payAdapter = null;
        incomeAdapter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list shown decides, which may still be the other tab's while it loads.
        if (parent.getAdapter() == incomeAdapter) {
            // position is used directly as an index into the record list.
            showEditDialog((InformationDB) incomeRecords.get(position));
        } else {
            showEditDialog((InformationDB) payRecords.get(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The list shown decides, which may still be the other tab's while it loads.
        if (parent.getAdapter() == incomeAdapter) {
            showDeleteDialog((InformationDB) incomeRecords.get(position));
        } else {
            showDeleteDialog((InformationDB) payRecords.get(position));
        }
        // Returning true consumes the long press, so no item click follows.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnim();
            // Back finishes the screen with the slide animation, and the key is then reported as
            // unhandled.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, such as a return from an edit, reload the tab that was showing, and then
        // the summary.
        if (!firstResume) {
            if (isIncomeTab) {
                showIncomeTab();
            } else {
                showPayTab();
            }
            reloadData();
        } else {
            firstResume = false;
        }
    }
}
