/*
 * Builds a dialog from one of eight layouts chosen by an integer type, and binds only the widgets
 * that layout holds. The constructor wires any cancel and confirm buttons to listeners that call
 * the caller's callbacks. It then sizes the window to 80% of MainActivity.screenWidth. Widget
 * fields the layout lacks stay null. Each setter and getter reads or writes one widget, so it must
 * be used with a type that binds that widget. The null-checked setters do nothing otherwise.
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

public class CommonDialog extends Dialog {
    /**
     * Reference to this dialog, which the cancel listener uses to dismiss it.
     */
    CommonDialog self;
    private TextView titleView, contentView;
    private EditText inputEdit;
    private EditText content1Edit, content2Edit;
    private Button confirmButton, cancelButton;

    /**
     * Type picks the layout. Types 0 to 3 show a title and text with no button, a confirm button,
     * a cancel button, or both. Types 4, 6 and 7 have one input field and both buttons. Type 5 has
     * two input fields and both buttons. Either callback may be null.
     */
    public CommonDialog(Context context, int type, CommonCancelCallback cancelCallback, CommonConfirmCallback confirmCallback) {
        super(context, R.style.dialog);
        self = this;
        View view = null;
        // Any other type matches no case, so view and every widget field stay null.
        switch (type) {
            case 0: //提示
                view = LayoutInflater.from(context).inflate(R.layout.dialog0, null);
                titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
                contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
                break;
            case 1: //提示带确认
                view = LayoutInflater.from(context).inflate(R.layout.dialog1, null);
                titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
                contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
                confirmButton = (Button) view.findViewById(R.id.button_dialog_confirm);
                break;
            case 2: //提示带取消
                view = LayoutInflater.from(context).inflate(R.layout.dialog2, null);
                titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
                contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
                cancelButton = (Button) view.findViewById(R.id.button_dialog_cancel);
                break;
            case 3: //提示带确认与取消
                view = LayoutInflater.from(context).inflate(R.layout.dialog3, null);
                titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
                contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
                confirmButton = (Button) view.findViewById(R.id.button_dialog_confirm);
                cancelButton = (Button) view.findViewById(R.id.button_dialog_cancel);
                break;
            case 4: //输入
                view = LayoutInflater.from(context).inflate(R.layout.dialog4, null);
                titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
                inputEdit = (EditText) view.findViewById(R.id.et_dialog_content);
                confirmButton = (Button) view.findViewById(R.id.button_dialog_confirm);
                cancelButton = (Button) view.findViewById(R.id.button_dialog_cancel);
                break;
            case 5: //两项输入
                view = LayoutInflater.from(context).inflate(R.layout.dialog5, null);
                titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
                content1Edit = (EditText) view.findViewById(R.id.et_dialog_content1);
                content2Edit = (EditText) view.findViewById(R.id.et_dialog_content2);
                confirmButton = (Button) view.findViewById(R.id.button_dialog_confirm);
                cancelButton = (Button) view.findViewById(R.id.button_dialog_cancel);
                break;
            case 6: //输入
                view = LayoutInflater.from(context).inflate(R.layout.dialog6, null);
                titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
                inputEdit = (EditText) view.findViewById(R.id.et_dialog_content);
                confirmButton = (Button) view.findViewById(R.id.button_dialog_confirm);
                cancelButton = (Button) view.findViewById(R.id.button_dialog_cancel);
                break;
            case 7: //输入
                view = LayoutInflater.from(context).inflate(R.layout.dialog7, null);
                titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
                inputEdit = (EditText) view.findViewById(R.id.et_dialog_content);
                confirmButton = (Button) view.findViewById(R.id.button_dialog_confirm);
                cancelButton = (Button) view.findViewById(R.id.button_dialog_cancel);
                break;
        }
        // Layouts without a button leave that field null, as type 0 does for both, so only the
        // buttons that exist get listeners.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CommonCancelListener(this, cancelCallback));
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new CommonConfirmListener(this, confirmCallback));
        }
        setContentView(view);
        // The width is edited on the window's attributes, and setAttributes is what applies it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 80% of the screen width, truncated to int. For example, a screenWidth of
        // 1080 gives 864, and 1081 gives 864.8, cast to 864.
        params.width = (int) (MainActivity.screenWidth * 0.8);
        getWindow().setAttributes(params);
    }

    /**
     * Every type binds a title view, so this works for types 0 to 7.
     */
    public void setTitleText(String text) {
        this.titleView.setText(text);
    }

    /**
     * Only types 0 to 3 bind contentView; for the other types it is null.
     */
    public void setContentText(String text) {
        this.contentView.setText(text);
    }

    /**
     * Types 0 and 2 have no confirm button, so this call changes nothing for them.
     */
    public void setConfirmText(String text) {
        if (this.confirmButton != null) {
            this.confirmButton.setText(text);
        }
    }

    /**
     * Fills the single input field of types 4, 6 and 7 and moves the cursor to the end; for
     * example, "abc" puts it at 3. A null text leaves the field unchanged.
     */
    public void setInputText(String text) {
        if (text != null) {
            this.inputEdit.setText(text);
            this.inputEdit.setSelection(text.length());
        }
    }

    /**
     * Returns the input without leading or trailing whitespace, so "  abc " gives "abc" and a
     * blank field gives "". It needs type 4, 6 or 7.
     */
    public String getInputText() {
        String text = this.inputEdit.getText().toString();
        return text.trim();
    }

    /**
     * Type 5 only. Each field whose text is non-null is filled and its cursor moved to the end, so
     * passing null updates just the other field.
     */
    public void setContents(String text1, String text2) {
        if (text1 != null) {
            this.content1Edit.setText(text1);
            this.content1Edit.setSelection(text1.length());
        }

        if (text2 != null) {
            this.content2Edit.setText(text2);
            this.content2Edit.setSelection(text2.length());
        }
    }

    /**
     * Trimmed text of the first type 5 field.
     */
    public String getContent1Text() {
        String text = this.content1Edit.getText().toString();
        return text.trim();
    }

    /**
     * Trimmed text of the second type 5 field.
     */
    public String getContent2Text() {
        String text = this.content2Edit.getText().toString();
        return text.trim();
    }
}
