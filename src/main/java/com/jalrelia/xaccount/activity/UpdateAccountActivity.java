/*
 * Edits one ledger entry, which arrives as a serialized InformationDB extra. Models 0 and 1 show a
 * category and an account, and models 2 and 3 show a transfer between an in account and an out
 * account. Each field opens a popup list, the calculator or a date/time dialog, and selectedTab
 * records which field the popup serves. A worker thread fills the category and account lists, and
 * it runs again on each resume after the first. Saving writes through InformationDao, and for a
 * transfer it updates both paired records and reverts one side if only one succeeds. Every exit
 * returns result code 211 with the category or in account.
 */
package com.jalrelia.xaccount.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalrelia.calculator.CalculatorActivity;
import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.adapter.HighlightPulldownAdapter;
import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.CategoryDao;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CustomTitle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 修改账目
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class UpdateAccountActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    // ---------------容器控件--------------
    // 显示收支的布局
    private LinearLayout incomeLayout;
    // 显示转账的布局
    private LinearLayout accountLayout;

    // ---------------输入控件--------------
    // 金额 - 数量
    private TextView moneyText;
    // 账目 - 类别
    private TextView itemText;
    // 账户
    private TextView chooseText;
    // 转账 - 转入
    private TextView inAccountText;
    // 转账 - 转出
    private TextView outAccountText;
    // 时间
    TextView dateText;
    // 备注
    EditText remarkEdit;
    // 输入删除按钮
    ImageView remarkDeleteIcon;
    // 放弃保存
    private Button saveNoButton;
    // 保存
    private Button saveYesButton;

    // ---------------业务对象--------------
    AccountDao accountDao = null;
    CategoryDao categoryDao = null;
    // A new instance is created on every save in updateAccount, and the field is nulled in
    // onDestroy.
    private InformationDao informationDao = null;
    // 下拉列表
    private ListView dropdownList;
    // 下拉列表窗口
    private PopupWindow popupWindow;
    // All three adapters are rebuilt each time a popup opens, so each popup reflects the lists as
    // they are at that moment.
    private HighlightPulldownAdapter expenseAdapter = null;
    private HighlightPulldownAdapter incomeAdapter = null;
    private HighlightPulldownAdapter accountAdapter = null;

    // ---------------模式--------------
    // 收支或账户类型
    private int accountModel;
    // 当前操作账目id
    private int accountId;
    // 默认为显示item-1 choose-2 in-3 out-4
    private int selectedTab = 1;
    // 首次onResume时不重新加载数据
    private boolean initialResume = true;

    // ---------------所有的类别    --------------
    List incomeCategories;
    // In these lists the last entry is treated as the "manage" item. Tapping it opens
    // ManageItemActivity instead of filling a field.
    List expenseCategories;
    List accountNames;

    // ---------------界面大小变量--------------
    // 下拉列表宽度
    private int popupWidth;
    // 下拉列表高度
    private int popupHeight;

    // ---------------账目信息对象--------------
    // 账目的时间
    private Date dateAdd;

    // ---------------账目修改数据缓存--------------
    // 选择的日期
    Date selectedDate;
    // 选择的年
    int pickerYear;
    // 选择的月
    int pickerMonth;
    // 选择的天
    int pickerDay;
    // 选择的小时
    int pickerHour;
    // 选择的分
    int pickerMinute;
    // 原金额
    private int money;
    // 原显示时间
    private String dateShow;
    // 收支备注
    private String remark;
    // 分类
    private String infoCategory;
    // 账户
    private String accountMain;
    // 转账 转出的账户
    private String accountOut;
    // 转账 转出的账户id
    private long transferAccountId;
    // 转账 转入的账户
    private String inAccount;
    // 修改后的类别, 返回给上一画面
    private String categoryName;

    // ---------------数据model--------------
    List incomeCategoryRows;
    List expenseCategoryRows;
    List accountRows;

    // ---------------画面tab标签--------------
    // 管理收入类别常量
    String incomeCategoryLabel = "管理收入类别";
    // 管理支出类别常量
    String expenseCategoryLabel = "管理支出类别";
    // 管理账户常量
    String accountLabel = "管理账户";


    /**
     * =============================================================
     * 以上为变量声明
     * =============================================================
     */

    /**
     * 打开类别管理画面
     *
     * @param flag
     */
    private void startManageItemActivity(int flag) {
        // 需要返回
        Intent intent = new Intent(this, ManageItemActivity.class);
        // item_type is 0 for expense categories, 1 for income categories and 2 for accounts,
        // matching the calls in onItemClick. Request code 200 has no branch in onActivityResult;
        // the lists are refreshed by onResume instead.
        intent.putExtra("item_type", flag);
        startActivityWithAnim(intent, 200);
    }

    /**
     * 格式化金额
     *
     * @param moneyParam
     * @return
     */
    private String formatAmount(String moneyParam) {
        // Throws NumberFormatException if the text is not numeric. The result keeps one decimal,
        // rounded half up on the exact decimal: "12.36" gives "12.4", "1.05" gives "1.1" and "7" gives "7.0".
        BigDecimal money = new BigDecimal(moneyParam);
        // 保留一位小数点 #0.0
        DecimalFormat df = new DecimalFormat("#0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        // 这里已经四舍五入了, 出来的是字符串.
        return df.format(money);
    }

    /**
     * 弹出下拉列表
     */
    private void showPopupWindow(boolean flag) {
        // The flag argument is not read here. The adapters must exist before measurePopup, which
        // measures a row taken from expenseAdapter.
        initPopupAdapters();
        // 初始化PopupWindow 大小
        measurePopup();

        // The popup is 3 px narrower than its anchor field. Its height comes from measurePopup.
        popupWindow = new PopupWindow(dropdownList, popupWidth - 3, popupHeight);
        popupWindow.setOutsideTouchable(true);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);

        // The popup is anchored under the field that matches selectedTab, shifted 1 px right and 6
        // px up. Any other tab value builds the window but never shows it.
        switch (selectedTab) {
            // 账目
            case 1:
                popupWindow.showAsDropDown(itemText, 1, -6);
                break;
            // 账户
            case 2:
                popupWindow.showAsDropDown(chooseText, 1, -6);
                break;
            // 转入
            case 3:
                popupWindow.showAsDropDown(inAccountText, 1, -6);
                break;
            // 转出
            case 4:
                popupWindow.showAsDropDown(outAccountText, 1, -6);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // 显示收支的布局
        incomeLayout = (LinearLayout) findViewById(R.id.ll_update_incomepay);
        accountLayout = (LinearLayout) findViewById(R.id.ll_update_acnumber);
        moneyText = (TextView) findViewById(R.id.tv_update_count_money);
        itemText = (TextView) findViewById(R.id.tv_update_count_item);
        chooseText = (TextView) findViewById(R.id.tv_update_count_choose);
        inAccountText = (TextView) findViewById(R.id.tv_update_count_in);
        outAccountText = (TextView) findViewById(R.id.tv_update_count_out);
        dateText = (TextView) findViewById(R.id.tv_update_count_date);
        remarkEdit = (EditText) findViewById(R.id.at_update_remark_content);
        remarkDeleteIcon = (ImageView) findViewById(R.id.iv_update_remark_del);
        saveNoButton = (Button) findViewById(R.id.bt_update_save_no);
        saveYesButton = (Button) findViewById(R.id.bt_update_save_yes);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // titlebar
        CustomTitle customTitle = (CustomTitle) this.findViewById(R.id.update_countdetails_custom_title);
        customTitle.setTitleTxt("修改账目");
        customTitle.setLeftVisible(true);
        customTitle.setRightVisible(false);
        // The title bar's actions are routed to a listener that holds this activity.
        customTitle.setActionListener(new UpdateAccountTitleListener(this));
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        moneyText.setOnClickListener(this);
        itemText.setOnClickListener(this);
        chooseText.setOnClickListener(this);
        inAccountText.setOnClickListener(this);
        outAccountText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        remarkDeleteIcon.setOnClickListener(this);
        saveNoButton.setOnClickListener(this);
        saveYesButton.setOnClickListener(this);
        UpdateAccountRemarkWatcher remarkWatcher = new UpdateAccountRemarkWatcher(this);
        // The watcher gets this activity, presumably so it can act on remarkEdit and
        // remarkDeleteIcon.
        remarkEdit.addTextChangedListener(remarkWatcher);
    }

    /**
     * 加载账目信息
     */
    private void loadAccountInfo() {
        // 取出 账目 对应实体
        InformationDB info = (InformationDB) getIntent().getSerializableExtra("InformationDB");

        // 初始情况值
        if (info != null) {
            // 收支类型 0支出  1收入  2/3转账
            this.accountModel = info.getModel();
            // The original values are kept in fields so that a transfer save that succeeds on only
            // one side can write them back.
            this.accountId = info.getId();
            this.money = info.getMoney();
            this.dateAdd = info.getDate_add();
            this.dateShow = info.getDate_show();
            this.remark = info.getRemark();
            this.accountMain = info.getAccount_main();

            // Models 0 and 1 use the category-and-account layout, and models 2 and 3 use the
            // transfer layout. Any other model leaves both layouts as inflated and fills only the
            // amount, remark and date.
            if (accountModel == 0 || accountModel == 1) {
                showIncomeLayout();
                // 分类名称
                this.infoCategory = info.getInfo_category();
                itemText.setText(infoCategory);
                chooseText.setText(accountMain);

            } else if (accountModel == 2 || accountModel == 3) {
                showTransferLayout();
                this.accountOut = info.getAccount_out();

                // This is the account id later used to look up the paired record of the transfer.
                this.transferAccountId = info.getAccount_id();

                // 此处要保证accountMian > 对应类别为转入的账户
                inAccountText.setText(accountMain);
                outAccountText.setText(this.accountOut);
            }

            // 基础数据显示
            moneyText.setText(DateUtils.formatOneDecimal(this.money));
            // 备注
            remarkEdit.setText(info.getRemark());
            // 日期
            dateText.setText(this.dateShow);
        }
    }

    /**
     * 加载基础数据
     */
    private void loadData() {
        // The thread receives this activity so it can fill the category and account lists,
        // presumably through accountDao and categoryDao.
        UpdateAccountLoadThread loadThread = new UpdateAccountLoadThread(this);
        loadThread.start();
    }

    /**
     * 初始化日期
     */
    private void fillDateFields() {
        dateText.setText(this.dateShow);

        // The picker cache is seeded from the entry's original date. pickerMonth is stored 1-based
        // (January is 1), and showDatePicker subtracts 1 again.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateAdd.getTime());
        // 年
        this.pickerYear = calendar.get(Calendar.YEAR);
        // 月
        this.pickerMonth = calendar.get(Calendar.MONTH) + 1;
        // 天
        this.pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        // 小时
        this.pickerHour = calendar.get(Calendar.HOUR_OF_DAY);
        // 分
        this.pickerMinute = calendar.get(Calendar.MINUTE);
        // selectedDate starts as the original date, so saving without opening the dialog keeps the
        // entry's time.
        this.selectedDate = this.dateAdd;
    }

    /**
     * 展示收支的title
     */
    private void showIncomeLayout() {
        incomeLayout.setVisibility(View.VISIBLE);
        accountLayout.setVisibility(View.GONE);
    }

    /**
     * 展示转账的title
     */
    private void showTransferLayout() {
        incomeLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 弹出日期选择框
     */
    private void showDatePicker() {
        DatePicker datePicker;
        TimePicker timePicker;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View dateTimeFormView = View.inflate(this, R.layout.date_time_dialog, null);
        // 初始化 datePicker timePicker
        datePicker = (DatePicker) dateTimeFormView.findViewById(R.id.date_picker);
        timePicker = (TimePicker) dateTimeFormView.findViewById(R.id.time_picker);

        // The pickers are seeded from the cached fields before the dialog is shown. DatePicker
        // takes a 0-based month, so a pickerMonth of 3 opens on March.
        builder.setView(dateTimeFormView);

        // 设置初始时间
        datePicker.init(this.pickerYear, this.pickerMonth - 1, this.pickerDay, null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(this.pickerHour);
        timePicker.setCurrentMinute(this.pickerMinute);
        builder.setTitle("请选择日期");
        // The confirm listener is handed both pickers so it can read the chosen date and time when
        // pressed.
        builder.setPositiveButton("确  定", new UpdateAccountDateTimeListener(this, datePicker, timePicker));
        builder.setNegativeButton("返回", new UpdateAccountDismissListener(this));
        Dialog dialog = builder.create();
        // Touching outside does not close the dialog; only the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 保存修改后的数据并退出
     */
    private void saveAndFinish() {
        // On a failed save the screen stays open with the toast shown by updateAccount.
        if (updateAccount()) {
            finishWithResult();
        }
    }

    ///////////////////////////////////////////////////
    // 1- save account
    ///////////////////////////////////////////////////

    private boolean updateAccount() {
        // The DAO is created here rather than in onCreate, so each save uses a fresh instance.
        this.informationDao = new InformationDao();

        String moneyParam = moneyText.getText().toString().trim();
        // Only empty text and exactly "0.0" are rejected. Any other text goes to
        // Double.parseDouble, which throws on non-numeric input.
        if ("".equals(moneyParam) || "0.0".equals(moneyParam)) {
            ToastUtil.show(this, "请输入金额!");
            return false;
        }

        // 修改后的金额 乘以10保存
        int money = (int) (Double.parseDouble(moneyParam) * 10);
        // 账目
        categoryName = itemText.getText().toString().trim();
        // 账户
        String v_account = chooseText.getText().toString().trim();
        // 转入
        inAccount = inAccountText.getText().toString().trim();
        // 转出
        String v_out = outAccountText.getText().toString().trim();
        // 时间
        String v_dateShow = dateText.getText().toString().trim();
        // 备注
        String v_remark = remarkEdit.getText().toString().trim();

        // The local money shadows the field this.money, which still holds the original amount used
        // for rollback. The cast truncates, so "12.5" is saved as 125.
        boolean result;
        // 收支修改
        if (accountModel == 0) {
            if ("".equals(categoryName)) {
                ToastUtil.show(this, "请选择类别!");
                result = false;

            } else if ("".equals(v_account)) {
                ToastUtil.show(this, "请选择账户!");
                result = false;

            } else {
                // 修改数据库
                int size = informationDao.updateInfoById(this.accountId, money, categoryName, v_account, null, v_remark, v_dateShow, selectedDate);
                if (size > 0) {
                    ToastUtil.show(this, "账目修改成功!");
                    result = true;
                } else {
                    ToastUtil.show(this, "账目修改失败, 请检查后重新保存!");
                    result = false;
                }
            }

        } else if (accountModel == 1) {
            // This branch repeats model 0's checks and update; only the category list behind
            // itemText differs.
            if ("".equals(categoryName)) {
                ToastUtil.show(this, "请选择类别!");
                result = false;

            } else if ("".equals(v_account)) {
                ToastUtil.show(this, "请选择账户!");
                result = false;

            } else {
                // 修改数据库
                int size = informationDao.updateInfoById(this.accountId, money, categoryName, v_account, null, v_remark, v_dateShow, selectedDate);
                if (size > 0) {
                    ToastUtil.show(this, "账目修改成功!");
                    result = true;
                } else {
                    ToastUtil.show(this, "账目修改失败, 请检查后重新保存!");
                    result = false;
                }
            }

        } else if (accountModel == 2 || accountModel == 3) {
            // For a transfer the in account is saved as the main account and the out account as
            // the out account, the same mapping loadAccountInfo reads back.
            if ("".equals(inAccount)) {
                ToastUtil.show(this, "请选择转入账户!");
                result = false;

            } else if ("".equals(v_out)) {
                ToastUtil.show(this, "请选择转出账户!");
                result = false;

            } else {
                // 如果 转入账户 转出账户相同
                if (inAccount.equals(v_out)) {
                    ToastUtil.show(this, "账户相同! 请重新选择账户!");
                    result = false;

                } else {
                    // 修改 当前
                    int size = informationDao.updateInfoById(this.accountId, money, null, inAccount, v_out, v_remark, v_dateShow, selectedDate);
                    // 修改 目标
                    int pairedInfoId = informationDao.findInfoForAccountByAccId(this.accountId, "" + transferAccountId);
                    // pairedSize starts at 0, so when no paired record is found (id 0) the save
                    // counts as failed on that side.
                    int pairedSize = 0;
                    if (pairedInfoId != 0) {
                        // The paired record gets the two accounts swapped: its main account is the
                        // out account and its out account is the in account.
                        pairedSize = informationDao.updateInfoById(pairedInfoId, money, null, v_out, inAccount, v_remark, v_dateShow, selectedDate);
                    }

                    // 只有一方修改成功时恢复原数据
                    if (size > 0 && pairedSize < 1) {
                        // Only this record changed, so it is restored from the original fields.
                        // For example, size 1 with pairedSize 0 restores this row and then reports
                        // failure.
                        informationDao.updateInfoById(this.accountId, this.money, null, this.accountMain, this.accountOut, this.remark, this.dateShow, this.dateAdd);
                    }

                    // Only the paired record changed, so it is restored with the original accounts
                    // swapped, mirroring the update above.
                    if (size < 1 && pairedSize > 0) {
                        informationDao.updateInfoById(pairedInfoId, this.money, null, this.accountOut, this.accountMain, this.remark, this.dateShow, this.dateAdd);
                    }

                    // The save succeeds only when both rows were updated. If neither was, nothing
                    // is rolled back.
                    if (size > 0 && pairedSize > 0) {
                        ToastUtil.show(this, "账目保存成功!");
                        result = true;
                    } else {
                        ToastUtil.show(this, "账目保存失败, 请检查后重新保存!");
                        result = false;
                    }
                }
            }

        } else {
            // A model outside 0–3 fails without any toast.
            result = false;
        }

        return result;
    }

    /**
     * 打开计算器
     */
    private void openCalculator() {
        // The current amount is passed on so the calculator starts from it. Its answer comes back
        // in onActivityResult under request 100 with result 101.
        String moneyParam = moneyText.getText().toString().trim();
        Intent intent = new Intent(this, CalculatorActivity.class);
        if (moneyParam != null && !moneyParam.equals("")) {
            intent.putExtra("money", moneyParam);
        }
        // 设置画面需要返回参数
        startActivityWithAnim(intent, 100);
    }

    /**
     * 计算pop的高度和宽度
     */
    private void measurePopup() {
        // 获取下拉列表宽度
        // A transfer hides itemText from the start, so it never gets a width; the in field's is used.
        popupWidth = (accountModel == 2 || accountModel == 3 ? inAccountText : itemText).getWidth();

        // 准备用于计算列表高度的的变量
        int itemHeight = 0;

        // 获取一个下拉列表项
        View listItem = expenseAdapter.getView(0, null, dropdownList);
        // 让列表项进行测量
        listItem.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // 获取列表项高度
        itemHeight = listItem.getMeasuredHeight();
        // Every row is taken to be as tall as the first expense row, so the expense list must hold
        // at least one entry. If no model branch matches, one row's height is used.
        int allHeight = itemHeight;

        // 获取所有项的高度: 一个列表的数量*平均每项的高度
        if (accountModel == 0) {
            // For example, 6 expense categories with 40 px rows give 240 px, which is then capped
            // against the width below.
            if (selectedTab == 1) {
                allHeight = itemHeight * expenseCategories.size();
            } else {
                allHeight = itemHeight * accountNames.size();
            }

        } else if (accountModel == 1) {
            if (selectedTab == 1) {
                allHeight = itemHeight * incomeCategories.size();
            } else {
                allHeight = itemHeight * accountNames.size();
            }

        } else if (accountModel == 2 || accountModel == 3) {
            allHeight = itemHeight * accountNames.size();
        }

        // 列表高度超过下拉列表宽度时, 取宽度的0.8, 否则用整个列表高度
        if (allHeight > popupWidth) {
            // The height is capped at 80% of the width: with width 300, a height of 320 becomes
            // 240.
            popupHeight = (int) (popupWidth * 0.8);
        } else {
            // A short list gets exactly its full height, so no scrolling is needed.
            popupHeight = allHeight;
        }
    }

    /**
     * 初始化下拉列表所需的适配器及ListView引用.
     */
    @SuppressWarnings("deprecation")
    private void initPopupAdapters() {
        // The adapters wrap the shared lists directly, and onItemClick indexes those same lists by
        // position.
        expenseAdapter = new HighlightPulldownAdapter(this, expenseCategories);
        incomeAdapter = new HighlightPulldownAdapter(this, incomeCategories);
        accountAdapter = new HighlightPulldownAdapter(this, accountNames);

        // A new ListView is created each time, so the popupWindow built in showPopupWindow always
        // wraps a fresh view.
        dropdownList = new ListView(this);
        // 设置下拉列表的风格
        dropdownList.setDivider(new ColorDrawable(Color.LTGRAY));
        dropdownList.setDividerHeight(1);
        dropdownList.setBackgroundResource(R.drawable.pulldown_listview_background);

        // The choice of adapter mirrors the branches in measurePopup and onItemClick. For model 0
        // or 1, tabs 3 and 4 set no adapter.
        if (accountModel == 0) {
            // 支出类别
            if (selectedTab == 1) {
                dropdownList.setAdapter(expenseAdapter);
            }
            // 从账户
            else if (selectedTab == 2) {
                dropdownList.setAdapter(accountAdapter);
            }

        } else if (accountModel == 1) {
            // 收入类别
            if (selectedTab == 1) {
                dropdownList.setAdapter(incomeAdapter);
            }
            // 从账户
            else if (selectedTab == 2) {
                dropdownList.setAdapter(accountAdapter);
            }

        } else if (accountModel == 2 || accountModel == 3) {
            dropdownList.setAdapter(accountAdapter);
        }
        // 设置下拉列表单击事件
        dropdownList.setOnItemClickListener(this);
    }

    /**
     * 带回数据并关闭本画面 退出画面
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        // categoryName and inAccount are assigned only in updateAccount, so cancel or back before
        // any save attempt puts null extras in the result.
        if (accountModel == 0 || accountModel == 1) {
            intent.putExtra("info_category", categoryName);
        } else if (accountModel == 2 || accountModel == 3) {
            intent.putExtra("account_main", inAccount);
        }
        // Code 211 is returned on every exit path — save, cancel and back — whether or not
        // anything was written.
        this.setResult(211, intent);
        finish();
        // The exit animation is set after finish so it applies to closing this screen.
        this.overridePendingTransition(R.anim.a_my_out_zoom1, R.anim.a_my_out_zoom2);
    }

    /**
     * 切换窗口添加动画
     */
    public void startActivityWithAnim(Intent intent, int responseCode) {
        // The request codes used here are 100 for the calculator and 200 for management. The entry
        // animation is applied right after the launch.
        this.startActivityForResult(intent, responseCode);
        this.overridePendingTransition(R.anim.up_in, R.anim.up_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 跳转计算器 回到此画面
        if (requestCode == 100 && resultCode == 101) {
            String countMoney = data.getStringExtra("money_result");
            // 取得参数并初始化到此画面
            if (countMoney != null && !countMoney.equals("")) {
                // The calculator's text is normalised to one decimal, half up, before it is shown.
                countMoney = formatAmount(countMoney);
                moneyText.setText(countMoney);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update_count_money:
                openCalculator();
                break;
            // 弹出下拉列表 1-类别  2-账户  3-转入  4-转出
            case R.id.tv_update_count_item:
                // selectedTab must be set before the popup opens, because the adapter choice, the
                // height, the anchor and the later tap handling all read it.
                this.selectedTab = 1;
                showPopupWindow(false);
                break;
            case R.id.tv_update_count_choose:
                this.selectedTab = 2;
                showPopupWindow(true);
                break;
            case R.id.tv_update_count_in:
                this.selectedTab = 3;
                showPopupWindow(true);
                break;
            case R.id.tv_update_count_out:
                this.selectedTab = 4;
                showPopupWindow(true);
                break;
            case R.id.tv_update_count_date:
                showDatePicker();
                break;
            case R.id.iv_update_remark_del:
                // Clearing the remark also hides its delete icon.
                remarkEdit.setText("");
                remarkDeleteIcon.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_update_save_no:
                // Cancel leaves the database untouched but still returns result 211.
                finishWithResult();
                break;
            case R.id.bt_update_save_yes:
                saveAndFinish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_account_activity);

        // Views must be bound before listeners and before loadAccountInfo writes to them.
        // loadAccountInfo must also run before fillDateFields, which reads dateAdd and dateShow.
        bindViews();
        initTitleBar();
        bindListeners();
        loadAccountInfo();
        loadData();
        fillDateFields();
    }

    @Override
    public void onDestroy() {
        // References are dropped before super.onDestroy. A load thread still running keeps its own
        // reference to this activity.
        accountDao = null;
        categoryDao = null;
        informationDao = null;

        incomeCategoryRows = null;
        expenseCategoryRows = null;
        accountRows = null;

        expenseAdapter = null;
        incomeAdapter = null;
        accountAdapter = null;

        incomeCategories = null;
        expenseCategories = null;
        accountNames = null;

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In every list the last position opens the matching management screen. For example, with
        // 5 account names, position 4 opens ManageItemActivity with type 2 and any other position
        // fills the field. The popup is dismissed after every tap.
        if (accountModel == 0) {
            // 支出类别
            if (selectedTab == 1) {
                // 管理类别
                if (expenseCategories.size() - 1 == position) {
                    startManageItemActivity(0);
                }
                // 更新类别
                else {
                    String category = (String) expenseCategories.get(position);
                    itemText.setText(category);
                }
            }
            // 从账户
            else if (selectedTab == 2) {
                // 管理账户
                if (accountNames.size() - 1 == position) {
                    startManageItemActivity(2);
                }
                // 更新账户
                else {
                    String name = (String) accountNames.get(position);
                    chooseText.setText(name);
                }
            }

        } else if (accountModel == 1) {
            // 收入类别
            if (selectedTab == 1) {
                // 管理类别
                if (incomeCategories.size() - 1 == position) {
                    startManageItemActivity(1);
                }
                // 更新类别
                else {
                    String category = (String) incomeCategories.get(position);
                    itemText.setText(category);
                }
            }
            // 从账户
            else if (selectedTab == 2) {
                // 管理账户
                if (accountNames.size() - 1 == position) {
                    startManageItemActivity(2);
                }
                // 更新账户
                else {
                    String name = (String) accountNames.get(position);
                    chooseText.setText(name);
                }
            }

        } else if (accountModel == 2 || accountModel == 3) {
            // 管理账户
            if (accountNames.size() - 1 == position) {
                startManageItemActivity(2);
            }
            // 更新账户
            else {
                String name = (String) accountNames.get(position);
                // 更新转入或转出账户
                if (selectedTab == 3) {
                    inAccountText.setText(name);
                } else if (selectedTab == 4) {
                    outAccountText.setText(name);
                }
            }
        }
        // 隐藏window
        popupWindow.dismiss();
    }

    /**
     * 按返回键带回数据并退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 捕捉返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finishWithResult already calls finish, and returning false stops the default back
            // handling from running as well.
            finishWithResult();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        // The first resume follows onCreate, which already started loadData. Later resumes, such
        // as returning from ManageItemActivity, reload the lists so new categories or accounts
        // appear.
        if (!initialResume) {
            loadData();
        } else {
            initialResume = false;
        }
        super.onResume();
    }
}
