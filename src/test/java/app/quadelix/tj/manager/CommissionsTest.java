/*
 * Covers the monthly commission flow. A month and year picker reached from the main screen leads
 * to a list of the sub-agents' commissions, and a row opens a details screen from which the
 * commission can be transferred to the agent's balance. The list activity is kept in a field
 * because tests check what it starts and feed it the details screen's result. Server balances are
 * read from the stub to prove that a transfer credited the agent exactly once.
 */
package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static app.quadelix.tj.manager.StubServerRule.dialogText;
import static app.quadelix.tj.manager.StubServerRule.open;
import static app.quadelix.tj.manager.StubServerRule.started;
import static app.quadelix.tj.manager.StubServerRule.text;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.quadelix.tj.manager.activity.agents.AgentsCommissionsActivity;
import app.quadelix.tj.manager.activity.agents.AgentsCommissionsDetailsActivity;
import app.quadelix.tj.manager.activity.agents.AgentsCommissionsListActivity;
import app.quadelix.tj.manager.model.agents.AgentCommission;
import app.quadelix.tj.manager.model.option.Preset;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CommissionsTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private AgentsCommissionsListActivity list;

    /** From the main screen's entry, picks the month and year and opens their list. */
    private ListView openList(int month, int year) {
        AgentsCommissionsActivity pick = open(StubServerRule.main(), R.id.btnCommissions, AgentsCommissionsActivity.class);
        ((Spinner) pick.findViewById(R.id.spinnerMonth)).setSelection(month - 1);
        Spinner years = pick.findViewById(R.id.spinnerYear);
        // The month spinner is zero-based, so month 11 is position 10. Years are matched by Preset
        // id rather than position; without a match the spinner keeps its default, and the loop
        // does not stop at the first match.
        for (int i = 0; i < years.getCount(); i++) {
            if (((Preset) years.getItemAtPosition(i)).getId() == year) {
                years.setSelection(i);
            }
        }
        // Lets the selection handlers run before the search button reads the spinners.
        StubServerRule.idle();
        list = open(pick, R.id.btnCommissionsSearch, AgentsCommissionsListActivity.class);
        return list.findViewById(R.id.listviewCommissions);
    }

    private AgentCommission item(ListView view, int position) {
        return (AgentCommission) view.getAdapter().getItem(position);
    }

    /** The agent's balance on the server. */
    private double balance(int agentId) throws Exception {
        return stub.seed("agents", "agentid", agentId).getDouble("balance");
    }

    @Test
    public void aPastMonthListsEachSubAgentsCommission() {
        ListView view = openList(11, 2026);
        assertEquals(3, view.getAdapter().getCount());
        assertEquals("Агент Восток", item(view, 0).getAgentName());
        assertEquals(0.0, item(view, 0).getAmount(), 0.001);
        assertEquals("Агент Север", item(view, 1).getAgentName());
        assertEquals(2.4, item(view, 1).getAmount(), 0.001);
        assertEquals(0.7, item(view, 2).getAmount(), 0.001);
        // The row shows the amount with two decimals, so 2.4 becomes "2.40".
        assertEquals("2.40", text(view.getAdapter().getView(1, null, view), R.id.agentsComListAvailable));
    }

    @Test
    public void aRowReusedForAnAgentInGoodStandingLosesTheWarningLook() throws Exception {
        stub.seed("agents", "agentid", 503).put("status", 3);
        ListView view = openList(11, 2026);
        // "Агент Восток" (503) and "Агент Север" (501, status 1).
        StubServerRule.assertReusedRowLosesTheWarningLook(view, 0, 1, R.id.agentsComListAgent, R.id.agentsComListDetails);
    }

    @Test
    public void theCurrentMonthIsNotReady() {
        Calendar now = Calendar.getInstance();
        // The month and year come from the clock at run time; the list still has rows, but
        // clicking one only shows a toast and starts nothing.
        ListView view = openList(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
        shadowOf(view).performItemClick(1);
        assertEquals("Комиссии за текущий месяц ещё не рассчитаны", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void anAgentsCommissionIsShownAndTransferredOnce() throws Exception {
        ListView view = openList(10, 2026);
        shadowOf(view).performItemClick(1);
        AgentsCommissionsDetailsActivity details = started(list, AgentsCommissionsDetailsActivity.class);
        assertEquals("Агент Север", details.getTitle().toString());
        // Each service line is amount × rate: 50.00 × 2% = 1.00 and 120.00 × 1.5% = 1.80, which
        // sum to the 2.80 total.
        assertEquals("Мобильный оператор А: 50.00 × 2.00% = 1.00\nДомашний интернет: 120.00 × 1.50% = 1.80",
                text(details, R.id.txtCommissionServices));
        assertEquals("Итого: 2.80", text(details, R.id.txtCommissionAward));

        details.findViewById(R.id.btnTransfer).performClick();
        StubServerRule.idle();
        assertEquals("Комиссия переведена на баланс агента", dialogText());
        // After the first transfer the balance is 3200.50 + 2.80 = 3203.30.
        assertEquals(3203.3, balance(501), 0.001);
        // Handing the list a result, even a cancelled one, makes it show status 2 for the paid
        // row.
        shadowOf(list).receiveResult(details.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(2, item(view, 1).getCommissionStatus());

        // A second transfer for the same month is refused, and the balance stays at 3203.30.
        details.findViewById(R.id.btnTransfer).performClick();
        StubServerRule.idle();
        assertEquals("Комиссия за этот месяц уже выплачена", dialogText());
        assertEquals(3203.3, balance(501), 0.001);
    }
}
