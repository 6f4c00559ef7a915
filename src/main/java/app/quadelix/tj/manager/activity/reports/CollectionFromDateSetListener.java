/*
 * Start-date picker callback for the collection form. It copies the chosen date into startCalendar
 * and into the separate year, month and day fields, then writes the calendar into the start-date
 * field through setDate.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class CollectionFromDateSetListener implements DatePickerDialog.OnDateSetListener {

    final CollectionActivity activity;

    CollectionFromDateSetListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date parts change; the calendar's time of day stays as it was.
        activity.startCalendar.set(Calendar.YEAR, year);
        activity.startCalendar.set(Calendar.MONTH, monthOfYear);
        activity.startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.startYear = year;
        // The calendar keeps Calendar's 0-based month and this field a 1-based one: March is 2
        // there and 3 here.
        activity.startMonth = monthOfYear + 1;
        activity.startDay = dayOfMonth;
        // Runs last, so the field shows the calendar after all three parts are set.
        activity.setDate(activity.startDateEdit, activity.startCalendar);
    }
}
