/*
 * Turns the date and the hour and minute chosen in a date picker and a time picker into one
 * "yyyy-MM-dd HH:mm" string. It stores the parts, the string's parsed Date and the shown text on
 * AddAccountActivity, then closes the dialog.
 */
package com.jalrelia.xaccount.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * AddAccountActivity日期时间确认回调
 */
class AddAccountDateTimeListener implements DialogInterface.OnClickListener {

    final AddAccountActivity activity;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    AddAccountDateTimeListener(final AddAccountActivity activity, final DatePicker dp, final TimePicker tp) {
        this.activity = activity;
        datePicker = dp;
        timePicker = tp;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        final StringBuffer sb = new StringBuffer();
        activity.year = datePicker.getYear();
        // DatePicker months start at 0, so 1 is added: March gives getMonth() 2 and stores month
        // 3.
        activity.month = datePicker.getMonth() + 1;
        activity.day = datePicker.getDayOfMonth();
        activity.hour = timePicker.getCurrentHour();
        activity.minute = timePicker.getCurrentMinute();
        // Month, day, hour and minute are zero-padded and the year is not: month 3, day 5, hour 9
        // and minute 7 become "-03-05 09:07".
        sb.append(String.format("%d-%02d-%02d", activity.year, activity.month, activity.day)).append(" ").append(String.format("%02d:%02d", activity.hour, activity.minute));
        // 时间选择器给出的是24小时制
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final String dateStr = sb.toString();
        try {
            // The string is built to the same pattern it is parsed with. If parsing fails anyway,
            // the catch only logs, and activity.date keeps its earlier value.
            activity.date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        activity.dateText.setText(dateStr);
        dialog.cancel();
    }
}
