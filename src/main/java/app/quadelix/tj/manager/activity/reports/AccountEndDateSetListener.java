/*
 * Writes the picked end date into the activity's endCalendar and into its separate endYear,
 * endMonth and endDay fields, then refreshes the end date field from the calendar.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Calendar;

class AccountEndDateSetListener implements DatePickerDialog.OnDateSetListener {

    final ReportsAccountActivity activity;

    AccountEndDateSetListener(ReportsAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.endCalendar.set(Calendar.YEAR, year);
        activity.endCalendar.set(Calendar.MONTH, monthOfYear);
        activity.endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.endYear = year;
        // The picker's month is zero-based, like Calendar.MONTH, but endMonth is one-based: March
        // arrives as 2 and is stored as 3, and the click listener turns it back into 2.
        activity.endMonth = monthOfYear + 1;
        activity.endDay = dayOfMonth;

        Log.d("DATE PICKED", Integer.toString(activity.endDay) + "." + Integer.toString(activity.endMonth) + "." + Integer.toString(activity.endYear));

        activity.setDate(activity.endDateField, activity.endCalendar);
    }
}
