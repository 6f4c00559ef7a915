package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

    /** Picks a date in the picker the field opens, as a user does. */
    static void pickDate(Activity form, int fieldId, int year, int month, int day) {
        form.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        StubServerRule.idle();
    }

    /** Fills the search form with a custom range, a state position and an account, and searches. */
    private ActivityController<ReportSearchDetailsActivity> search(int fromDay, int fromMonth, int toDay, int toMonth,
                                                                  int statePosition, String account) {
        StubServerRule.main();
        ReportsSearchActivity form = Robolectric.buildActivity(ReportsSearchActivity.class).setup().get();
        ((Spinner) form.findViewById(R.id.rpt_search_spinner_interval)).setSelection(9);
        ((Spinner) form.findViewById(R.id.rpt_search_spinner_pstates)).setSelection(statePosition);
        StubServerRule.idle();
        pickDate(form, R.id.rpt_search_date1, 2026, fromMonth, fromDay);
        pickDate(form, R.id.rpt_search_date2, 2026, toMonth, toDay);
        ((EditText) form.findViewById(R.id.rpt_search_account)).setText(account);
        form.findViewById(R.id.btnRptSearch).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        ActivityController<ReportSearchDetailsActivity> results =
                Robolectric.buildActivity(ReportSearchDetailsActivity.class, intent).setup();
        StubServerRule.idle();
        return results;
    }

    private static ListView list(Activity results) {
        return results.findViewById(R.id.listviewPaymentsSearch);
    }

    private static PaymentItem item(Activity results, int position) {
        return (PaymentItem) list(results).getAdapter().getItem(position);
    }

    private static int icon(Activity results, int position) {
        ListView list = list(results);
        ImageView icon = list.getAdapter().getView(position, null, list).findViewById(R.id.plistIcon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aRangeAndStateListTheNetworksPaymentsWithTheirStateIcons() {
        Activity results = search(1, 11, 30, 11, 0, "").get();
        // November's payments at the dealer's terminals, newest first; the other dealer's is not there.
        assertEquals(8, list(results).getAdapter().getCount());
        assertEquals("900011", item(results, 0).getPayId());
        assertEquals(R.drawable.p_pending, icon(results, 0));
        assertEquals("900008", item(results, 3).getPayId());
        assertEquals(R.drawable.p_error, icon(results, 3));
        assertEquals(R.drawable.p_rollback_requested, icon(results, 5));
        assertEquals(R.drawable.p_ok, icon(results, 7));

        // Position 2 of the states is state 1, completed.
        assertEquals(5, list(search(1, 11, 30, 11, 2, "").get()).getAdapter().getCount());
    }

    @Test
    public void anAccountTextNarrowsTheSearch() {
        Activity results = search(1, 11, 30, 11, 0, "5551234").get();
        assertEquals(1, list(results).getAdapter().getCount());
        assertEquals("900005", item(results, 0).getPayId());
        assertEquals("Мобильный оператор А", item(results, 0).getDetails());
    }

    @Test
    public void aRangeWithNoPaymentsSaysSo() {
        ReportSearchDetailsActivity results = search(1, 9, 30, 9, 0, "").get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Платежи не найдены", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubServerRule.idle();
        assertTrue(results.isFinishing());
    }

    private PaymentDetailsActivity open(ReportSearchDetailsActivity results, int position) {
        shadowOf(list(results)).performItemClick(position);
        Intent intent = shadowOf(results).getNextStartedActivity();
        return Robolectric.buildActivity(PaymentDetailsActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCancelledPaymentChangesOnTheServerAndInTheList() throws Exception {
        ReportSearchDetailsActivity results = search(1, 11, 30, 11, 0, "").get();
        // 900004: completed, service 90.
        PaymentDetailsActivity details = open(results, 7);
        assertEquals("Мобильный оператор А", text(details, R.id.pd_service));
        assertEquals("927001122", text(details, R.id.pd_account));
        assertEquals("Проведён", text(details, R.id.pd_state));

        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_payment_cancel));
        StubServerRule.idle();
        assertEquals("Запрос на отмену принят",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Запрошена отмена", text(details, R.id.pd_state));
        assertEquals(3, stub.server.data.getJSONArray("payments").getJSONObject(3).getInt("pstate"));

        shadowOf(results).receiveResult(shadowOf(results).getNextStartedActivityForResult().intent,
                shadowOf(details).getResultCode(), null);
        assertEquals(3, item(results, 7).getPaymentState());
        assertEquals(R.drawable.p_rollback_requested, icon(results, 7));
    }

    @Test
    public void aRefusedRollbackShowsTheServersText() throws Exception {
        ReportSearchDetailsActivity results = search(1, 11, 30, 11, 0, "").get();
        PaymentDetailsActivity details = open(results, 7);
        // Meanwhile the payment was cancelled on the server.
        JSONObject payment = stub.server.data.getJSONArray("payments").getJSONObject(3);
        payment.put("pstate", 5);

        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_payment_account));
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubServerRule.idle();
        assertEquals("Этот платёж нельзя отменить",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Проведён", text(details, R.id.pd_state));
        assertEquals(5, payment.getInt("pstate"));
    }

    @Test
    public void theBalanceIconShowsTheAccountsBalance() {
        ReportSearchDetailsActivity results = search(1, 11, 30, 11, 0, "").get();
        ListView list = list(results);
        // 900004 is of service 90; 900007 of service 20 offers no balance check.
        assertEquals(android.view.View.INVISIBLE,
                list.getAdapter().getView(4, null, list).findViewById(R.id.imgBalance_ip).getVisibility());
        list.getAdapter().getView(7, null, list).findViewById(R.id.imgBalance_ip).performClick();
        StubServerRule.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("927001122", shadowOf(dialog).getTitle().toString());
        assertEquals("На счёте 12.5 TJS", shadowOf(dialog).getMessage().toString());
    }
}
