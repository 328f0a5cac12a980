/*
 * Runs the settings screen of a bookkeeping app. onClick dispatches each row to a helper that
 * opens a dialog, starts another activity, sends a share chooser, starts a background task, or
 * copies the database file between the app database directory and an xaccount folder on external
 * storage. Password settings live in SharedPrefs and are copied into savedPassword,
 * passwordEnabled and passwordBackType by loadSettings, which runs in onCreate and again in every
 * onResume. Each dialog and thread receives this activity through its own listener or thread
 * class. inputDialog and confirmDialog hold only the most recently created dialog of each kind.
 */
package com.jalrelia.xaccount.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.util.BackupFileProvider;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.util.SharedPrefs;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CommonDialog;
import com.jalrelia.xaccount.view.CustomTitle;
import com.jalrelia.xaccount.view.PasswordDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设置中心
 */
public class SettingActivity extends FragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    //UI
    private LinearLayout excelLayout;
    /**
     * Rows of the settings list. bindListeners registers each one with onClick, which tells them
     * apart by view id.
     */
    private LinearLayout exportLayout;
    private LinearLayout importLayout;
    private LinearLayout uploadLayout;
    private LinearLayout clearLayout;
    private LinearLayout resetLayout;
    private LinearLayout passwordLayout; //密码
    private LinearLayout passwordBackLayout; //密码找回
    TextView passwordTips;
    private CheckBox passwordCheckBox;
    private LinearLayout introduceLayout; //功能介绍
    private LinearLayout aboutLayout;  //关于
    private CustomTitle titleBar;
    /**
     * Replaced each time a password dialog is built, whether for verifying, setting or changing
     * the password.
     */
    PasswordDialog inputDialog;
    /**
     * Shared by the import/export overwrite prompt, the clear and reset prompts and the about
     * dialog. A new dialog replaces the reference to the previous one.
     */
    CommonDialog confirmDialog = null; 
    private TextView passwordOnOffTips;

    private TextView passwordBackTypeText;
    
    /**
     * The same name is used for the app database and for the copy in the xaccount folder, so
     * importData looks for exactly the file that exportData writes.
     */
    private String dbFileName = "xaccount.db";
    /**
     * Null or empty means no password is set. onClick and onCheckedChanged use this to choose
     * between the set-password and change-password dialogs.
     */
    String savedPassword = null;
    /**
     * Mirrors the preference "isPassWord_On" and the checkbox state.
     */
    private boolean passwordEnabled = false;
    /**
     * Values 1, 2 and 3 each select a label in loadSettings. Any other value leaves the label text
     * as it was.
     */
    private int passwordBackType;  //密码找回模式
    /**
     * Rebuilt from the current time on every exportExcel call.
     */
    private String excelFileName = "";  //Excel的文件名
    
    /**
     * 主线程的handler
     */
    Handler handler = new SettingMessageHandler(this);
    
    /**
     * 显示输入密码对话框
     */
    final void showPasswordInputDialog(int passwordVerifyType, boolean isExport, File dbFile, String dbSrcPath, String dbDescPath){
        // The listeners receive the export direction and paths, so the verify callback has what it
        // needs to carry on with the pending copy.
        inputDialog = new PasswordDialog(this,
                1, 
                new SettingPasswordVerifyCancelListener(this), 
                new SettingPasswordVerifyListener(this, passwordVerifyType, dbFile, isExport, dbSrcPath, dbDescPath));
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.setPasswordTitle("请输入密码");
        inputDialog.setContentHint("请输入密码");
        inputDialog.show();
    }
    
    /**
     * 导出/导入的确认对话框
     */
    private void showImportExportConfirm(boolean isExport, File dbFile, String dbSrcPath, String dbDescPath) {
        // The confirm listener gets the same arguments that copyDatabase received, so the
        // overwrite can proceed after the user agrees.
        confirmDialog = new CommonDialog(this,
                3, new SettingBackupCancelListener(this), 
                new SettingBackupConfirmListener(this, isExport, dbFile, dbSrcPath, dbDescPath));
        confirmDialog.setCanceledOnTouchOutside(false);
        // The direction only changes the title and message text. The listeners get the same
        // arguments in both cases.
        if (isExport) {
            confirmDialog.setTitleText("导出数据");
            confirmDialog.setContentText("在xaccount目录中已存在该文件, 确定要覆盖吗? ");
        } else {
            confirmDialog.setTitleText("导入数据");
            confirmDialog.setContentText("原来的数据将被覆盖, 确定要导入吗? ");
        }
        confirmDialog.show();
    }
    
    /**
     * 获得UI对象
     */
    private void bindViews() {
        // Each lookup must succeed, because bindListeners and loadSettings dereference these
        // fields without null checks.
        excelLayout = (LinearLayout) findViewById(R.id.ll_setting_excel);
        exportLayout = (LinearLayout) findViewById(R.id.ll_setting_out);
        importLayout = (LinearLayout) findViewById(R.id.ll_setting_in);
        uploadLayout = (LinearLayout) findViewById(R.id.ll_setting_upload);
        clearLayout = (LinearLayout) findViewById(R.id.ll_setting_clear);
        resetLayout = (LinearLayout) findViewById(R.id.ll_setting_reset);
        introduceLayout = (LinearLayout) findViewById(R.id.ll_funtion_introduce);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_setting_about);
        
        passwordLayout = (LinearLayout) findViewById(R.id.ll_setting_password);
        passwordTips = (TextView) findViewById(R.id.tv_setting_password_tips);
        passwordCheckBox = (CheckBox) findViewById(R.id.cb_password_state);
        passwordOnOffTips = (TextView) findViewById(R.id.tv_password_onoff_tips);
        passwordBackLayout = (LinearLayout) findViewById(R.id.ll_password_back);
        passwordBackTypeText = (TextView) findViewById(R.id.tv_password_back_type);
    }

    /**
     * 初始化标题
     */
    private void initTitle(){
        titleBar = (CustomTitle) findViewById(R.id.setting_custom_title);
        titleBar.setTitleTxt("设置中心");
        titleBar.setLeftVisible(true);
        titleBar.setRightVisible(false);
        // The title's action listener is the route by which the left button leaves the screen.
        titleBar.setActionListener(new SettingTitleListener(this));
    }

    /**
     * 绑定点击事件监听器
     */
    private void bindListeners() {
        excelLayout.setOnClickListener(this);
        exportLayout.setOnClickListener(this);
        importLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        passwordBackLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        // The checkbox is bound before loadSettings runs. A setChecked call in loadSettings that
        // actually changes its state therefore re-enters onCheckedChanged, which writes the same
        // value back to preferences.
        passwordCheckBox.setOnCheckedChangeListener(this);
    }
    
    /**
     * 读取设置信息
     */
    private void loadSettings() {
        // Reads happen on every call, so values changed elsewhere while this screen was hidden
        // show up on return.
        savedPassword = SharedPrefs.getString(this, "password", null);
        passwordEnabled = SharedPrefs.getBoolean(this, "isPassWord_On", false);
        // If no back type was saved, the default 1 selects the first label.
        passwordBackType = SharedPrefs.getInt(this, "pw_back_type", 1);
        if (!TextUtils.isEmpty(savedPassword)) {
            passwordTips.setText("密码已设置, 点击可修改");
        } else {
            passwordTips.setText("密码未设置, 点击可添加");
        }
        if (passwordEnabled) {
            passwordOnOffTips.setText("密码保护已开启");
            passwordCheckBox.setChecked(true);
        } else {
            passwordOnOffTips.setText("密码保护已关闭");
            passwordCheckBox.setChecked(false);
        }
        if (passwordBackType == 1) {
            passwordBackTypeText.setText("当前选择为: 直接清空");
        }
        else if (passwordBackType == 2) {
            passwordBackTypeText.setText("当前选择为: 输入等待");
        }
        else if (passwordBackType == 3) {
            passwordBackTypeText.setText("当前选择为: 短信找回");
        }
    }
    
    /**
     * 导出数据
     */
    private void exportData() {
        String extStoreState = Environment.getExternalStorageState();
        // Only a mounted state allows a copy. Any other state, such as read-only or removed, shows
        // the unavailable toast.
        if (extStoreState.equals(Environment.MEDIA_MOUNTED)) {  //是否存在存储卡
            String dbSrcPath = getDatabasePath(dbFileName).getAbsolutePath();
            File extStore = Environment.getExternalStorageDirectory();
            // Example: with external storage at /storage/x, the backup is written to
            // /storage/x/xaccount/xaccount.db.
            File dir = new File(extStore.getAbsolutePath() + "/xaccount");
            if (!dir.exists()) {
                // mkdir creates only this one folder level, under the external storage root.
                dir.mkdir();
            }
            copyDatabase(true, dbSrcPath, dir + "/" + dbFileName);
        } else {
            ToastUtil.show(this, "sd卡不可用!");
        }
    }
    
    /**
     * 导入数据
     */
    private void importData() {
        String extStoreState = Environment.getExternalStorageState();
        if (extStoreState.equals(Environment.MEDIA_MOUNTED)) {
            // In an import the roles swap: the app database path is the destination and the
            // external copy is the source.
            String dbDescPath = getDatabasePath(dbFileName).getAbsolutePath();
            File extStore = Environment.getExternalStorageDirectory();
            File dir = new File(extStore.getAbsolutePath() + "/xaccount");
            if (!dir.exists()) {
                // This check and the one below catch missing inputs before copyDatabase, so the
                // toasts can say what is missing.
                ToastUtil.show(this, "找不到xaccount目录! 请确认是否导出过?");
                return;
            }
            String dbSrcPath = dir + "/" + dbFileName;
            File dbFile = new File(dbSrcPath);
            if (!dbFile.exists()){
                ToastUtil.show(this, "在xaccount目录中, 找不到该文件: xaccount.db");
                return;
            }
            // If the app database file already exists, copyDatabase shows the overwrite prompt
            // instead of copying.
            copyDatabase(false, dbSrcPath, dbDescPath);
        } else {
            ToastUtil.show(this, "sd卡不可用!");
        }
    }
    
    /**
     * 清空数据
     */
    private void clearData() {
        // Clearing happens only if the user confirms. Touching outside is disabled, so the user
        // has to choose a button.
        confirmDialog = new CommonDialog(this, 3, 
                new SettingClearCancelListener(this), new SettingClearConfirmListener(this));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setTitleText("清空数据");
        confirmDialog.setContentText("清空后将不可恢复, 除非已经导出。 确定要清空吗? ");
        confirmDialog.show();
    }
    
    /**
     * 重置
     */
    private void resetData() {
        confirmDialog = new CommonDialog(this, 3, 
                new SettingResetCancelListener(this), new SettingResetListener(this));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setTitleText("重置数据");
        confirmDialog.setContentText("重置后将不可恢复, 除非已经导出。 确定要重置吗? ");
        confirmDialog.show();
    }
    
    /**
     * 设置密码对话框
     */
    private void showSetPasswordDialog() {
        // Two input fields are used: the second one confirms the first for a new password, and
        // holds the new password when changing one.
        inputDialog = new PasswordDialog(this,
                2, 
                new SettingPasswordSetCancelListener(this), 
                new SettingPasswordSetListener(this));
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.setPasswordTitle("设置密码");
        inputDialog.setPasswordHints("请输入数字密码", "请再次输入密码");
        inputDialog.show();
    }
    
    /**
     * 修改密码
     */
    private void showChangePasswordDialog() {
        inputDialog = new PasswordDialog(this,
                2, 
                new SettingPasswordChangeCancelListener(this), 
                new SettingPasswordChangeListener(this));
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.setPasswordTitle("修改密码");
        inputDialog.setPasswordHints("请输入旧密码", "请输入新密码");
        inputDialog.show();
    }
    
    /**
     * 关于
     */
    private void showAbout() {
        // Falls back to an empty version string if getVersionName cannot find the package.
        String msg = "   当前版本为: 示例账本_"+getVersionName()+"\n";
        confirmDialog = new CommonDialog(this, 3, 
                new SettingAboutCancelListener(this), new SettingFeedbackListener(this));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setTitleText("关于与建议");
        confirmDialog.setContentText(msg+"\n   本应用是根据开发者自己的记账习惯所得, 并且本着简单易用, 清晰明了的原则, 希望既能让您轻松上手, 又能达到记账的目的。\n   如果您对本应用有任何意见或建议, 欢迎您的来信！");
        // The confirm button is relabelled, so in this dialog confirming leads to the
        // feedback-mail listener.
        confirmDialog.setConfirmText("发送邮件");
        confirmDialog.show();
    }
    
    /**
     * 发送意见反馈邮件
     */
    final void sendFeedbackEmail() {
        // A network type of 0 from DateUtils.getNetworkType is treated as no connection, and
        // nothing is sent.
        if (DateUtils.getNetworkType(this) == 0) {
            ToastUtil.show(this, "请检查您的网络!");
            return;
        }

        // ACTION_SEND plus a chooser lets the user pick any app that handles this intent. No mail
        // is sent by the app itself.
        Intent data = new Intent(Intent.ACTION_SEND); 
        data.setType("plain/text"); 
        data.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" }); // 设置收件人地址
        data.putExtra(Intent.EXTRA_SUBJECT, "对'示例账本'的建议");		// 设置邮件主题
        data.putExtra(Intent.EXTRA_TEXT, "建议: ");	// 设置邮件正文

        startActivity(Intent.createChooser(data, "请选择邮件发送软件")); 
    }
    
    /**
     * 发送数据到邮箱
     */
    private void sendDataBackup() {
        // Uses the same network check as sendFeedbackEmail.
        if (DateUtils.getNetworkType(this) == 0) {
            ToastUtil.show(this, "请检查您的网络!");
            return;
        }

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        String dbPath = getDatabasePath(dbFileName).getAbsolutePath();
        File file = new File(dbPath);
        if (file.exists()) {
            emailIntent.setType("application/octet-stream");
            // The recipient is left empty, so the user fills it in inside the chosen mail app.
            String[] to = { "" };
            String body = "为 " + DateUtils.getChineseDate() + "之前的账目";
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "'示例账本'的数据备份");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            // 数据库文件作为附件, 以content://地址临时授权邮件软件读取
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, BackupFileProvider.getUri(this, dbFileName));
            // Without this flag the receiving app would have no read access to the content URI
            // passed as the attachment.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(emailIntent, "请选择邮件发送软件"));
        } else {
            ToastUtil.show(this, "出现未知原因, 找不到数据!");
            return;
        }
    }

    /**
     * 打开密码找回设置界面
     */
    private void openPasswordBack() {
        Intent intent = new Intent(this, PasswordBackActivity.class);
        // Returning from this screen triggers onResume, which reloads the back-type label.
        startActivityWithAnimation(intent);
    }
    
    /**
     * 打开帮助界面
     */
    private void openHelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivityWithAnimation(intent);
    }
    
    /**
     * 退出当前activity
     */
    final void exitActivity(){
        SettingActivity.this.finish();
        // overridePendingTransition must follow finish immediately to replace the default exit
        // animation with the zoom pair.
        overridePendingTransition(R.anim.a_my_out_zoom1, R.anim.a_my_out_zoom2);
    }

    /**
     * Starts the target activity with the left slide animations. openPasswordBack and openHelp
     * both use it.
     */
    public void startActivityWithAnimation(Intent intent){
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
    
    /**
     * 备份或恢复数据
     * 
     * @param isExport  导出true(source-->sdcard), 导入false(sdcard-->source)
     * @param dbSrcPath 源文件
     * @param dbDescPath   目标文件
     */
    public void copyDatabase(boolean isExport, String dbSrcPath, String dbDescPath) {
        // Used for both directions. An existing destination is never overwritten here; it is
        // routed to showImportExportConfirm and this method returns without copying.
        File srcFile = new File(dbSrcPath);
        File descFile = new File(dbDescPath);
        if (!srcFile.exists()) {
            ToastUtil.show(this, "源文件不存在!");
            return;
        }
        if (descFile.exists()) {
            showImportExportConfirm(isExport, descFile, dbSrcPath, dbDescPath);
            return;
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        boolean copied = false;
        // The copy streams raw bytes, so the database file is copied exactly as stored, without
        // going through a database API.
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(descFile);
            byte[] bytes = new byte[1024];
            int count = 0;
            // read returns -1 at end of file. Each pass writes only count bytes, so a short last
            // chunk (e.g. 300 of 1024) adds no stale bytes.
            while ((count = in.read(bytes)) != -1) {
                out.write(bytes, 0, count);
            }
            // Set only after the whole loop finishes, so the success toast never follows a partial
            // copy.
            copied = true;
        } catch (Exception e) {
            if (isExport) {
                ToastUtil.show(this, "导出失败!");
            } else {
                ToastUtil.show(this, "导入失败!");
            }
            e.printStackTrace();
        } finally {
            try {
                in.close();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The success toast is shown after the streams are closed. After an import the message
            // asks the user to restart the phone.
            if (copied) {
                if (isExport) {
                    ToastUtil.show(this, "导出成功!");
                } else {
                    ToastUtil.show(this, "导入成功, 请重启手机!");
                }
            }
        }
    }
    
    /**
     * 开启线程
     */
    protected void startClearThread() {
        // Clearing runs on its own thread so the UI thread stays free during the work.
        new SettingClearDataThread(this).start();
    }

    /**
     * 开启线程
     */
    protected void startResetThread() {
        // Resetting also runs on its own thread, like clearing.
        new SettingResetAllThread(this).start();
    }
    
    /**
     * 导出Excel
     */
    public void exportExcel(){
        Date date = new Date();
        // The pattern yields 14 digits down to the second, so two exports in the same second get
        // the same file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is computed even when storage is unavailable and nothing is written.
        excelFileName = "示例账本_" + format.format(date) + ".xls";
        
        String extStoreState = Environment.getExternalStorageState();
        if (extStoreState.equals(Environment.MEDIA_MOUNTED)) {  //是否存在存储卡
            File extStore = Environment.getExternalStorageDirectory();
            File dir = new File(extStore.getAbsolutePath() + "/xaccount");
            if (!dir.exists()) {
                dir.mkdir();
            }
            String descPath = dir + "/" + excelFileName;
            // SettingExportExcelThread is wrapped in a plain Thread, so the spreadsheet is written
            // off the UI thread to descPath in the xaccount folder.
            new Thread(new SettingExportExcelThread(this, descPath)).start();
        } else {
            ToastUtil.showLong(this, "sd卡不可用!");
        }
    }
    
    /**
     * 获得当前版本名称
     */
    public String getVersionName(){  
        // Stays empty if the package lookup throws NameNotFoundException.
        String result = "";
        PackageManager packageManager = getPackageManager();  
        try {  
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);  
            result = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        } 
        return result;  
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the checkbox itself rather than isChecked, so the value matches the widget even
        // when the change came from setChecked in loadSettings.
        passwordEnabled = passwordCheckBox.isChecked();
        SharedPrefs.putBoolean(this, "isPassWord_On", passwordEnabled);
        if (passwordEnabled ) {
            passwordOnOffTips.setText("密码保护已开启");
            // Turning protection on with no password set opens the set-password dialog straight
            // away.
            if (TextUtils.isEmpty(savedPassword)) {
                showSetPasswordDialog();
            }
        } else {
            passwordOnOffTips.setText("密码保护已关闭");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setting_password:
                // With no password stored the row offers to set one. Otherwise it offers to change
                // it.
                if (TextUtils.isEmpty(savedPassword)) {
                    showSetPasswordDialog();
                } else {
                    showChangePasswordDialog();
                }
                break;
            case R.id.ll_password_back:
                openPasswordBack();
                break;
            case R.id.ll_funtion_introduce:
                openHelp();
                break;
            case R.id.ll_setting_excel:
                this.exportExcel();
                break;
            case R.id.ll_setting_out:
                exportData();
                break;
            case R.id.ll_setting_in:
                importData();
                break;
            case R.id.ll_setting_upload:
                sendDataBackup();
                break;
            case R.id.ll_setting_clear:
                clearData();
                break;
            case R.id.ll_setting_reset:
                resetData();
                break;
            case R.id.ll_setting_about:
                showAbout();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_activity);
        
        // bindViews comes first, because the other three setup steps use the fields it fills.
        bindViews();
        initTitle();
        bindListeners();
        loadSettings();
    }
    
    @Override
    public void onDestroy() {
        // Drops the references to the last dialogs created here.
        confirmDialog = null;
        inputDialog = null;
        super.onDestroy();
    }
    
    /**
     * 设定返回事件为返回操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitActivity, so it plays the same zoom-out animation as the title
        // bar's back action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the labels and checkbox each time the screen returns, such as after
        // PasswordBackActivity closes.
        loadSettings();
        super.onResume();
    }

}
