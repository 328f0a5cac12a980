/*
 * Shows a form for creating a note, or for editing one passed in through the launching intent,
 * with a date/time, an amount, a title and a content field. onCreate binds the views, sets up the
 * title bar and wires the listeners. loadData then picks new or edit mode by whether the intent
 * carries a NoteBookDB extra. The shared fields date, dateShow and year through minute hold the
 * chosen moment; the date dialog is seeded from them, and saveNoteBook reads date together with
 * the text in dateView. Saving goes through NoteBookDao, adding or updating according to
 * isNewNoteBook, and the screen closes only when the DAO reports success.
 */
package com.jalrelia.xaccount.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.db.NoteBookDB;
import com.jalrelia.xaccount.db.dao.NoteBookDao;
import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CustomTitle;

import java.util.Calendar;
import java.util.Date;

/**
 * 名称：记事添加Activity
 * 功能：记事添加界面
 */
public class AddNoteBookActivity extends FragmentActivity implements OnClickListener{

	private Button backButton;
	private Button saveButton;
	/**
	 * Widget and date fields without an access modifier are package-private, so other classes in
	 * this package can read and set them.
	 */
	TextView dateView;
	EditText moneyEdit;
	EditText titleEdit;
	EditText contentEdit;
	ImageView moneyDelIcon;
	ImageView titleDelIcon;
	ImageView contentDelIcon;
	/**
	 * The moment that gets stored; it is handed to the DAO as is, while dateShow is the text that
	 * is shown and saved alongside it.
	 */
	Date date;
	String dateShow;
	private String money;
	private String title;
	private String content;
	private CustomTitle titleBar;
	/**
	 * Chooses addNoteBook or updateNoteBook in saveNoteBook; noteBookId only carries a value when
	 * this is false.
	 */
	private boolean isNewNoteBook = true;
	private int noteBookId;//记事Id
	/**
	 * month is kept 1-based (Calendar.MONTH + 1); showDateDialog subtracts 1 again before seeding
	 * the DatePicker.
	 */
	int year, month, day;
	int hour, minute;
	
	private void bindViews() {
		dateView = (TextView) findViewById(R.id.tv_add_notebook_date);
		moneyEdit = (EditText) findViewById(R.id.at_add_notebook_money);
		titleEdit = (EditText) findViewById(R.id.at_add_notebook_title);
		contentEdit = (EditText) findViewById(R.id.at_add_notebook_content);
		moneyDelIcon = (ImageView) findViewById(R.id.iv_add_notebook__money_del);
		titleDelIcon = (ImageView) findViewById(R.id.iv_add_notebook_title_del);
		contentDelIcon = (ImageView) findViewById(R.id.iv_add_notebook_content_del);
		backButton = (Button) findViewById(R.id.bt_add_notebook_back);
		saveButton = (Button) findViewById(R.id.bt_add_notebook_save);
	}
	
	private void initTitle() {
		titleBar = (CustomTitle) findViewById(R.id.add_notebook_custom_title);
		titleBar.setLeftVisible(true);
		titleBar.setRightVisible(false);
		//为标题栏返回按钮添加点击监听器
		titleBar.setActionListener(new AddNoteBookTitleListener(this));
	}
	
	private void bindListeners() {
		dateView.setOnClickListener(this);
		moneyDelIcon.setOnClickListener(this);
		titleDelIcon.setOnClickListener(this);
		contentDelIcon.setOnClickListener(this);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		//为输入记事信息的输入框添加TextChangedListener
		AddNoteBookTextWatcher textWatcher = new AddNoteBookTextWatcher(this);
		moneyEdit.addTextChangedListener(textWatcher);
		titleEdit.addTextChangedListener(textWatcher);
		contentEdit.addTextChangedListener(textWatcher);
	}
	
