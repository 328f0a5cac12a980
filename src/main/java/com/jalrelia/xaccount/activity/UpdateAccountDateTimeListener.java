/*
 * Builds a "yyyy-MM-dd HH:mm" string from the date, hour and minute picked for
 * UpdateAccountActivity. It stores the parts in the picker fields, parses the string into
 * selectedDate, shows it in dateText, and then closes the dialog.
 */
package com.jalrelia.xaccount.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * UpdateAccountActivity日期时间回调
 */
class UpdateAccountDateTimeListener implements DialogInterface.OnClickListener {

    final UpdateAccountActivity activity;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    UpdateAccountDateTimeListener(final UpdateAccountActivity activity, final DatePicker dp, final TimePicker tp) {
        this.activity = activity;
        datePicker = dp;
        timePicker = tp;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        final StringBuffer sb = new StringBuffer();
        activity.pickerYear = datePicker.getYear();
        // DatePicker months start at 0, so 1 is added: getMonth() 0 stores pickerMonth 1.
        activity.pickerMonth = datePicker.getMonth() + 1;
        activity.pickerDay = datePicker.getDayOfMonth();
        activity.pickerHour = timePicker.getCurrentHour();
        activity.pickerMinute = timePicker.getCurrentMinute();
        // Padding example: month 1, day 9, hour 0 and minute 5 give "-01-09 00:05"; the year is
        // written unpadded.
        sb.append(String.format("%d-%02d-%02d", activity.pickerYear, activity.pickerMonth, activity.pickerDay)).append(" ").append(String.format("%02d:%02d", activity.pickerHour, activity.pickerMinute));
        // 时间选择器给出的是24小时制
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final String dateStr = sb.toString();
        try {
            // Parsed with the pattern it was built from; on failure only a trace is printed and
            // selectedDate keeps its previous value.
            activity.selectedDate = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The shown text is updated even when parsing failed.
        activity.dateText.setText(dateStr);
        dialog.cancel();
    }
}
