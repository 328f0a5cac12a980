/*
 * Dialog for password-related input, built in one of two ways. An integer type picks either a
 * single-input layout or a password-plus-confirmation layout; a second constructor builds an input
 * layout with an extra send button. Each way binds only its own widgets and leaves the rest null.
 * Each way also wires its buttons to listeners that call the caller's callbacks, and only the
 * cancel listeners dismiss. Setters and getters each touch specific widgets, so callers must match
 * them to how the dialog was built.
 */
package com.jalrelia.xaccount.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrelia.xaccount.MainActivity;
import com.jalrelia.xaccount.R;

public class PasswordDialog extends Dialog {
    /**
     * Reference to this dialog, used by the cancel listeners to dismiss it.
     */
    PasswordDialog self;
    private TextView titleView;
    private View cuttingLine;
    private EditText contentEdit;
    private EditText passwordEdit, confirmPasswordEdit;
    private Button sendButton;
    private Button confirmButton, cancelButton;

    /**
     * Type 1 gives one input field with a dividing line; type 2 gives password and confirmation
     * fields. Any other type leaves view and every widget null. Either callback may be null.
     */
    public PasswordDialog(Context context, int type, PasswordCancelCallback cancelCallback, PasswordConfirmCallback confirmCallback) {
        super(context, R.style.dialog);
        self = this;
        View view = null;
        switch (type) {
            case 1: //输入
                view = LayoutInflater.from(context).inflate(R.layout.dialog7, null);
                titleView = (TextView) view.findViewById(R.id.tv_dialog_title7);
                contentEdit = (EditText) view.findViewById(R.id.et_dialog_content7);
                confirmButton = (Button) view.findViewById(R.id.button_dialog_confirm7);
                cancelButton = (Button) view.findViewById(R.id.button_dialog_cancel7);
                // Only type 1 binds the dividing line, so hideCancelAndLine hides it only for this
                // type.
                cuttingLine = view.findViewById(R.id.view_cutting_line);
                break;
            case 2: //输入密码与确认密码
                view = LayoutInflater.from(context).inflate(R.layout.dialog8, null);
                titleView = (TextView) view.findViewById(R.id.tv_dialog_title8);
                passwordEdit = (EditText) view.findViewById(R.id.et_password);
                confirmPasswordEdit = (EditText) view.findViewById(R.id.et_password_confirm);
                confirmButton = (Button) view.findViewById(R.id.button_dialog_confirm8);
                cancelButton = (Button) view.findViewById(R.id.button_dialog_cancel8);
                break;
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new PasswordCancelListener(this, cancelCallback));
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new PasswordConfirmListener(this, confirmCallback));
        }
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 80% of the screen width, truncated to int, so a screenWidth of 720 gives
        // 576.
        params.width = (int) (MainActivity.screenWidth * 0.8);
        getWindow().setAttributes(params);
    }

    /**
     * Hides the cancel button and, for type 1, the divider. GONE also releases the layout space
     * they took.
     */
    public void hideCancelAndLine() {
        if (this.cancelButton != null) {
            this.cancelButton.setVisibility(View.GONE);
        }
        if (this.cuttingLine != null) {
            this.cuttingLine.setVisibility(View.GONE);
        }
    }

    public void setConfirmText(String text) {
        if (this.confirmButton != null) {
            this.confirmButton.setText(text);
        }
    }

    /**
     * Type 2 only. A null argument keeps that field's current hint.
     */
    public void setPasswordHints(String text1, String text2) {
        if (text1 != null) {
            this.passwordEdit.setHint(text1);
        }
        if (text2 != null) {
            this.confirmPasswordEdit.setHint(text2);
        }
    }

    /**
     * Trimmed password from the type 2 layout; for example, " pw1 " gives "pw1".
     */
    public String getPasswordText() {
        String text = this.passwordEdit.getText().toString();
        return text.trim();
    }

    /**
     * Trimmed confirmation text from the type 2 layout, so it can be compared directly with
     * getPasswordText.
     */
    public String getConfirmPasswordText() {
        String text = this.confirmPasswordEdit.getText().toString();
        return text.trim();
    }

    /**
     * Trimmed input of the type 1 layout or of the send-button layout.
     */
    public String getContentText() {
        String text = this.contentEdit.getText().toString();
        return text.trim();
    }

    public void setPasswordTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Applies to the same single-input layouts as getContentText. A null hint is ignored.
     */
    public void setContentHint(String hint) {
        if (hint != null) {
            this.contentEdit.setHint(hint);
        }
    }

    /**
     * With false the button stays visible but no longer takes clicks. There is no null check, so
     * the dialog must have a confirm button.
     */
    public void setConfirmClickable(boolean clickable) {
        this.confirmButton.setClickable(clickable);
    }

    /**
     * 带发送按钮的输入对话框
     *
     * @param context
     * @param cancelCallback   取消回调
     * @param confirmCallback  确认回调
     * @param sendCodeCallback 发送按钮回调
     */
    public PasswordDialog(Context context, PasswordCancelCallback cancelCallback, PasswordConfirmCallback confirmCallback, SendCodeCallback sendCodeCallback) {
        // Uses the dialog9 layout. Its cancel and confirm buttons get the Reset listeners, and its
        // send button calls sendCodeCallback on every click.
        super(context, R.style.dialog);
        self = this;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog9, null);
        titleView = (TextView) view.findViewById(R.id.tv_dialog_title9);
        contentEdit = (EditText) view.findViewById(R.id.et_dialog_content9);
        confirmButton = (Button) view.findViewById(R.id.button_dialog_confirm9);
        cancelButton = (Button) view.findViewById(R.id.button_dialog_cancel9);
        sendButton = (Button) view.findViewById(R.id.bt_ms_send_pw);
        // The null checks skip any button the layout does not contain.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ResetCancelListener(this, cancelCallback));
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new ResetConfirmListener(this, confirmCallback));
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(new SendCodeListener(this, sendCodeCallback));
        }
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (MainActivity.screenWidth * 0.8);
        getWindow().setAttributes(params);
    }

    /**
     * Does nothing unless the dialog was built with the send-button constructor.
     */
    public void setSendText(String text) {
        if (this.sendButton != null) {
            this.sendButton.setText(text);
        }
    }

    /**
     * Only valid for the send-button constructor; with the typed constructor, sendButton is null.
     */
    public void setSendClickable(boolean clickable) {
        this.sendButton.setClickable(clickable);
    }
}
