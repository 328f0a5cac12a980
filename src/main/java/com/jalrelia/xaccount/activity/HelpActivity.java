/*
 * Shows a help screen with two tabs, each showing a list of full-screen images in a ViewPager.
 * onCreate finds the views, reads and clears a first-run flag in SharedPrefs, builds both image
 * lists, selects the first tab and only then binds listeners. Switching tabs builds a new pager
 * adapter over the chosen list and swaps the two tabs' background, text color and clickability. On
 * first run a button that opens the item management screen stays visible and a page-change
 * listener is attached to the pager; on later runs the button is hidden.
 */
package com.jalrelia.xaccount.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.util.SharedPrefs;
import com.jalrelia.xaccount.view.CustomTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <p>功能说明：应用使用说明和功能介绍</p>
 * </ul>
 *
 * @classname HelpActivity
 */
public class HelpActivity extends Activity implements View.OnClickListener {
    private CustomTitle customTitle;
    /**
     * 两个页签的布局控件、文字控件
     */
    private LinearLayout functionTab, useTab;
    private TextView functionText, useText;
    private ViewPager viewPager;
    private HelpPagerAdapter pagerAdapter;
    /**
     * Holds the six guide images for the first tab; useViews holds the five images for the second
     * tab.
     */
    private List guideViews;
    /**
     * 是否第一次运行
     */
    private boolean isFirstRun;
    /**
     * APP第一次启动进入本页时，显示的“进入管理界面按钮”
     */
    TextView toManageText;
    /**
     * 当前是否选中使用说明页签
     */
    boolean showingUse = false;

    /**
     * 使用说明图片
     */
    List useViews;

