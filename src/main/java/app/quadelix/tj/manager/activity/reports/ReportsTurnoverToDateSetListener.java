/*
 * Applies a picked end date to the turnover screen: it sets year, month and day on endCalendar,
 * mirrors them in endYear, endMonth and endDay, logs them as day.month.year, and redraws
 * endDateField through setDateField.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Calendar;

class ReportsTurnoverToDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ReportsTurnoverActivity activity;

    ReportsTurnoverToDateSetListener(ReportsTurnoverActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Hour and minute in endCalendar stay as last set, so an end time chosen earlier survives
        // a change of date.
        activity.endCalendar.set(Calendar.YEAR, year);
        activity.endCalendar.set(Calendar.MONTH, monthOfYear);
        activity.endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.endYear = year;
        // Stored 1-based, so picking March gives monthOfYear = 2 and endMonth = 3. The click listener
        // subtracts 1 again.
        activity.endMonth = monthOfYear + 1;
        activity.endDay = dayOfMonth;
        Log.d("DATE PICKED", Integer.toString(activity.endDay) + "." + Integer.toString(activity.endMonth) + "." + Integer.toString(activity.endYear));
        activity.setDateField(activity.endDateField, activity.endCalendar);
    }
}