	private void loadData() {
		// The extra key is "NoteBookDao" but the value is read as a NoteBookDB; a missing extra
		// yields null and selects new-note mode.
		NoteBookDB noteBookDB = (NoteBookDB) getIntent().getSerializableExtra("NoteBookDao");
		if (noteBookDB == null) {
			titleBar.setTitleTxt("添加记事");
			isNewNoteBook = true;
			initDefaultDate();
			moneyEdit.setText("");
			titleEdit.setText("");
			contentEdit.setText("");
		} else {
			titleBar.setTitleTxt("更新记事");
			isNewNoteBook = false;
			noteBookId = noteBookDB.getId();
			dateShow = noteBookDB.getDate_show();
			money = noteBookDB.getMoney();
			title = noteBookDB.getTitle();
			content = noteBookDB.getContent();
			date = noteBookDB.getDate();
			// Splits the stored date into the picker fields so the dialog opens at the note's own
			// date and time; a note at 14:05 gives hour 14 and minute 5.
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH) + 1;
			day = c.get(Calendar.DAY_OF_MONTH);
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			dateView.setText(dateShow);
			moneyEdit.setText(money);
			titleEdit.setText(title);
			contentEdit.setText(content);
		}
	}
	
	/**
	 * Sets date to now and derives the picker fields from it, not from the dateShow text.
	 */
	private void initDefaultDate() {
		date = new Date(System.currentTimeMillis());
		dateShow = DateUtils.getCurrentTimeMinutes();
		dateView.setText(dateShow);
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date.getTime());
		
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
	}
	
	/**
	 * 功能：显示选择日期的对话框
	 */
	private void showDateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.date_time_dialog, null);
		
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		
		builder.setView(view);
		
		// DatePicker months are 0-based, so the stored 1-based month is converted back; hour and
		// minute need no conversion.
		datePicker.init(year, month-1, day, null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		
		builder.setTitle("请选择日期");
		builder.setPositiveButton("确  定", new AddNoteBookDateTimeListener(AddNoteBookActivity.this, datePicker, timePicker));
		builder.setNegativeButton("返回", new AddNoteBookDismissListener(AddNoteBookActivity.this));
		Dialog dialog = builder.create();
		// Only the two buttons close the dialog; a tap outside it is ignored.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	private void saveNoteBook() {
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard of the focused view before a toast is shown or the screen is
        // left.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
		
		// The shown date text is saved as is; the stored Date is the date field, not a parse of
		// this text.
		dateShow = dateView.getText().toString().trim();
		money = moneyEdit.getText().toString().trim();
		title = titleEdit.getText().toString().trim();
		content = contentEdit.getText().toString().trim();
		
		// An empty amount is saved as "0" rather than rejected; only the title is required.
		if ("".equals(money)) {	//记录金额为空
			money = "0";
		}
		// With no title nothing is saved, and the screen stays open so the user can fill it in.
		if ("".equals(title)) {	//主题为空时，弹出提示
			ToastUtil.showToast(this, "请输入主题 !");
		}
		else {
			if ("".equals(content)) {	//主题内容为空
				content = "无";
			}
			//更新或保存记事
			NoteBookDao noteBookDao = new NoteBookDao();
			if (isNewNoteBook) {
				if (noteBookDao.addNoteBook(money, title, content, dateShow, date)) {
					ToastUtil.showToast(this, "记录成功 !");
					closeWithAnimation();
				}
				else {
					ToastUtil.showToast(this, "记录失败, 请重试 !");
				}
			}
			else {
				int result = noteBookDao.updateNoteBook(noteBookId, money, title, content, dateShow, date);
				// A positive result, such as 1 changed record, counts as success; 0 leaves the
				// screen open with a failure toast.
				if (result > 0) {
					ToastUtil.showToast(this, "更新成功 !");
					closeWithAnimation();
				}
				else {
					ToastUtil.showToast(this, "更新失败 !");
				}
			}
		}
	}
	
	/**
	 * overridePendingTransition follows finish() directly so the zoom-out animation replaces the
	 * default exit transition.
	 */
	final void closeWithAnimation() {
		finish();
		overridePendingTransition(R.anim.a_my_out_zoom1, R.anim.a_my_out_zoom2);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_add_notebook_date:	//显示选择日期对话框
			showDateDialog();
			break;
		case R.id.iv_add_notebook__money_del:
			moneyEdit.setText("");
			moneyDelIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.iv_add_notebook_title_del:
			titleEdit.setText("");
			titleDelIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.iv_add_notebook_content_del:
			contentEdit.setText("");
			contentDelIcon.setVisibility(View.INVISIBLE);
			break;
		case R.id.bt_add_notebook_back:	//返回上一个界面
			closeWithAnimation();
			break;
		case R.id.bt_add_notebook_save:	//保存记事
			saveNoteBook();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back closes through the same animated exit as the back button; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView. bindViews must come before the
		// other setup steps because they use the views it finds. loadData comes last, since it
		// writes into titleBar and the edit fields.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_notebook_activity);
		
		bindViews();
		initTitle();
		bindListeners();
		loadData();
	}

}
