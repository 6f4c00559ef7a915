package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import app.quadelix.tj.manager.activity.reports.ReceiptActivity;
import app.quadelix.tj.manager.activity.reports.ReportAccountDetailsActivity;
import app.quadelix.tj.manager.activity.reports.ReportsAccountActivity;

@RunWith(RobolectricTestRunner.class)
public class KassaReportTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Asks the kassa report for a custom range of 2026 and a bank position (0: all banks). */
    private ReportAccountDetailsActivity report(int fromDay, int fromMonth, int toDay, int toMonth, int bankPosition) {
        StubServerRule.main();
        ReportsAccountActivity form = Robolectric.buildActivity(ReportsAccountActivity.class).setup().get();
        ((Spinner) form.findViewById(R.id.rpt_account_spinner_interval)).setSelection(9);
        ((Spinner) form.findViewById(R.id.spinnerBanksRptAcc)).setSelection(bankPosition);
        StubServerRule.idle();
        PaymentSearchTest.pickDate(form, R.id.rpt_account_date1, 2026, fromMonth, fromDay);
        PaymentSearchTest.pickDate(form, R.id.rpt_account_date2, 2026, toMonth, toDay);
        form.findViewById(R.id.btnRptAccountSearch).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        ReportAccountDetailsActivity report = Robolectric.buildActivity(ReportAccountDetailsActivity.class, intent)
                .setup().get();
        StubServerRule.idle();
        return report;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aPeriodAndABankListTheReceiptsWithAmountBalanceAndArrow() {
        ListView list = report(1, 11, 30, 11, 1).findViewById(R.id.listviewReceipts);
        // November's cash-desk receipts of the dealer's agents, newest first.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Списание", text(row, R.id.rlistPName));
        assertEquals("От: Агент Восток", text(row, R.id.rlistDetails));
        assertEquals("300.00", text(row, R.id.rlistAmount));
        assertEquals("-200.00", text(row, R.id.rlistBalance));
        assertEquals(R.drawable.receipts_arrow_left_red,
                shadowOf(((ImageView) row.findViewById(R.id.rlistIcon)).getDrawable()).getCreatedFromResId());
        row = list.getAdapter().getView(2, null, list);
        assertEquals("Кому: Агент Север", text(row, R.id.rlistDetails2));
        assertEquals(R.drawable.receipts_arrow_right_green,
                shadowOf(((ImageView) row.findViewById(R.id.rlistIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPeriodWithNoReceiptsSaysSo() {
        ReportAccountDetailsActivity report = report(1, 9, 30, 9, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Квитанции не найдены", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubServerRule.idle();
        assertTrue(report.isFinishing());
    }

    @Test
    public void aReceiptShowsItsDetailsAndAPullReloadsThem() throws Exception {
        ReportAccountDetailsActivity report = report(1, 11, 30, 11, 0);
        shadowOf((ListView) report.findViewById(R.id.listviewReceipts)).performItemClick(3);
        Intent intent = shadowOf(report).getNextStartedActivity();
        Activity receipt = Robolectric.buildActivity(ReceiptActivity.class, intent).setup().get();
        StubServerRule.idle();
        View screen = receipt.getWindow().getDecorView();
        assertEquals("2026-11-02 09:30:00", text(screen, R.id.rc_date));
        assertEquals("TJS 2000.00", text(screen, R.id.rc_amount));
        assertEquals("TJS 3200.50", text(screen, R.id.rc_balance));
        assertEquals("ООО Квадро Сервис", text(screen, R.id.rc_from));
        assertEquals("Агент Север", text(screen, R.id.rc_to));
        assertEquals("Пополнение", text(screen, R.id.rc_ptype));
        assertEquals("Касса", text(screen, R.id.rc_bank));
        assertEquals("Каримов А.", text(screen, R.id.rc_user));
        assertEquals("Пополнение наличными", text(screen, R.id.rc_comment));

        stub.server.data.getJSONArray("receipts").getJSONObject(0).put("comment", "Пополнение по заявке");
        SwipeRefreshLayout layout = receipt.findViewById(R.id.swiperefresh_receipt);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        StubServerRule.idle();
        assertEquals("Пополнение по заявке", text(screen, R.id.rc_comment));
        assertTrue(!layout.isRefreshing());
    }
}
