/*
 * Applies a picked start time to the collection activity: it updates startCalendar and the
 * startHour and startMinute fields, then redraws the start-time field through setTime.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

class CollectionFromTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final CollectionActivity activity;

    CollectionFromTimeSetListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // The Calendar and the int fields are kept in step, and the ints seed the start-time
        // picker the next time it opens.
        activity.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.startCalendar.set(Calendar.MINUTE, minute);
        activity.startHour = hourOfDay;
        activity.startMinute = minute;
        Log.d("TIME PICKED", Integer.toString(activity.startHour) + "." + Integer.toString(activity.startMinute));
        activity.setTime(activity.startTimeEdit, activity.startCalendar);

    }
}
