/*
 * Stores the picked end time in endCalendar and in endHour and endMinute, so the next picker opens
 * at that time, then redraws the end time field.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

class AccountEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final ReportsAccountActivity activity;

    AccountEndTimeSetListener(ReportsAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.endCalendar.set(Calendar.MINUTE, minute);
        activity.endHour = hourOfDay;
        activity.endMinute = minute;

        Log.d("TIME PICKED", Integer.toString(activity.endHour) + "." + Integer.toString(activity.endMinute));

        // setTime reads from endCalendar, so the calendar fields must be set before this call.
        activity.setTime(activity.endTimeField, activity.endCalendar);
    }
}
