/*
 * Applies a picked start time to the turnover screen: it updates the hour and minute of
 * startCalendar, stores them in startHour and startMinute, and redraws startTimeField through
 * setTimeField.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

class ReportsTurnoverFromTimeListener implements TimePickerDialog.OnTimeSetListener {
    final ReportsTurnoverActivity activity;

    ReportsTurnoverFromTimeListener(ReportsTurnoverActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // The date fields of startCalendar are untouched, so a date picked earlier is kept.
        activity.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.startCalendar.set(Calendar.MINUTE, minute);
        // These seed the next start-time picker.
        activity.startHour = hourOfDay;
        activity.startMinute = minute;
        Log.d("TIME PICKED", Integer.toString(activity.startHour) + "." + Integer.toString(activity.startMinute));
        activity.setTimeField(activity.startTimeField, activity.startCalendar);

    }
}
