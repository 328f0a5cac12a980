/*
 * Shows one bank card's records in a save tab and a get tab that share a single list view.
 * onCreate reads the card's name, number, totals and counts from the launching intent, fills the
 * title and summary, then opens the save tab. Each tab switch restyles both tabs and starts a
 * background thread, and the handler later calls the matching bind method to set that tab's
 * adapter. A tap on a row opens an edit dialog and a long press opens a delete dialog. Each resume
 * after the first reloads the current tab and the summary.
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
import com.jalrelia.xaccount.adapter.BankDayListAdapter;
import com.jalrelia.xaccount.bean.BankcardBean;
import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.view.CommonDialog;
import com.jalrelia.xaccount.view.CustomTitle;

import java.util.List;

/**
 * 银行流水明细页面
 */
public class BankcardDetailsActivity extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Summary totals and counts come from the launching intent. The record and daily total lists
     * are filled elsewhere before the matching bind method runs.
     */
    private LinearLayout saveTab, getTab;
    private ListView monthList;
    private TextView saveLabel, getLabel, saveAmountText, getAmountText;
    private CustomTitle titleBar;

    /**
     * A new adapter is built on every bind. The click handlers compare the list's current adapter
     * with saveAdapter to pick a record list, so this field must hold the adapter that is set on
     * the list.
     */
    private BankDayListAdapter saveAdapter, getAdapter;
    String bankName, holderName, cardType;
    private String cardNumber;
    /**
     * These totals are already passed through DateUtils.formatOneDecimal, so updateSummaryText
     * joins them into text as they are.
     */
    String saveTotal, getTotal;
    /**
     * The counts stay 0 when the intent carries no bean.
     */
    int saveCount = 0, getCount = 0;
    /**
     * These are raw lists of records. The click handlers cast each element to InformationDB, so
     * any other element type fails with ClassCastException only when a row is clicked.
     */
    List saveRecords, getRecords;
    List saveDailyTotals, getDailyTotals;
    /**
     * Chooses which tab onResume reloads and which list the handler binds. It is set before the
     * tab's thread starts.
     */
    boolean isSaveTab = true;
    InformationDao informationDao;
    /**
     * Lets onResume skip the resume that directly follows onCreate, because initData has already
     * started the first load.
     */
    private boolean firstResume = true;
    /**
     * Holds only the latest dialog; each edit or delete dialog replaces this reference.
     */
    CommonDialog dialog = null;
    /**
     * Built while the activity is constructed and given this activity, so it can reach the bind
     * methods named in the notes above.
     */
    Handler handler = new BankcardDetailsHandler(this);

    /**
     * The content line is the row's category, then " = ￥", then its money passed through
     * formatOneDecimal. The edit callback keeps the row itself.
     */
    private void showEditDialog(InformationDB item) {
        int money = item.getMoney();
        String itemName = item.getInfo_category();
        dialog = new CommonDialog(this, 3,
                new BankcardCancelCallback(this),
                new BankcardEditCallback(this, item));
        // A touch outside does not dismiss this dialog, so it stays open until one of its
        // callbacks acts.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText("修改账目");
        dialog.setContentText(itemName + " = ￥" + DateUtils.formatOneDecimal(money));
        dialog.show();
    }

    private void showDeleteDialog(InformationDB item) {
        int money = item.getMoney();
        int mode = item.getModel();
        int id = item.getId();
        String itemName = item.getInfo_category();
        // Unlike the edit dialog, the delete callback also gets the row's model and id along with
        // the row.
        dialog = new CommonDialog(this, 3,
                new BankcardCloseCallback(this),
                new BankcardDeleteCallback(this, mode, id, item));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText("删除账目");
        dialog.setContentText(itemName + " = ￥" + DateUtils.formatOneDecimal(money));
        dialog.show();
    }

    /**
     * Must run before initTitle and initData, which write to these views.
     */
    private void findViews() {
        saveTab = (LinearLayout) findViewById(R.id.ll_bank_save);
        getTab = (LinearLayout) findViewById(R.id.ll_bank_get);
        saveLabel = (TextView) findViewById(R.id.tv_bank_save);
        saveAmountText = (TextView) findViewById(R.id.tv_bank_save_info);
        getLabel = (TextView) findViewById(R.id.tv_bank_get);
        getAmountText = (TextView) findViewById(R.id.tv_bank_get_info);
        monthList = (ListView) findViewById(R.id.lv_bank_month);
    }

    private void initTitle() {
        titleBar = (CustomTitle) findViewById(R.id.bankdetails_custom_title);
        titleBar.setLeftVisible(true);
        titleBar.setRightVisible(false);
        titleBar.setActionListener(new BankcardTitleListener(this));
    }

    private void initData() {
        Intent intent = getIntent();
        // With no extra, the title and summary views keep their layout text and the counts stay 0.
        // An extra of another type makes this cast throw.
        BankcardBean bCard = (BankcardBean) intent.getSerializableExtra("bankcardBean");
        if (bCard != null) {
            bankName = bCard.getAccountName();
            cardNumber = bCard.getPeriod();
            cardType = bCard.getStartTime();
            holderName = bCard.getEndTime();
            saveTotal = DateUtils.formatOneDecimal(bCard.getIncome());
            saveCount = bCard.getIncomeCount();
            getTotal = DateUtils.formatOneDecimal(bCard.getExpense());
            getCount = bCard.getExpenseCount();
            // The title is bankName, a hyphen, cardNumber and 流水.
            titleBar.setTitleTxt(bankName + "-" + cardNumber + "流水");
            updateSummaryText();
        }
        // The DAO is created before showSaveTab starts the first load.
        informationDao = new InformationDao();
        // The save tab is the starting tab, and this call also starts the first load.
        showSaveTab();
    }

    /**
     * The flag is set before the thread starts, so a late income load is not bound. The style step
     * also disables this tab, so tapping it again cannot start a second thread.
     */
    final void showGetTab() {
        isSaveTab = false;
        setGetTabStyle();
        new BankcardPayStatsThread(this).start();
    }

    /**
     * Called once getRecords and getDailyTotals are filled. The adapter gets false as its last
     * flag, where the save side gets true, and it replaces whatever adapter the shared list held.
     */
    final void bindGetAdapter() {
        getAdapter = new BankDayListAdapter(this, getRecords, getDailyTotals, false);
        monthList.setAdapter(getAdapter);
    }

    final void showSaveTab() {
        isSaveTab = true;
        setSaveTabStyle();
        new BankcardIncomeStatsThread(this).start();
    }

    final void bindSaveAdapter() {
        saveAdapter = new BankDayListAdapter(this, saveRecords, saveDailyTotals, true);
        monthList.setAdapter(saveAdapter);
    }

    /**
     * Starts a separate thread for the summary figures; onResume runs it after reloading the tab.
     */
    final void reloadData() {
        new BankcardSummaryStatsThread(this).start();
    }

    /**
     * For example, saveTotal "12.5" and saveCount 3 give "(￥12.5/3笔 )".
     */
    final void updateSummaryText() {
        saveAmountText.setText("(￥" + saveTotal + "/" + saveCount + "笔 )");
        getAmountText.setText("(￥" + getTotal + "/" + getCount + "笔 )");
    }

    /**
     * View.setOnClickListener also makes a view clickable. Binding here, after initData, therefore
     * re-enables the save tab that setSaveTabStyle had disabled.
     */
    private void bindListeners() {
        saveTab.setOnClickListener(this);
        getTab.setOnClickListener(this);
        monthList.setOnItemClickListener(this);
        monthList.setOnItemLongClickListener(this);
    }

    /**
     * Highlights the save tab and turns off its clicks, and restores the get tab's look and
     * clicks. setGetTabStyle does the mirror image.
     */
    private void setSaveTabStyle() {
        saveTab.setBackgroundResource(R.drawable.tab_item_press);
        saveLabel.setTextColor(Color.RED);
        saveAmountText.setTextColor(Color.RED);
        saveTab.setClickable(false);

        getTab.setBackgroundResource(R.drawable.bottom_tab_bg);
        getLabel.setTextColor(Color.WHITE);
        getAmountText.setTextColor(Color.WHITE);
        getTab.setClickable(true);
    }

    private void setGetTabStyle() {
        getTab.setBackgroundResource(R.drawable.tab_item_press);
        getLabel.setTextColor(Color.RED);
        getAmountText.setTextColor(Color.RED);
        getTab.setClickable(false);

        saveTab.setBackgroundResource(R.drawable.bottom_tab_bg);
        saveLabel.setTextColor(Color.WHITE);
        saveAmountText.setTextColor(Color.WHITE);
        saveTab.setClickable(true);
    }

    final void closeWithAnim() {
        this.finish();
        // overridePendingTransition has to follow finish directly to take effect for this close.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        // The transition call has to follow startActivity directly to apply to this launch.
        overridePendingTransition(R.anim.up_in, R.anim.up_out);
    }
    
    @Override
    public void onClick(View v) {
        // Taps on any other view are ignored.
        switch (v.getId()) {
            case R.id.ll_bank_save:
                showSaveTab();
                break;
            case R.id.ll_bank_get:
                showGetTab();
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
        // requestWindowFeature above must run before this, because Android rejects window features
        // once content is set.
        setContentView(R.layout.bank_details_activity);
        findViews();
        initTitle();
        // Runs after findViews and initTitle, because it writes to the title bar and the summary
        // views.
        initData();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are dropped only after super.onDestroy runs.
        informationDao = null;
        getRecords = null;
        saveRecords = null;
        getAdapter = null;
        saveAdapter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list shown decides, which may still be the other tab's while it loads.
        if (parent.getAdapter() == saveAdapter) {
            // position is used directly as an index into the record list.
            showEditDialog((InformationDB) saveRecords.get(position));
        } else {
            showEditDialog((InformationDB) getRecords.get(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The list shown decides, which may still be the other tab's while it loads.
        if (parent.getAdapter() == saveAdapter) {
            showDeleteDialog((InformationDB) saveRecords.get(position));
        } else {
            showDeleteDialog((InformationDB) getRecords.get(position));
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnim();
            // Back finishes this screen with the slide-out animation, and then reports the key as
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
            if (isSaveTab) {
                showSaveTab();
            } else {
                showGetTab();
            }
            reloadData();
        } else {
            firstResume = false;
        }
    }
}
