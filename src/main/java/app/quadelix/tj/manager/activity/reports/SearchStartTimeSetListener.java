/*
 * Stores the picked start time in startCalendar and in startHour and startMinute, which seed the
 * next picker, and then redraws the start time field.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

class SearchStartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final ReportsSearchActivity activity;

    SearchStartTimeSetListener(ReportsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.startCalendar.set(Calendar.MINUTE, minute);
        activity.startHour = hourOfDay;
        activity.startMinute = minute;

        Log.d("TIME PICKED", Integer.toString(activity.startHour) + "." + Integer.toString(activity.startMinute));

        // setTimeField formats from startCalendar, so the calendar must be updated before this
        // call.
        activity.setTimeField(activity.startTimeField, activity.startCalendar);
    }
}
