package app.quadelix.tj.manager.activity.reports;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * End-time picker callback for the collection screen. It keeps endCalendar and endHour/endMinute
 * in step for reopening the picker.
 */
class CollectionToTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final CollectionActivity activity;

    CollectionToTimeSetListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTimeSet(TimePicker timePicker, int i, int i1) {
        // The 24-hour picker value goes into HOUR_OF_DAY (0–23).
        activity.endCalendar.set(Calendar.HOUR_OF_DAY, i);
        activity.endCalendar.set(Calendar.MINUTE, i1);
        activity.endHour = i;
        activity.endMinute = i1;
        Log.d("TIME PICKED", Integer.toString(activity.endHour) + "." + Integer.toString(activity.endMinute));
        activity.setTime(activity.endTimeEdit, activity.endCalendar);

    }
}
