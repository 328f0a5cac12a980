/*
 * Applies a date chosen in the budget screen's date dialog. It copies the picker's year, month and
 * day into the activity and formats them as year-month-day text. It parses that text with the
 * activity's dateFormat and shows it. Choosing a start date recomputes the end date, and choosing
 * an end date recomputes the start date, so the two stay linked.
 */
package com.jalrelia.xaccount.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;

import java.text.ParseException;

class DatePickerConfirmListener implements DialogInterface.OnClickListener{

    final AddbudgetActivity activity;
    private final DatePicker picker;
    private final boolean isStartDate;

    DatePickerConfirmListener(AddbudgetActivity addbudgetActivity, DatePicker datePicker, boolean isStartDate) {
        this.activity = addbudgetActivity;
        this.picker = datePicker;
        this.isStartDate = isStartDate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuffer sb = new StringBuffer();

        activity.pickedYear = picker.getYear();
        activity.pickedMonth = picker.getMonth() + 1;         // 获取日期时月份范围是0-11
        activity.pickedDay = picker.getDayOfMonth();

        // Month and day are zero-padded, so month 3 and day 7 become "03" and "07".
        sb.append(String.format("%d-%02d-%02d", activity.pickedYear, activity.pickedMonth, activity.pickedDay));

        if(isStartDate) {
            // If parsing fails, only the stack trace is printed. startDate keeps its previous
            // value, while the view text and computeEndDate still run.
            try {
                activity.startDateText = sb.toString();
                activity.startDate = activity.dateFormat.parse(activity.startDateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            activity.startDateView.setText(activity.startDateText);

            activity.computeEndDate();
        } else {
            try {
                activity.endDateText = sb.toString();
                activity.endDate = activity.dateFormat.parse(activity.endDateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            activity.endDateView.setText(activity.endDateText);
            activity.computeStartDate();

        }
        dialog.cancel();
    }
}
