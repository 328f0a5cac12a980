/*
 * Shows a menu of five labels, and each label opens another screen. Opening any of them also
 * finishes this activity, so the menu never stays under the screen it opened. The Back key, or a
 * touch that no label takes, closes the menu with a scale animation. Two labels open the same item
 * screen and differ only in the item_type value they pass.
 */
package com.jalrelia.xaccount.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalrelia.xaccount.R;

public class DialogActivity extends Activity implements View.OnClickListener {
    private TextView payLabel, incomeLabel, settingLabel, accountLabel, remarkLabel;

    /**
     * Must run before bindListeners, which needs every label found.
     */
    private void findViews() {
        settingLabel = (TextView) findViewById(R.id.tv_dialog_setting);
        accountLabel = (TextView) findViewById(R.id.tv_dialog_account);
        payLabel = (TextView) findViewById(R.id.tv_dialog_pay);
        incomeLabel = (TextView) findViewById(R.id.tv_dialog_income);
        remarkLabel = (TextView) findViewById(R.id.tv_dialog_remark);
    }

    /**
     * The type goes to ManageItemActivity as the item_type extra. The account label passes 2 and
     * the pay label passes 0.
     */
    private void startManageItem(int type) {
        Intent intent = new Intent(this, ManageItemActivity.class);
        intent.putExtra("item_type", type);
        startActivityWithAnim(intent);
    }

    private void bindListeners() {
        settingLabel.setOnClickListener(this);
        accountLabel.setOnClickListener(this);
        payLabel.setOnClickListener(this);
        incomeLabel.setOnClickListener(this);
        remarkLabel.setOnClickListener(this);
    }

    private void closeWithAnim() {
        this.finish();
        // Uses a scale animation, unlike the up animation used when another screen opens.
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    private void openSettingActivity() {
        // Passes no extras, unlike the item screen launches.
        Intent intent = new Intent(DialogActivity.this, SettingActivity.class);
        startActivityWithAnim(intent);
    }

    private void openNoteBookActivity() {
        Intent intent = new Intent(this, NoteBookActivity.class);
        startActivityWithAnim(intent);
    }

    private void openQueryRemarkActivity() {
        Intent intent = new Intent(this, QueryRemarkActivity.class);
        startActivityWithAnim(intent);
    }

    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.up_in, R.anim.up_out);
        // Finishes right after the launch, so Back from the new screen skips this menu.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view are ignored.
        switch (v.getId()) {
            case R.id.tv_dialog_setting:
                openSettingActivity();
                break;
            case R.id.tv_dialog_account:
                startManageItem(2);
                break;
            case R.id.tv_dialog_pay:
                startManageItem(0);
                break;
            case R.id.tv_dialog_income:
                openNoteBookActivity();
                break;
            case R.id.tv_dialog_remark:
                openQueryRemarkActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must follow requestWindowFeature, which Android rejects once content is set.
        setContentView(R.layout.dialog_activity);
        findViews();
        bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnim();
            // Back closes the menu with the scale animation, and the key is reported as unhandled.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closes on the first touch event that reaches the activity, which means one no label
        // consumed, and returning true marks it handled.
        closeWithAnim();
        return true;
    }

}
