/*
 * Calculator screen that edits a formula and hands its value back to the caller. onCreate wires a
 * CalculatorController to the display with a fresh history and preloads the optional "money"
 * extra. Button clicks either go to the controller or insert the button's label at the cursor. OK
 * evaluates the formula and finishes only when the value is a plain decimal number.
 */
package com.jalrelia.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.jalrelia.xaccount.R;

import org.javia.arity.SyntaxException;

/**
 * 计算器界面：可带入金额"money"，按OK把算式的结果以结果码101、"money_result"（普通十进制数）返回；返回键取消
 */
public class CalculatorActivity extends Activity implements View.OnClickListener {

	private CalculatorDisplay display;
	private CalculatorController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calculator_activity);
		display = (CalculatorDisplay) findViewById(R.id.calc_display);
		// The history starts empty on every launch, so earlier formulas are not kept between
		// openings of the screen.
		controller = new CalculatorController(this, new CalculatorHistory(), display, null);
		String money = getIntent().getStringExtra("money");
		if (money != null) {
			controller.setText(money);
		}
	}

	/** 布局中各按键的android:onClick */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calc_equals:
			controller.onEquals();
			break;
		case R.id.calc_del:
			controller.deleteChar();
			break;
		case R.id.calc_clear:
			controller.clearAll();
			break;
		case R.id.calc_ok:
			returnResult();
			break;
		default:
			// 数字、小数点、运算符：在光标处插入；结果或错误之后先清空，开始新的输入
			String key = ((Button) v).getText().toString();
			if (!controller.isInputChanged(key)) {
				controller.clearAll();
			}
			display.getEditText().getText().insert(display.getCursorPosition(), key);
			break;
		}
	}

	/** 计算当前算式并返回；结果不是普通十进制数（错误、∞）时提示错误并留在计算器 */
	private void returnResult() {
		String result;
		try {
			// The formatter may use the Unicode minus sign, so it is turned into an ASCII hyphen
			// before the pattern check and before the caller parses the value.
			result = controller.evaluate(display.getText().toString()).replace('\u2212', '-');
		} catch (SyntaxException e) {
			result = null;
		}
		// 空串（没有输入）调用者会忽略
		if (result == null || !result.matches("(-?[0-9]+(\\.[0-9]+)?)?")) {
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("money_result", result);
		// The caller is expected to check result code 101 and read "money_result" from the
		// returned intent.
		setResult(101, intent);
		finish();
	}
}
