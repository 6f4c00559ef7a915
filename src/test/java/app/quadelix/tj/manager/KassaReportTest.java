/*
 * Tests the cash-desk receipts report. A form from the reports menu takes a custom date range and
 * a bank and opens a receipt list; each row opens a receipt screen that reloads when pulled. An
 * empty period shows a dialog whose confirm button closes the report. Receipt data is changed on
 * the stub between loads to show that the receipt screen fetches it again rather than reusing what
 * it already showed.
 */
package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.quadelix.tj.manager.StubServerRule.dialogText;
import static app.quadelix.tj.manager.StubServerRule.open;
import static app.quadelix.tj.manager.StubServerRule.pull;
import static app.quadelix.tj.manager.StubServerRule.started;
import static app.quadelix.tj.manager.StubServerRule.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.quadelix.tj.manager.activity.reports.ReceiptActivity;
import app.quadelix.tj.manager.activity.reports.ReportAccountDetailsActivity;
import app.quadelix.tj.manager.activity.reports.ReportsAccountActivity;

@RunWith(RobolectricTestRunner.class)
public class KassaReportTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Asks the kassa report for a custom range of 2026 and a bank position (0: all banks). */
    private ReportAccountDetailsActivity report(int month, int bankPosition) {
        // Opens the form at menu position 1 and searches days 1 to 30 of the given month.
        ReportsAccountActivity form = ReportsMenuTest.form(ReportsAccountActivity.class, 1);
        ((Spinner) form.findViewById(R.id.rpt_account_spinner_interval)).setSelection(9);
        ((Spinner) form.findViewById(R.id.spinnerBanksRptAcc)).setSelection(bankPosition);
        // Drains the looper after both spinner choices and before the dates, so the selections
        // settle first.
        StubServerRule.idle();
        ReportsMenuTest.pickDate(form, R.id.rpt_account_date1, 2026, month, 1);
        ReportsMenuTest.pickDate(form, R.id.rpt_account_date2, 2026, month, 30);
        return open(form, R.id.btnRptAccountSearch, ReportAccountDetailsActivity.class);
    }

    @Test
    public void aPeriodAndABankListTheReceiptsWithAmountBalanceAndArrow() {
        ListView list = report(11, 1).findViewById(R.id.listviewReceipts);
        // November's cash-desk receipts of the dealer's agents, newest first.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Списание", text(row, R.id.rlistPName));
        assertEquals("От: Агент Восток", text(row, R.id.rlistDetails));
        assertEquals("300.00", text(row, R.id.rlistAmount));
        // A row shows the amount and the balance after it as separate values: this write-off of
        // 300.00 leaves -200.00 and gets the red left arrow.
        assertEquals("-200.00", text(row, R.id.rlistBalance));
        assertEquals(R.drawable.receipts_arrow_left_red,
                shadowOf(((ImageView) row.findViewById(R.id.rlistIcon)).getDrawable()).getCreatedFromResId());
        assertEquals("Кому: Агент Север", text(list.getAdapter().getView(2, null, list), R.id.rlistDetails2));
    }

    @Test
    public void aPeriodWithNoReceiptsSaysSo() {
        ReportAccountDetailsActivity report = report(9, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Квитанции не найдены", dialogText());
        // Confirming the not-found dialog finishes the report screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubServerRule.idle();
        assertTrue(report.isFinishing());
    }

    @Test
    public void aReceiptShowsItsDetailsAndAPullReloadsThem() throws Exception {
        ReportAccountDetailsActivity report = report(11, 0);
        // With all banks (position 0) the list holds at least four rows, unlike the three for bank
        // 1, and position 3 opens receipt 5001.
        shadowOf((ListView) report.findViewById(R.id.listviewReceipts)).performItemClick(3);
        Activity receipt = started(report, ReceiptActivity.class);
        View screen = receipt.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        // Joins every field into one pipe-separated string, so a single assertion shows every
        // mismatch at once.
        for (int id : new int[]{R.id.rc_date, R.id.rc_amount, R.id.rc_balance, R.id.rc_from, R.id.rc_to, R.id.rc_ptype,
                R.id.rc_bank, R.id.rc_user, R.id.rc_comment}) {
            shown.append(text(screen, id)).append('|');
        }
        assertEquals("2026-11-02 09:30:00|TJS 2000.00|TJS 3200.50|ООО Квадро Сервис|Агент Север|Пополнение|Касса|"
                + "Каримов А.|Пополнение наличными|", shown.toString());

        // The comment changes on the stub after the receipt is shown; the pull must fetch it again
        // for the new text to appear, and the refresh indicator must be off once the reload ends.
        stub.seed("receipts", "receiptid", 5001).put("comment", "Пополнение по заявке");
        pull(receipt, R.id.swiperefresh_receipt);
        assertEquals("Пополнение по заявке", text(screen, R.id.rc_comment));
        assertTrue(!((SwipeRefreshLayout) receipt.findViewById(R.id.swiperefresh_receipt)).isRefreshing());
    }
}
