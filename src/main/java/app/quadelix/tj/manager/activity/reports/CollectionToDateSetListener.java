package app.quadelix.tj.manager.activity.reports;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * End-date picker callback for the collection screen. It stores the 0-based picker month 1-based
 * in endMonth, so March gives 3.
 */
class CollectionDateSetListener2 implements DatePickerDialog.OnDateSetListener {
    final CollectionActivity activity;

    CollectionDateSetListener2(CollectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        // Calendar.MONTH takes the picker's 0-based month as is.
        activity.endCalendar.set(Calendar.YEAR, i);
        activity.endCalendar.set(Calendar.MONTH, i1);
        activity.endCalendar.set(Calendar.DAY_OF_MONTH, i2);
        activity.endYear = i;
        activity.endMonth = i1 + 1;
        activity.endDay = i2;
        Log.d("DATE PICKED", Integer.toString(activity.endDay) + "." + Integer.toString(activity.endMonth) + "." + Integer.toString(activity.endYear));
        activity.setDate(activity.endDateEdit, activity.endCalendar);
    }
}
