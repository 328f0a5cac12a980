/*
 * Builds a "yyyy-MM-dd HH:mm" string from the chosen date, hour and minute for
 * AddNoteBookActivity. It keeps that string in dateShow, parses it into date, shows it in
 * dateView, and then closes the dialog.
 */
package com.jalrelia.xaccount.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * AddNoteBookActivity日期时间确认回调
 */
class AddNoteBookDateTimeListener implements DialogInterface.OnClickListener {

    final AddNoteBookActivity activity;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    AddNoteBookDateTimeListener(final AddNoteBookActivity activity, final DatePicker datePicker, final TimePicker timePicker) {
        this.activity = activity;
        this.datePicker = datePicker;
        this.timePicker = timePicker;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {


        final StringBuffer sb = new StringBuffer();
        activity.year = datePicker.getYear();
        // DatePicker months count from 0; getMonth() 11 becomes month 12.
        activity.month = datePicker.getMonth() + 1;
        activity.day = datePicker.getDayOfMonth();
        activity.hour = timePicker.getCurrentHour();
        activity.minute = timePicker.getCurrentMinute();
        sb.append(String.format("%d-%02d-%02d", activity.year, activity.month, activity.day)).append(" ").append(String.format("%02d:%02d", activity.hour, activity.minute));
        // 时间选择器给出的是24小时制
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Besides being shown, the formatted text stays in activity.dateShow, and the same value
        // is then parsed.
        activity.dateShow = sb.toString();
        try {
            // Parsing uses the pattern the string was formatted with; on a ParseException only a
            // stack trace is printed and activity.date is left unchanged.
            activity.date = sdf.parse(activity.dateShow);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        activity.dateView.setText(activity.dateShow);
        dialog.cancel();
    }
}
