/*
 * Copies the date chosen in the end-date picker into endCalendar and into the separate year, month
 * and day fields, logs it, and writes the calendar into the end-date field through setDate.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * End-date picker callback for the collection screen. It stores the 0-based picker month 1-based
 * in endMonth, so March gives 3.
 */
class CollectionToDateSetListener implements DatePickerDialog.OnDateSetListener {
    final CollectionActivity activity;

    CollectionToDateSetListener(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Calendar.MONTH takes the picker's 0-based month as is.
        activity.endCalendar.set(Calendar.YEAR, year);
        // Only the date parts change; the time of day already in endCalendar is kept.
        activity.endCalendar.set(Calendar.MONTH, monthOfYear);
        activity.endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.endYear = year;
        activity.endMonth = monthOfYear + 1;
        activity.endDay = dayOfMonth;
        // Logged as day.month.year with the 1-based month, so day 5 of March logs as 5.3 followed
        // by the year.
        Log.d("DATE PICKED", Integer.toString(activity.endDay) + "." + Integer.toString(activity.endMonth) + "." + Integer.toString(activity.endYear));
        // Runs last, after the calendar and all three fields are set, so the field reflects the
        // new date.
        activity.setDate(activity.endDateEdit, activity.endCalendar);
    }
}