    /**
     * 初始化控件
     */
    private void initViews() {
        // Only works after setContentView, which onCreate calls before initViews.
        functionTab = (LinearLayout) findViewById(R.id.ll_help_function);
        functionText = (TextView) findViewById(R.id.tv_help_function);
        useTab = (LinearLayout) findViewById(R.id.ll_help_use);
        useText = (TextView) findViewById(R.id.tv_help_use);
        toManageText = (TextView) findViewById(R.id.tv_app_first_tomanage);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    /**
     * 打开物品类型管理界面
     *
     * @param type 打开物品的类型
     */
    private void openManageActivity(int type) {
        Intent intent = new Intent(HelpActivity.this, ManageItemActivity.class);
        // The caller's type is stored under the "item_type" key for ManageItemActivity to read.
        intent.putExtra("item_type", type);
        startActivity(intent);
        // Must come right after startActivity to replace the default transition with the up
        // animations.
        overridePendingTransition(R.anim.up_in, R.anim.up_out);
        // Finishing removes this screen from the back stack, so pressing back in the management
        // screen does not return here.
        finish();
    }

    /**
     * 功能描述：如果是第一次启动，flag会保存在底层，第二次启动时从底层获取到的flag就不再是true了
     */
    private void checkFirstRun() {
        // A missing key defaults to true, so a fresh install counts as a first run.
        isFirstRun = SharedPrefs.getBoolean(this, "isFirst_APP_help", true);
        if (isFirstRun) {
            // The flag is cleared at once, so isFirstRun stays true only for this instance and
            // every later launch reads false.
            SharedPrefs.putBoolean(this, "isFirst_APP_help", false);
        }
    }

    /**
     * 初始化title头
     */
    private void initTitle() {
        customTitle = (CustomTitle) findViewById(R.id.help_custom_title);
        customTitle.setTitleTxt("\u529f\u80fd\u4e0e\u4f7f\u7528");
        customTitle.setLeftVisible(true);
        customTitle.setRightVisible(false);
        customTitle.setActionListener(new HelpTitleListener(this));
    }

    /**
     * 功能描述：事件监听绑定
     */
    private void bindListeners() {
        functionTab.setOnClickListener(this);
        useTab.setOnClickListener(this);
        toManageText.setOnClickListener(this);

        // Depends on checkFirstRun having already run earlier in onCreate.
        if (isFirstRun) {
            /*
             * 第一次运行时监听viewPager的页面切换
             */
            viewPager.setOnPageChangeListener(new HelpPageChangeListener(this));
        } else {
            toManageText.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化功能介绍和使用说明的图片
     */
    private void initGuideData() {
        guideViews = new ArrayList();

        ImageView img1 = new ImageView(this);
        img1.setBackgroundResource(R.drawable.guide_1);
        ImageView img2 = new ImageView(this);
        img2.setBackgroundResource(R.drawable.guide_2);
        ImageView img3 = new ImageView(this);
        img3.setBackgroundResource(R.drawable.guide_3);
        ImageView img4 = new ImageView(this);
        img4.setBackgroundResource(R.drawable.guide_4);
        ImageView img5 = new ImageView(this);
        img5.setBackgroundResource(R.drawable.guide_5);
        ImageView img6 = new ImageView(this);
        img6.setBackgroundResource(R.drawable.guide_6);

        guideViews.add(img1);
        guideViews.add(img2);
        guideViews.add(img3);
        guideViews.add(img4);
        guideViews.add(img5);
        guideViews.add(img6);

        useViews = new ArrayList();
        // The variables are reused, but each holds a new ImageView, so no view belongs to both
        // lists.
        img1 = new ImageView(this);
        img1.setBackgroundResource(R.drawable.use_1);
        img2 = new ImageView(this);
        img2.setBackgroundResource(R.drawable.use_2);
        img3 = new ImageView(this);
        img3.setBackgroundResource(R.drawable.use_3);
        img4 = new ImageView(this);
        img4.setBackgroundResource(R.drawable.use_4);
        img5 = new ImageView(this);
        img5.setBackgroundResource(R.drawable.use_5);

        useViews.add(img1);
        useViews.add(img2);
        useViews.add(img3);
        useViews.add(img4);
        useViews.add(img5);
    }

    /**
     * 功能说明： 选中功能tab
     */
    private void selectFunctionTab() {
        showingUse = false;

        // 第一个按钮按下效果
        functionTab.setBackgroundResource(R.drawable.tab_item_press);
        functionText.setTextColor(Color.RED);
        // The selected tab is made unclickable, so tapping it again does not rebuild the adapter.
        functionTab.setClickable(false);

        // 第二个按钮恢复原背景
        useTab.setBackgroundResource(R.drawable.bottom_tab_bg);
        useText.setTextColor(Color.WHITE);
        useTab.setClickable(true);

        // A new adapter over guideViews is built on each switch rather than reusing the old one.
        showGuidePages();
    }

    /**
     * 功能说明： 选中使用说明tab
     */
    private void selectUseTab() {
        showingUse = true;

        // 第二个按钮按下效果
        useTab.setBackgroundResource(R.drawable.tab_item_press);
        useText.setTextColor(Color.RED);
        useTab.setClickable(false);

        // 第一个按钮恢复原背景
        functionTab.setBackgroundResource(R.drawable.bottom_tab_bg);
        functionText.setTextColor(Color.WHITE);
        functionTab.setClickable(true);

        showUsePages();
    }

    /**
     * 功能说明：显示功能界面
     */
    private void showGuidePages() {
        // Replacing the adapter makes the pager show this list in place of the other tab's images.
        pagerAdapter = new HelpPagerAdapter(this, guideViews);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 功能说明：显示使用说明界面
     */
    private void showUsePages() {
        pagerAdapter = new HelpPagerAdapter(this, useViews);
        viewPager.setAdapter(pagerAdapter);
    }

    final void closeActivity() {
        finish();
        // Called after finish so the right-slide animation applies to this screen's exit.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return;
    }

    @Override
    public void onClick(View view) {
        // All three ids come from help_activity, the only views given this listener.
        switch (view.getId()) {
            case R.id.ll_help_function:
                selectFunctionTab();
                break;
            case R.id.ll_help_use:
                selectUseTab();
                break;
            case R.id.tv_app_first_tomanage:
                // Opens the management screen with item type 2, then this screen finishes.
                openManageActivity(2);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * 去掉标题栏，隐藏系统标题栏
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_activity);

        initViews();
        checkFirstRun();
        initTitle();
        initGuideData();

        // Selecting a tab first gives the pager an adapter before any listener is attached to it.
        selectFunctionTab();

        bindListeners();
    }

    @Override
    public void onDestroy() {

        // Dropping both lists releases the references this activity holds to its ImageViews.
        guideViews = null;

        useViews = null;

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isClose = true;
        // Back closes the screen through closeActivity and returns false; any other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按返回键直接关闭界面
            closeActivity();
            isClose = false;
        } else {
            isClose = super.onKeyDown(keyCode, event);
        }
        return isClose;
    }

}
