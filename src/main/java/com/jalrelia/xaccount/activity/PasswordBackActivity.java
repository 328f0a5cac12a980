/*
 * Lets the user pick one of three password recovery modes and bind a phone number with a texted
 * code. loadSettings restores the mode from the int preference pw_back_type, where 1, 2 and 3
 * match the clear, wait and ms radios, and shows the number stored under number_phone.
 * onCheckedChanged keeps the radios exclusive and writes the mode on every call. Binding runs
 * sendCode, which texts a generated code and starts a 60-second countdown, then verifyAndBind,
 * which saves the number only on a matching code. exitPage refuses to leave in mode 3 while no
 * number is saved.
 */
package com.jalrelia.xaccount.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.util.SharedPrefs;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CustomTitle;

public class PasswordBackActivity extends FragmentActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private CustomTitle titleBar;
	private RadioButton clearRadio, waitRadio, msRadio;
	private LinearLayout msLayout, bindLayout;
	private TextView msNumberText;
	private EditText phoneInput, codeInput;
	Button sendButton;
	private Button cancelButton, sureButton;
	private int backType;
	private String boundPhone, sentCode, inputCode;

	/**
	 * The checks run in order and only the first failure shows its warning. The order is: empty;
	 * then the pattern of a 1, a digit from 2 to 9 and nine more digits; then the length.
	 */
	private boolean isValidPhone(String phone) {
		boolean valid = false;
		if ("".equals(phone)) {
			ToastUtil.showWarning(this, "手机号码不能为空!");
		} else if (!phone.matches("^1[23456789]\\d{9}$")) {
			ToastUtil.showWarning(this, "请输入正确的手机号!");
		} else if (phone.length() != 11) {
			ToastUtil.showWarning(this, "请输入11位的手机号!");
		} else
			valid = true;
		return valid;
	}

	private void loadSettings() {
		// The mode defaults to 1 when nothing is stored. A stored value outside 1–3 leaves every
		// radio unchecked.
		backType = SharedPrefs.getInt(this, "pw_back_type", 1);
		boundPhone = SharedPrefs.getString(this, "number_phone", "");
		if ("".equals(boundPhone))
			msNumberText.setText("未绑定手机号码");
		else
			msNumberText.setText("绑定手机号: " + boundPhone);
		if (backType == 1)
			clearRadio.setChecked(true);
		else if (backType == 2)
			waitRadio.setChecked(true);
		else if (backType == 3)
			msRadio.setChecked(true);
	}

	private void findViews() {
		clearRadio = (RadioButton) findViewById(R.id.cb_pw_clear_state);
		waitRadio = (RadioButton) findViewById(R.id.cb_pw_wait_state);
		msRadio = (RadioButton) findViewById(R.id.cb_pw_ms_state);
		msLayout = (LinearLayout) findViewById(R.id.ll_pw_ms);
		msNumberText = (TextView) findViewById(R.id.tv_pw_ms_number);
		bindLayout = (LinearLayout) findViewById(R.id.ll_ms_bind);
		phoneInput = (EditText) findViewById(R.id.at_ms_phone);
		codeInput = (EditText) findViewById(R.id.at_ms_checknumber);
		sendButton = (Button) findViewById(R.id.bt_ms_send);
		cancelButton = (Button) findViewById(R.id.bt_pw_cancle);
		sureButton = (Button) findViewById(R.id.bt_pw_sure);
	}

	private void initTitle() {
		titleBar = (CustomTitle) findViewById(R.id.pwback_custom_title);
		titleBar.setTitleTxt("密码丢失");
		titleBar.setLeftVisible(true);
		titleBar.setRightVisible(false);
		titleBar.setActionListener(new PasswordBackTitleListener(this));
	}

	private void bindListeners() {
		clearRadio.setOnCheckedChangeListener(this);
		waitRadio.setOnCheckedChangeListener(this);
		msRadio.setOnCheckedChangeListener(this);
		msLayout.setOnClickListener(this);
		bindLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	private void showBindLayout() {
		bindLayout.setVisibility(View.VISIBLE);
		// While the bind layout is visible, the ms row stops taking clicks.
		msLayout.setClickable(false);
	}

	private void hideBindLayout() {
		bindLayout.setVisibility(View.GONE);
		msLayout.setClickable(true);
		// Hiding the layout clears both inputs and restores the send button's label, so the next
		// bind starts empty.
		phoneInput.setText("");
		codeInput.setText("");
		sendButton.setText("发送验证码");
	}

	private void verifyAndBind() {
		// boundPhone takes the typed value before validation; exitPage checks the saved number,
		// which only a matching code stores.
		boundPhone = phoneInput.getText().toString().trim();
		inputCode = codeInput.getText().toString().trim();
		if (!isValidPhone(boundPhone))
			return;
		if ("".equals(inputCode)) {
			ToastUtil.showWarning(this, "验证码不能为空!");
		} else if (inputCode.length() != 6) {
			ToastUtil.showWarning(this, "请输入正确验证码!");
		} else if (inputCode.equals(sentCode)) {
			// Only this branch writes number_phone, which is the value exitPage checks.
			SharedPrefs.putString(this, "number_phone", boundPhone);
			msNumberText.setText("绑定手机号: " + boundPhone);
			hideBindLayout();
			ToastUtil.showSuccess(this, "绑定成功!");
		} else {
			ToastUtil.showWarning(this, "请输入正确验证码!");
		}
	}

	/**
	 * Leaving is refused while SMS recovery is chosen and no phone is saved under "number_phone".
	 */
	final void exitPage() {
		if (backType == 3 && "".equals(SharedPrefs.getString(this, "number_phone", ""))) {
			// SMS recovery chosen without a bound phone: stay on the page
			ToastUtil.showWarning(this, "您选择了短信找回, 但未绑定手机号!");
		} else {
			finish();
			overridePendingTransition(R.anim.a_my_out_zoom1, R.anim.a_my_out_zoom2);
		}
	}

	private void sendCode() {
		boundPhone = phoneInput.getText().toString().trim();
		if (isValidPhone(boundPhone)) {
			// 60000 ms with 1000 ms ticks gives a 60-second countdown built with this activity. It
			// starts before the code is generated and sent.
			PasswordBackCountDownTimer timer = new PasswordBackCountDownTimer(this, 60000L, 1000L);
			timer.start();
			// A new code is generated on each valid send, so resending replaces the code that
			// verifyAndBind compares against.
			sentCode = DateUtils.generateUniqueId();
			DateUtils.sendSms(this, boundPhone, "[示例记账] 您的验证码是: " + sentCode);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.cb_pw_clear_state) {
			if (isChecked) {
				backType = 1;
				// Unchecking the other radios calls this method again with isChecked false. Those
				// calls change nothing but still reach the putInt below and rewrite the current
				// mode.
				waitRadio.setChecked(false);
				msRadio.setChecked(false);
				hideBindLayout();
			}
		} else if (buttonView.getId() == R.id.cb_pw_wait_state) {
			if (isChecked) {
				backType = 2;
				clearRadio.setChecked(false);
				msRadio.setChecked(false);
				hideBindLayout();
			}
		} else if (buttonView.getId() == R.id.cb_pw_ms_state) {
			if (isChecked) {
				backType = 3;
				clearRadio.setChecked(false);
				waitRadio.setChecked(false);
				// Rereads the saved number, and the bind layout opens only when none is saved.
				boundPhone = SharedPrefs.getString(this, "number_phone", "");
				if ("".equals(boundPhone))
					showBindLayout();
			}
		}
		// This runs on every call, checked or unchecked, so the preference always matches
		// backType.
		SharedPrefs.putInt(this, "pw_back_type", backType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_pw_ms:
			showBindLayout();
			break;

		case R.id.bt_ms_send:
			sendCode();
			break;

		case R.id.bt_pw_cancle:
			// Cancel only closes and clears the bind layout. A number saved earlier stays as it
			// was.
			hideBindLayout();
			break;

		case R.id.bt_pw_sure:
			verifyAndBind();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password_back_activity);
		findViews();
		initTitle();
		bindListeners();
		loadSettings();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// super.onKeyDown is not called for back, so the page can only be left through
			// exitPage and its mode-3 check.
			exitPage();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
