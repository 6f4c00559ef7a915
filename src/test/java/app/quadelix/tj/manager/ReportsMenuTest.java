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

@RunWith(RobolectricTestRunner.class)
public class ReportsMenuTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Opens Reports from the main screen, as the logged-in manager. */
    static ReportsActivity reports() {
        return open(StubServerRule.main(), R.id.btnReports, ReportsActivity.class);
    }

    /** Opens the report form at that position of the Reports menu. */
    static <T extends Activity> T form(Class<T> type, int position) {
        ReportsActivity reports = reports();
        shadowOf((ListView) reports.findViewById(R.id.listviewReports)).performItemClick(position);
        return started(reports, type);
    }

    /** Picks a date in the picker the field opens, as a user does. */
    static void pickDate(Activity form, int fieldId, int year, int month, int day) {
        form.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        StubServerRule.idle();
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
            assertEquals(titles[i], text(list.getAdapter().getView(i, null, list), R.id.menulistReportsTitle));
            shadowOf(list).performItemClick(i);
            Intent intent = shadowOf(reports).getNextStartedActivity();
            assertEquals(forms[i].getName(), intent.getComponent().getClassName());
        }
    }
}
