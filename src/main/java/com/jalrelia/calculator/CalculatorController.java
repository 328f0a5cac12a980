package com.jalrelia.calculator;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.jalrelia.xaccount.R;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;
import org.javia.arity.Util;

/**
 * CalculatorController ties the display and the history together: it handles the input
 * expression shown on the display and evaluates it.
 */
class CalculatorController {

    private CalculatorHistory history;
    private CalculatorDisplay display;

    private Symbols evaluator = new Symbols();
    private String lastExpression = "";
    private boolean hasError = false;
    private int precision = 0;
    private final String errorText;

    CalculatorController(Context context, CalculatorHistory history, CalculatorDisplay display,
            Button switcher) {
    	
    	errorText = context.getResources().getString(R.string.error);
        this.history = history;
        this.display = display;

        display.setController(this);
        
        resetDisplay(false);
    }

    private void displayText(CharSequence text) {
        display.showText(text, ScrollDirection.UP);
    }

    static boolean isOperator(char character) {
        return "+\u2212\u00d7\u00f7/*".indexOf(character) != -1;
    }

    private void resetDisplay(boolean animateUp) {
        display.showText(history.getText(), animateUp ? ScrollDirection.UP : ScrollDirection.NONE);
        lastExpression = "";
        hasError = false;
    }

    private void clearInput(boolean animateUp) {
        display.showText("", animateUp ? ScrollDirection.UP : ScrollDirection.NONE);
        reset();
    }

    static boolean isSingleOperator(String string) {
        return string.length() == 1 && isOperator(string.charAt(0));
    }

    /**
     * Returns the current input expression as a string.
     */
    private String currentText() {
        return display.getText().toString();
    }

    /**
     * Resets the last result and the error state and passes the current input to the history.
     */
    void reset() {
        lastExpression = "";
        hasError = false;
        commitInput();
    }

    /**
     * Sets the precision used when formatting results.
     */
    void setPrecision(int precision) {
        this.precision = precision;
    }

    void setText(String text) {
        display.setText(text);
    }

    /**
     * Returns true if the cursor is at the left or right end of the text.
     */
    boolean isCursorAtEnd(boolean leftEnd) {
        EditText input = display.getEditText();
        int selection = input.getSelectionStart();
        return leftEnd ? (selection == 0) : (selection >= input.length());
    }

    void deleteChar() {
        // a shown result or an error is cleared at once, otherwise the delete key goes to the display
        if ((currentText().equals(lastExpression)) || hasError)
            clearInput(false);
        else {
            display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL));
            lastExpression = "";
        }
    }

    /**
     * Returns true if there is no error and the input differs from the last result,
     * expr is a single operator or the cursor is not at the end of the input.
     */
    boolean isInputChanged(String expr) {
        String input = currentText();
        return !hasError && (!lastExpression.equals(input) || isSingleOperator(expr)
                || display.getCursorPosition() != input.length());
    }

    String evaluate(String input) throws SyntaxException {
        if (input.trim().equals("")) {
            return "";//返回一个空字符串
        } else {
        	// 去掉末尾的运算符
        	int len = input.length() ;
        	while(len > 0 && CalculatorController.isOperator(input.charAt(len-1)))
        	{
        		input = input.substring(0, len-1);
        		--len ;
        	}
        	
            String result = Util.doubleToString(evaluator.eval(input), precision, 1);
            if (result.equals("NaN")) {
                hasError = true;
                return errorText;
            } else {
                return result.replace('-', '\u2212').replace("Infinity", "\u221e");
            }
        }
    }

    void clearAll() {
        clearInput(false);
    }

    /**
     * 按下"="时执行该方法，处理用户点击等号时候的所有操作
     */
    void onEquals() {
    	
        String input = currentText();

        if (input.equals(lastExpression))
        {
            resetDisplay(false);
        }
        else
        {
            history.enter(input);
    		try {
                lastExpression = evaluate(input);
            } catch (SyntaxException e) {
            	hasError = true;
            	
            	lastExpression = errorText;
            }
            if (input.equals(lastExpression))
            {
                resetDisplay(true);
            }
            else
            {// 显示计算结果
            	displayText(lastExpression);
            }
        }
    }

    void showPreviousEntry() {
        String text = currentText();

        if (!text.equals(lastExpression)) {
            history.update(text);
        }
   
        if (history.moveToPrevious())
            display.showText(history.getText(), ScrollDirection.DOWN);
    }

    void showNextEntry() {
        String text = currentText();

        if (!text.equals(lastExpression)) {
            history.update(text);
        }
        if (history.moveToNext())
            display.showText(history.getText(), ScrollDirection.UP);
    }

    void commitInput() {
        history.update(currentText());
    }
}
