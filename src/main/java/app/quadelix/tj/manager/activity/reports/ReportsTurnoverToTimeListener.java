/*
 * Applies a picked end time to the turnover screen: it updates the hour and minute of endCalendar,
 * stores them in endHour and endMinute, and redraws endTimeField through setTimeField.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

class ReportsTurnoverToTimeListener implements TimePickerDialog.OnTimeSetListener {
    final ReportsTurnoverActivity activity;

    ReportsTurnoverToTimeListener(ReportsTurnoverActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // The date fields of endCalendar are untouched, so an end date picked earlier is kept.
        activity.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.endCalendar.set(Calendar.MINUTE, minute);
        // These seed the next end-time picker.
        activity.endHour = hourOfDay;
        activity.endMinute = minute;
        Log.d("TIME PICKED", Integer.toString(activity.endHour) + "." + Integer.toString(activity.endMinute));
        activity.setTimeField(activity.endTimeField, activity.endCalendar);

    }
}
