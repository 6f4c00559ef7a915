/*
 * Applies a picked end time to the collection activity: it writes the time to endCalendar and to
 * endHour and endMinute, then redraws endTimeEdit through setTime.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

class CollectionToTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final CollectionActivity activity;

    CollectionToTimeSetListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        activity.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.endCalendar.set(Calendar.MINUTE, minute);
        // These ints seed the end-time picker the next time it opens, so the picker reopens at
        // this choice.
        activity.endHour = hourOfDay;
        activity.endMinute = minute;
        Log.d("TIME PICKED", Integer.toString(activity.endHour) + "." + Integer.toString(activity.endMinute));
        activity.setTime(activity.endTimeEdit, activity.endCalendar);

    }
}
