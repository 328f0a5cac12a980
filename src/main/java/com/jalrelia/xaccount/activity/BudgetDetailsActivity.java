/*
 * Shows the records of one budget period. onCreate reads the start and end dates, total and count
 * from the launching intent and fills the labels. It then starts a stats thread, and the handler
 * binds the result to the list through bindAdapter. The screen has no tabs and no row listeners.
 * Each resume after the first starts the pay stats thread and the statistics thread again.
 */
package com.jalrelia.xaccount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.adapter.CountDayListAdapter;
import com.jalrelia.xaccount.bean.BudgetBean;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.view.CustomTitle;

import java.util.List;

public class BudgetDetailsActivity extends FragmentActivity implements View.OnClickListener {
    private TextView startDateText, endDateText, payText;
    private ListView recordList;
    private CustomTitle titleBar;

    /**
     * Rebuilt on each bind, never reused.
     */
    private CountDayListAdapter budgetAdapter;
    private String startDate, endDate;
    /**
     * budgetName is read from the bean's createTime. budgetTotal holds text already formatted by
     * formatOneDecimal.
     */
    String budgetName, budgetRemark, budgetTotal;
    int budgetPayCount = 0;
    List budgetRecords;
    List dailyTotals;
    InformationDao informationDao;
    /**
     * Skips the resume right after onCreate, since initData has already started the first load.
     */
    private boolean firstResume = true;
    /**
     * Given this activity at construction, so results can come back to bindAdapter and
     * updateLabels.
     */
    Handler handler = new BudgetDetailsHandler(this);

    private void findViews() {
        startDateText = (TextView) findViewById(R.id.tv_budget_start);
        endDateText = (TextView) findViewById(R.id.tv_budget_end);
        payText = (TextView) findViewById(R.id.tv_budget_pay);
        recordList = (ListView) findViewById(R.id.lv_budget_one);
    }

    private void initTitle() {
        titleBar = (CustomTitle) findViewById(R.id.budgetdetails_custom_title);
        titleBar.setTitleTxt("预算期-流水");
        titleBar.setLeftVisible(true);
        titleBar.setRightVisible(false);
        titleBar.setActionListener(new BudgetTitleListener(this));
    }

    private void initData() {
        Intent intent = getIntent();
        // With no extra, the labels keep their layout text. An extra of another type makes this
        // cast throw.
        BudgetBean bBean = (BudgetBean) intent.getSerializableExtra("budgetBean");
        if (bBean != null) {
            startDate = bBean.getStartDate();
            endDate = bBean.getEndDate();
            budgetName = bBean.getCreateTime();
            budgetRemark = bBean.getRemark();
            // The total is taken from the bean's month value, and the count from its categoryId.
            budgetTotal = DateUtils.formatOneDecimal(bBean.getMonth());
            budgetPayCount = bBean.getCategoryId(); // 预算期支出的笔数
            updateLabels();
        }
        informationDao = new InformationDao();
        // Runs after the DAO is created, once the labels are filled.
        loadBudgetData();
    }

    private void initReserved() {
        
    }

    private void loadBudgetData() {
        new BudgetPayStatsThread(this).start();
    }

    /**
     * Expects budgetRecords and dailyTotals to be filled before it runs, and replaces the list's
     * adapter.
     */
    final void bindAdapter() {
        budgetAdapter = new CountDayListAdapter(this, budgetRecords, dailyTotals);
        recordList.setAdapter(budgetAdapter);
    }

    private void refreshRecords() {
        new BudgetStatisticsThread(this).start();
    }

    final void updateLabels() {
        startDateText.setText("从: " + startDate);
        endDateText.setText("到: " + endDate);
        // For example, budgetTotal "80.0" and budgetPayCount 4 give "(￥80.0/4笔 )".
        payText.setText("(￥"+ budgetTotal + "/" + budgetPayCount + "笔 )");
    }

    final void closeWithAnim() {
        this.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must follow requestWindowFeature, which Android rejects after content is set.
        setContentView(R.layout.budget_details_activity);
        findViews();
        initTitle();
        // Needs findViews first, because it writes the date and pay labels.
        initData();
        initReserved();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        informationDao = null;
        budgetRecords = null;
        budgetAdapter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnim();
            // Back closes with the slide animation, and the key is reported as unhandled.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            // Reloads both the list and the record figures when returning to this screen.
            loadBudgetData();
            refreshRecords();
        } else {
            firstResume = false;
        }
    }
}
