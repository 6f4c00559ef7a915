/*
 * Applies a picked start date to the turnover screen: it sets year, month and day on
 * startCalendar, mirrors them in startYear, startMonth and startDay, and redraws startDateField
 * through setDateField.
 */
package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class ReportsTurnoverFromDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ReportsTurnoverActivity activity;

    ReportsTurnoverFromDateSetListener(ReportsTurnoverActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Calendar.MONTH takes the picker's 0-based month unchanged, and only the stored int is
        // shifted. Hour and minute in startCalendar stay as last set.
        activity.startCalendar.set(Calendar.YEAR, year);
        activity.startCalendar.set(Calendar.MONTH, monthOfYear);
        activity.startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.startYear = year;
        // Stored 1-based: picking March gives monthOfYear = 2 and startMonth = 3.
        activity.startMonth = monthOfYear + 1;
        activity.startDay = dayOfMonth;
        activity.setDateField(activity.startDateField, activity.startCalendar);

    }
}
