/*
 * Robolectric tests of the Reports menu, together with the static helpers reports(), form() and
 * pickDate(), which PaymentSearchTest uses as well. One test checks that the four report forms
 * open from their menu positions. Another checks that each form's this-week and last-week presets
 * start on Monday. It runs under a locale whose week starts today, and puts the default locale
 * back afterwards.
 */
package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static app.quadelix.tj.manager.StubServerRule.open;
import static app.quadelix.tj.manager.StubServerRule.started;
import static app.quadelix.tj.manager.StubServerRule.text;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.quadelix.tj.manager.activity.reports.CollectionActivity;
import app.quadelix.tj.manager.activity.reports.ReportsAccountActivity;
import app.quadelix.tj.manager.activity.reports.ReportsActivity;
import app.quadelix.tj.manager.activity.reports.ReportsSearchActivity;
import app.quadelix.tj.manager.activity.reports.ReportsTurnoverActivity;
import app.quadelix.tj.manager.util.AppHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReportsMenuTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Opens Reports from the main screen, as the logged-in manager. */
    static ReportsActivity reports() {
        // Each call logs in and opens a new main screen, so every form starts from the same state.
        return open(StubServerRule.main(), R.id.btnReports, ReportsActivity.class);
    }

    /** Opens the report form at that position of the Reports menu. */
    static <T extends Activity> T form(Class<T> type, int position) {
        ReportsActivity reports = reports();
        shadowOf((ListView) reports.findViewById(R.id.listviewReports)).performItemClick(position);
        // started checks that the menu item started the given type, and returns that activity.
        return started(reports, type);
    }

    /** Picks a date in the picker the field opens, as a user does. */
    static void pickDate(Activity form, int fieldId, int year, int month, int day) {
        form.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 11 is passed as 10, which is November.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Lets the date listener write the field before the caller reads it or picks the next
        // date.
        StubServerRule.idle();
    }

    @Test
    public void eachFormsWeekPresetsRunFromMonday() {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.UK);
        Calendar monday = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 is the number of days
        // since Monday: 0 on Monday, 6 on Sunday, 5 on Saturday.
        monday.add(Calendar.DATE, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        String thisMonday = format.format(monday.getTime());
        // One day before this Monday is last Sunday, and six more days back is last Monday.
        monday.add(Calendar.DATE, -1);
        String lastSunday = format.format(monday.getTime());
        monday.add(Calendar.DATE, -6);
        String lastMonday = format.format(monday.getTime());
        // The end of a range that runs to today is the date in Tajikistan.
        String today = AppHelper.getTodayDate("RU");

        List<Class<? extends Activity>> forms = Arrays.asList(ReportsSearchActivity.class, ReportsAccountActivity.class,
                ReportsTurnoverActivity.class, CollectionActivity.class);
        // Each row holds the interval spinner, the start field and the end field of the form at
        // the same index in forms.
        int[][] views = {{R.id.rpt_search_spinner_interval, R.id.rpt_search_date1, R.id.rpt_search_date2},
                {R.id.rpt_account_spinner_interval, R.id.rpt_account_date1, R.id.rpt_account_date2},
                {R.id.rpt_turnover_spinner_interval, R.id.rpt_turnover_date1, R.id.rpt_turnover_date2},
                {R.id.rpt_collection_spinner_interval, R.id.rpt_collection_date1, R.id.rpt_collection_date2}};
        // Saved so the finally block can restore it, because the default locale is shared by every
        // test in the same run.
        Locale locale = Locale.getDefault();
        // A device whose weeks start today, as they do on a Sunday in the US.
        String[] days = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
        // The -u-fw- extension sets the first day of the week to today's weekday, for example
        // "ru-RU-u-fw-wed" on a Wednesday. A preset that followed the locale's week start would
        // then not begin on Monday, and the assertions would fail.
        Locale.setDefault(Locale.forLanguageTag("ru-RU-u-fw-" + days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]));
        try {
            for (int i = 0; i < forms.size(); i++) {
                // i is both the form's class index and its position in the Reports menu.
                Activity form = form(forms.get(i), i);
                Spinner interval = form.findViewById(views[i][0]);
                // This week.
                interval.setSelection(4);
                StubServerRule.idle();
                assertEquals(forms.get(i).getSimpleName(), thisMonday + " - " + today,
                        text(form, views[i][1]) + " - " + text(form, views[i][2]));
                // Last week.
                interval.setSelection(5);
                StubServerRule.idle();
                assertEquals(forms.get(i).getSimpleName(), lastMonday + " - " + lastSunday,
                        text(form, views[i][1]) + " - " + text(form, views[i][2]));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void reportsListsFourReportsAndEachOpensItsForm() {
        ReportsActivity reports = reports();
        ListView list = reports.findViewById(R.id.listviewReports);
        assertEquals(4, list.getAdapter().getCount());
        Class<?>[] forms = {ReportsSearchActivity.class, ReportsAccountActivity.class, ReportsTurnoverActivity.class,
                CollectionActivity.class};
        String[] titles = {"Поиск платежей", "Касса", "Оборот", "Инкассация"};
        for (int i = 0; i < forms.length; i++) {
            // Each row is built from the adapter to read its title, in the same order as forms.
            assertEquals(titles[i], text(list.getAdapter().getView(i, null, list), R.id.menulistReportsTitle));
            shadowOf(list).performItemClick(i);
            // getNextStartedActivity removes the intent it returns, so each turn of the loop sees
            // only the activity its own click started.
            Intent intent = shadowOf(reports).getNextStartedActivity();
            assertEquals(forms[i].getName(), intent.getComponent().getClassName());
        }
    }
}
