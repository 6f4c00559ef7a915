/*
 * Fills the turnover report form for a span of one month and a payment type, opens the details
 * screen and checks each service's row and the total row against the stub server's seed.
 * turnover() reuses the same form, so one test can ask for several periods and types in a row.
 * row() joins a row's four columns into one string, so a single assertion checks a whole row.
 */
package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static app.quadelix.tj.manager.StubServerRule.open;
import static app.quadelix.tj.manager.StubServerRule.text;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.quadelix.tj.manager.activity.reports.ReportsTurnoverActivity;
import app.quadelix.tj.manager.activity.reports.ReportsTurnoverDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class TurnoverReportTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Asks for the turnover of a month of 2026 and a type position, and returns the list. */
    private ListView turnover(ReportsTurnoverActivity form, int month, int lastDay, int typePosition) {
        ((Spinner) form.findViewById(R.id.rpt_turnover_spinner_interval)).setSelection(9);
        ((Spinner) form.findViewById(R.id.rpt_turnover_spinner_pstates)).setSelection(typePosition);
        // Spinner selections are dispatched through the main looper, so idling lets whatever they
        // start finish before the dates are picked.
        StubServerRule.idle();
        ReportsMenuTest.pickDate(form, R.id.rpt_turnover_date1, 2026, month, 1);
        ReportsMenuTest.pickDate(form, R.id.rpt_turnover_date2, 2026, month, lastDay);
        // The second date gets the month's last day, as the calls below pass it: 11 with 30 and 10
        // with 31.
        return open(form, R.id.btnRptTurnover, ReportsTurnoverDetailsActivity.class).findViewById(R.id.listviewTurnover);
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.rtlistService) + " | " + text(row, R.id.rtlistDetails) + " | "
                + text(row, R.id.rtlistAmount) + " | " + text(row, R.id.rtlistAmountNet);
    }

    @Test
    public void aPeriodAndTypeListEachServicesTurnoverAndTheTotal() {
        ReportsTurnoverActivity form = ReportsMenuTest.form(ReportsTurnoverActivity.class, 2);
        ListView list = turnover(form, 11, 30, 0);
        // Three service rows and the total last: 3+1+1=5 transactions, 180.00+35.00+500.00=715.00
        // and 176.40+34.30+492.50=703.20.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Мобильный оператор А | Транзакций: 3 | 180.00 | 176.40", row(list, 0));
        assertEquals("Мобильный оператор Б | Транзакций: 1 | 35.00 | 34.30", row(list, 1));
        assertEquals("Домашний интернет | Транзакций: 1 | 500.00 | 492.50", row(list, 2));
        assertEquals("Итого | Транзакций: 5 | 715.00 | 703.20", row(list, 3));

        // The same form asked again for month 10; position 3 is again the total row, with 3
        // transactions.
        list = turnover(form, 10, 31, 0);
        assertEquals("Итого | Транзакций: 3 | 470.00 | 464.20", row(list, 3));

        // Type position 1 leaves one service, so the list holds its row and the total.
        list = turnover(form, 11, 30, 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Электроэнергия | Транзакций: 1 | 250.00 | 247.50", row(list, 0));
    }
}
