/*
 * Robolectric tests of the payment search report. range() opens the search form through the
 * Reports menu and sets both ends of the range with the date pickers. search() then picks a
 * payment state and an account and opens the results. Results are PaymentItem rows whose state
 * icons are compared by drawable resource id. Later tests open a payment's details to request a
 * cancellation or a rollback, and check the balance icon on a row.
 */
package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.quadelix.tj.manager.StubServerRule.dialogText;
import static app.quadelix.tj.manager.StubServerRule.open;
import static app.quadelix.tj.manager.StubServerRule.started;
import static app.quadelix.tj.manager.StubServerRule.text;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.quadelix.tj.manager.activity.PaymentDetailsActivity;
import app.quadelix.tj.manager.activity.reports.ReportSearchDetailsActivity;
import app.quadelix.tj.manager.activity.reports.ReportsSearchActivity;
import app.quadelix.tj.manager.model.PaymentItem;

@RunWith(RobolectricTestRunner.class)
public class PaymentSearchTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private ReportSearchDetailsActivity results;
    private ListView list;

    /** Opens the search form on a range from the 1st of a month of 2026 to the 30th of another. */
    private ReportsSearchActivity range(int fromMonth, int toMonth) {
        // The shared ReportsMenuTest helpers log in from a new main screen and open the form at
        // menu position 0.
        ReportsSearchActivity form = ReportsMenuTest.form(ReportsSearchActivity.class, 0);
        ((Spinner) form.findViewById(R.id.rpt_search_spinner_interval)).setSelection(9);
        // Lets the spinner's selection listener run before the dates are picked.
        StubServerRule.idle();
        ReportsMenuTest.pickDate(form, R.id.rpt_search_date1, 2026, fromMonth, 1);
        // The end is the 30th, so with month 11 the range covers all of November.
        ReportsMenuTest.pickDate(form, R.id.rpt_search_date2, 2026, toMonth, 30);
        return form;
    }

    /** Searches that range for a state position and an account. */
    private void search(int fromMonth, int toMonth, int statePosition, String account) {
        ReportsSearchActivity form = range(fromMonth, toMonth);
        ((Spinner) form.findViewById(R.id.rpt_search_spinner_pstates)).setSelection(statePosition);
        StubServerRule.idle();
        ((EditText) form.findViewById(R.id.rpt_search_account)).setText(account);
        // open clicks the search button and returns the results activity it started.
        results = open(form, R.id.btnRptSearch, ReportSearchDetailsActivity.class);
        list = results.findViewById(R.id.listviewPaymentsSearch);
    }

    private PaymentItem item(int position) {
        return (PaymentItem) list.getAdapter().getItem(position);
    }

    private int icon(int position) {
        ImageView icon = list.getAdapter().getView(position, null, list).findViewById(R.id.plistIcon);
        // getCreatedFromResId gives the id the drawable was loaded from, so icons can be compared
        // with R.drawable values.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aRangeAndStateListTheMatchingPaymentsWithStateIconsAndAnAccountNarrowsThem() {
        search(11, 11, 0, "");
        // November's payments at the dealer's terminals, newest first; the other dealer's is not there.
        assertEquals(8, list.getAdapter().getCount());
        // Newest first, so the latest payment, 900011, is at the top.
        assertEquals("900011", item(0).getPayId());
        assertEquals(R.drawable.p_pending, icon(0));
        assertEquals(R.drawable.p_error, icon(3));
        assertEquals(R.drawable.p_rollback_requested, icon(5));
        assertEquals(R.drawable.p_ok, icon(7));
        // State position 2 is state 1, completed.
        search(11, 11, 2, "");
        // 5 of November's 8 payments are in state 1.
        assertEquals(5, list.getAdapter().getCount());
        // The account narrows the 8 down to the single payment 900005.
        search(11, 11, 0, "5551234");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("900005", item(0).getPayId());
    }

    @Test
    public void aPickedTimeChangesOnlyItsEndOfTheSearchedRange() {
        ReportsSearchActivity form = range(11, 11);
        form.findViewById(R.id.rpt_search_time1).performClick();
        // Picking the start time moves only time1. time2 keeps its default of 23:59.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 0);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        StubServerRule.idle();
        assertEquals("23:59", text(form, R.id.rpt_search_time2));
        form.findViewById(R.id.btnRptSearch).performClick();
        // The form passes the range to the results screen as date1 and date2 extras with seconds:
        // the start takes the picked 08:00, and the end takes 23:59 with :59 seconds added.
        Intent search = shadowOf(form).getNextStartedActivity();
        assertEquals("2026-11-01 08:00:00", search.getStringExtra("date1"));
        assertEquals("2026-11-30 23:59:59", search.getStringExtra("date2"));
    }

    @Test
    public void aRangeWithNoPaymentsSaysSo() {
        // September has no payments, so the results screen says so and closes when the dialog is
        // confirmed.
        search(9, 9, 0, "");
        assertEquals("Платежи не найдены", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubServerRule.idle();
        assertTrue(results.isFinishing());
    }

    private PaymentDetailsActivity openPayment900004() {
        search(11, 11, 0, "");
        // Row 7 is the oldest of the 8 rows, payment 900004, which is what the helper's name
        // refers to.
        shadowOf(list).performItemClick(7);
        return started(results, PaymentDetailsActivity.class);
    }

    @Test
    public void aCancelledPaymentChangesOnTheServerAndInTheList() throws Exception {
        PaymentDetailsActivity details = openPayment900004();
        assertEquals("Мобильный оператор А", text(details, R.id.pd_service));
        assertEquals("Проведён", text(details, R.id.pd_state));

        // The menu handler is called directly with a RoboMenuItem, without inflating the menu.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_payment_cancel));
        StubServerRule.idle();
        assertEquals("Запрос на отмену принят", dialogText());
        assertEquals("Запрошена отмена", text(details, R.id.pd_state));
        // seed reads the live stub row, which proves the server itself now holds state 3.
        assertEquals(3, stub.seed("payments", "payid", 900004).getInt("pstate"));

        // Robolectric does not hand results back between activities by itself, so the details
        // screen's result code is fed to the results screen, which then redraws row 7.
        shadowOf(results).receiveResult(shadowOf(results).getNextStartedActivityForResult().intent,
                shadowOf(details).getResultCode(), null);
        assertEquals(R.drawable.p_rollback_requested, icon(7));
    }

    @Test
    public void aRefusedRollbackShowsTheServersText() throws Exception {
        PaymentDetailsActivity details = openPayment900004();
        // Meanwhile the payment was cancelled on the server.
        stub.seed("payments", "payid", 900004).put("pstate", 5);
        // This menu item asks for confirmation first, and the request goes out only after the
        // positive button.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_payment_account));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubServerRule.idle();
        assertEquals("Этот платёж нельзя отменить", dialogText());
        // The refused request leaves the shown state as it was.
        assertEquals("Проведён", text(details, R.id.pd_state));
    }

    @Test
    public void theBalanceIconShowsTheAccountsBalance() {
        search(11, 11, 0, "");
        // 900004 is of service 90.
        list.getAdapter().getView(7, null, list).findViewById(R.id.imgBalance_ip).performClick();
        StubServerRule.idle();
        // The dialog title is the row's account, and the amount is shown as the server gives it,
        // 12.5, with no forced decimals.
        assertEquals("927001122", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("На счёте 12.5 TJS", dialogText());
    }
}
