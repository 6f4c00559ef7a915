package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Start-date picker callback: writes the date into startCalendar and into the start fields used to
 * reopen the picker.
 */
class ReportsTurnoverFromDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ReportsTurnoverActivity activity;

    ReportsTurnoverFromDateSetListener(ReportsTurnoverActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        activity.startCalendar.set(Calendar.YEAR, i);
        // Calendar.MONTH takes the picker's 0-based month directly.
        activity.startCalendar.set(Calendar.MONTH, i1);
        activity.startCalendar.set(Calendar.DAY_OF_MONTH, i2);
        activity.startYear = i;
        // Stored 1-based: picking March gives i1 = 2 and startMonth = 3.
        activity.startMonth = i1 + 1;
        activity.startDay = i2;
        activity.setDateField(activity.startDateField, activity.startCalendar);

    }
}
