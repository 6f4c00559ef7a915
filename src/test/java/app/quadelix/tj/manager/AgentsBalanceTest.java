/*
 * Drives the agents balance screens against a stub server under Robolectric. Each test starts from
 * the main screen and opens the agent list; some then open one agent's details screen, where
 * amounts are typed and submitted. Server rows are read and changed through the rule's seed call,
 * so a test can prepare data before a screen loads and check what a request changed. After a
 * credit or withdrawal, balances are checked in several places: the screen text, the app's local
 * SQLite table, and the stub server, including the paying account 500.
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.quadelix.tj.manager.activity.MainActivity;
import app.quadelix.tj.manager.activity.agents.AgentsBalanceActivity;
import app.quadelix.tj.manager.activity.agents.AgentsBalanceDetailsActivity;
import app.quadelix.tj.manager.model.agents.Agent;
import app.quadelix.tj.manager.util.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class AgentsBalanceTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private AgentsBalanceActivity agents;
    private ListView list;

    @Before
    public void openAgents() throws Exception {
        MainActivity main = StubServerRule.main();
        // The list is fetched anew: a change on the server since the login shows.
        stub.seed("agents", "agentid", 502).put("balance", 1234.5);
        agents = open(main, R.id.btnAgentsBalance, AgentsBalanceActivity.class);
        list = agents.findViewById(R.id.listviewAgents);
    }

    /** The agent's balance on the server. */
    private double balance(int agentId) throws Exception {
        // Reads the stub's row for the agent, so the value reflects what requests changed rather
        // than what the screen shows.
        return stub.seed("agents", "agentid", agentId).getDouble("balance");
    }

    private String row(int position, int id) {
        // Inflates a fresh row with no recycled view and returns the text of one of its views.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** Opens the agent "Агент Север" (501), whose balance is 3200.50. */
    private AgentsBalanceDetailsActivity openNorth() {
        // In the unfiltered list, position 1 is agent 501, between Восток at 0 and Юг at 2.
        shadowOf(list).performItemClick(1);
        return started(agents, AgentsBalanceDetailsActivity.class);
    }

    private void submit(AgentsBalanceDetailsActivity details, String amount) {
        ((EditText) details.findViewById(R.id.editAmount)).setText(amount);
        details.findViewById(R.id.btnBalanceAction).performClick();
        // Drains the looper after the click so the request and its reply dialog finish before the
        // test checks anything.
        StubServerRule.idle();
    }

    private String balances(AgentsBalanceDetailsActivity details) {
        return text(details, R.id.txtAgentBalances);
    }

    private double localBalance(int agentId) {
        // Reads the app's own copy of the agents table, which the details screen updates after an
        // operation succeeds; the row must exist, since the result of moveToFirst is not checked.
        SQLiteDatabase db = new DatabaseHelper(agents).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT balance FROM agents WHERE agentid = ?", new String[]{Integer.toString(agentId)});
        c.moveToFirst();
        double balance = c.getDouble(0);
        c.close();
        return balance;
    }

    @Test
    public void listsTheSubAgentsWithTheirBalancesAndFilters() {
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Агент Восток", row(0, R.id.agentsListAgent));
        assertEquals("Агент Юг", row(2, R.id.agentsListAgent));
        // The 1234.5 seeded in setup shows here with two decimals, proving the list was fetched
        // after that change.
        assertEquals("1234.50", row(2, R.id.agentsListBalance));
        assertEquals("Бохтар, ул. Ленина 22", row(2, R.id.agentsListDetails));

        ((EditText) agents.findViewById(R.id.txtSearchAgents)).setText("худжанд");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(501, ((Agent) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void aRowReusedForAnAgentInGoodStandingLosesTheWarningLook() throws Exception {
        // Setup already opened the list before agent 503 got status 3, so the list is opened again
        // from a new main screen to load the change.
        stub.seed("agents", "agentid", 503).put("status", 3);
        list = open(StubServerRule.main(), R.id.btnAgentsBalance, AgentsBalanceActivity.class)
                .findViewById(R.id.listviewAgents);
        // "Агент Восток" (503) and "Агент Юг" (502, status 1).
        StubServerRule.assertReusedRowLosesTheWarningLook(list, 0, 2, R.id.agentsListAgent, R.id.agentsListDetails);
    }

    @Test
    public void creditAndWithdrawalMoveTheBalance() throws Exception {
        AgentsBalanceDetailsActivity details = openNorth();
        assertEquals("Агент Север", details.getTitle().toString());
        assertTrue(balances(details), balances(details).startsWith("Баланс: 3200.50"));

        // Credit: 3200.50 + 100 = 3300.50 on agent 501, taken from account 500, whose 25000 drops
        // to 24900; the app also stores that new 24900.0 under the "balance" preference.
        submit(details, "100");
        assertEquals("Баланс агента пополнен", dialogText());
        assertTrue(balances(details), balances(details).startsWith("Баланс: 3300.50"));
        assertEquals(3300.5, localBalance(501), 0.001);
        assertEquals(3300.5, balance(501), 0.001);
        assertEquals(24900.0, balance(500), 0.001);
        assertEquals("24900.0", PreferenceManager.getDefaultSharedPreferences(details).getString("balance", null));

        // Switches to withdrawal; "50,5" with a comma is read as 50.5, so 3300.50 - 50.5 =
        // 3250.00, and account 500 rises to 24950.5.
        details.findViewById(R.id.radioButtonWithdraw).performClick();
        submit(details, "50,5");
        assertEquals("Сумма списана с баланса агента", dialogText());
        assertTrue(balances(details), balances(details).startsWith("Баланс: 3250.00"));
        assertEquals(3250.0, balance(501), 0.001);
        assertEquals(24950.5, balance(500), 0.001);
    }

    @Test
    public void anAmountThatIsNotANumberIsNotSent() throws Exception {
        AgentsBalanceDetailsActivity details = openNorth();
        // The latest dialog is kept before submitting; if it is still the latest afterwards, no
        // result dialog opened and only the toast appeared.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        submit(details, "сто");
        assertEquals("Неверная сумма", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3200.5, balance(501), 0.001);
    }

    @Test
    public void anAmountBeyondTheSourcesMeansIsRefused() throws Exception {
        AgentsBalanceDetailsActivity details = openNorth();
        // 40000 exceeds the 25000 held by account 500, so the server refuses and neither balance
        // moves.
        submit(details, "40000");
        assertEquals("Недостаточно средств для операции", dialogText());
        assertTrue(balances(details).startsWith("Баланс: 3200.50"));
        assertEquals(25000.0, balance(500), 0.001);
    }
}
