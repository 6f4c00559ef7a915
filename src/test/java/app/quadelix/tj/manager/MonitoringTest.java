/*
 * Robolectric tests of terminal monitoring. The screen lists agents as groups with their terminals
 * as children, colours each terminal name by the stub's limits, and narrows the list through
 * filters in the options menu. A terminal opens a details screen with cassette and collection
 * dialogs and a restart command. agents() flattens the list into one string, so a whole listing is
 * checked with one assertion. A test edits a stub row through seed and then triggers a pull
 * refresh or a filter, so that the screen asks the stub again.
 */
package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.quadelix.tj.manager.StubServerRule.dialogText;
import static app.quadelix.tj.manager.StubServerRule.open;
import static app.quadelix.tj.manager.StubServerRule.pull;
import static app.quadelix.tj.manager.StubServerRule.started;
import static app.quadelix.tj.manager.StubServerRule.text;

import android.app.Dialog;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.quadelix.tj.manager.activity.terminals.MonitoringActivity;
import app.quadelix.tj.manager.activity.terminals.MonitoringDetailsActivity;
import app.quadelix.tj.manager.model.tree.Node;
import app.quadelix.tj.manager.model.tree.TerminalItem;

@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private MonitoringActivity monitoring;
    private ExpandableListView list;

    @Before
    public void openMonitoring() {
        monitoring = open(StubServerRule.main(), R.id.btnMonitoring, MonitoringActivity.class);
        list = monitoring.findViewById(R.id.listviewMonitoring);
    }

    /**
     * Each group becomes its name, a colon and its terminal ids: "Агент Север: 7001 7002; ", or
     * "Агент Восток:; " when a group has no terminals.
     */
    private String agents() {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder names = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            names.append(((Node) adapter.getGroup(g)).getName()).append(':');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                names.append(' ').append(((TerminalItem) adapter.getChild(g, c)).getTermId());
            }
            names.append("; ");
        }
        return names.toString();
    }

    /**
     * Builds a new child view and reads the colour of its terminal name, which is how the limit
     * state is shown.
     */
    private int nameColour(int group, int child) {
        return ((TextView) list.getExpandableListAdapter().getChildView(group, child, false, null, list)
                .findViewById(R.id.monitoring_terminal_name)).getCurrentTextColor();
    }

    private int colour(int id) {
        return monitoring.getResources().getColor(id);
    }

    /** Opens the terminal at that flat position of the list. */
    private MonitoringDetailsActivity terminal(int position) {
        // Group rows count in the flat position. In the first listing, 0 is ООО Квадро Сервис, 1
        // is 7005, 2 is Агент Север, 3 is 7001 and 4 is 7002.
        list.performItemClick(null, position, 0);
        // started checks that MonitoringDetailsActivity was the activity started, and returns it.
        return started(monitoring, MonitoringDetailsActivity.class);
    }

    /** Picks the filter in the menu. */
    private void filter(int itemId) {
        shadowOf(monitoring).clickMenuItem(itemId);
        // Lets the filtered request and the list rebuild finish before the caller reads the list.
        StubServerRule.idle();
    }

    @Test
    public void listsTheAgentsTerminalsMarkedByTheLimitsAndAPullRefreshesThem() throws Exception {
        assertEquals("ООО Квадро Сервис: 7005; Агент Север: 7001 7002; Агент Юг: 7003; Агент Восток:; Точка Центр: 7004; ",
                agents());
        // Child 1 of group 1 is 7002, shown in the no-connection colour; its neighbour 7001 is
        // not.
        assertEquals(colour(R.color.m_txt_noconnection), nameColour(1, 1));
        assertTrue(nameColour(1, 0) != colour(R.color.m_txt_noconnection));

        // After the pull, 7001 turns to the no-payment colour, so the refresh rereads the changed
        // row.
        stub.seed("terminals", "termid", 7001).put("la", 5).put("lp", 200);
        pull(monitoring, R.id.swiperefreshmonitoring);
        assertEquals(colour(R.color.m_txt_nopayment), nameColour(1, 0));
        // The refresh indicator must be off once the new data is shown.
        assertFalse(((SwipeRefreshLayout) monitoring.findViewById(R.id.swiperefreshmonitoring)).isRefreshing());
    }

    @Test
    public void eachFilterShowsOnlyItsTerminals() throws Exception {
        // Each filter is a new query, so groups with no matching terminal drop out of the listing.
        filter(R.id.action_monitoring_filter_noconn);
        assertEquals("Агент Север: 7002; Точка Центр: 7004; ", agents());
        // No payment for 200 minutes, over the limit of 120, though it answers: only this filter takes it.
        stub.seed("terminals", "termid", 7003).put("lp", 200);
        filter(R.id.action_monitoring_filter_notxn);
        assertEquals("Агент Север: 7002; Агент Юг: 7003; Точка Центр: 7004; ", agents());
        filter(R.id.action_monitoring_filter_jammed);
        assertEquals("Агент Юг: 7003; ", agents());
        filter(R.id.action_monitoring_filter_inactive);
        assertEquals("Точка Центр: 7004; ", agents());
    }

    @Test
    public void aTerminalShowsItsDetailsAndItsCassetteAndLastCollection() {
        // Position 4 is terminal 7002, as traced in the terminal helper.
        MonitoringDetailsActivity details = terminal(4);
        assertEquals("Т-7002 Вокзал", text(details, R.id.tm_txt_termname_val));
        assertEquals("Худжанд, ул. Вокзальная 1", text(details, R.id.tm_txt_address_val));
        assertEquals(colour(R.color.m_txt_noconnection),
                ((TextView) details.findViewById(R.id.tm_txt_lastresponse)).getCurrentTextColor());

        // The total cassette amount opens a dialog with 4 rows in its notes table.
        details.findViewById(R.id.tm_txt_total_cassete_amount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(4, ((TableLayout) dialog.findViewById(R.id.collection_result_notes_table)).getChildCount());
        dialog.dismiss();
        // The last collection's dialog has 5 rows of notes and 4 rows of coins.
        details.findViewById(R.id.tm_txt_total_inc_amount).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(5, ((TableLayout) dialog.findViewById(R.id.collection_result_notes_table)).getChildCount());
        assertEquals(4, ((TableLayout) dialog.findViewById(R.id.collection_result_coins_table)).getChildCount());
    }

    @Test
    public void aJustCollectedTerminalWhoseBoardSendsNoSerialShowsAllItsDetails() throws Exception {
        // Empty bills and coins, and a bvdata with nothing after its semicolon, must still fill
        // every field.
        stub.seed("terminals", "termid", 7002).put("bills", "").put("coins", "").put("bvdata", "2.14;");
        MonitoringDetailsActivity details = terminal(4);
        // With no bills the cassette shows 0 notes and an amount of 0,00, with a decimal comma.
        assertEquals("0/0,00", text(details, R.id.tm_txt_cassete_notes));
        assertEquals("2.14", text(details, R.id.tm_txt_bvfirmware_val));
        // The text after the semicolon in bvdata is the serial, so here it is empty while 2.14 is
        // the firmware.
        assertEquals("", text(details, R.id.tm_txt_bvserial_val));
        assertEquals("Худжанд, ул. Вокзальная 1", text(details, R.id.tm_txt_address_val));
    }

    @Test
    public void restartIsSentAndRecordedForTheTerminal() throws Exception {
        MonitoringDetailsActivity details = terminal(4);
        shadowOf(details).clickMenuItem(R.id.action_monitoring_details_restart);
        StubServerRule.idle();
        assertEquals("Команда отправлена", dialogText());
        // The stub records each command it gets, so the list shows exactly one was sent for 7002.
        JSONArray commands = stub.server.data.getJSONArray("commands");
        assertEquals(1, commands.length());
        assertEquals(7002, commands.getJSONObject(0).getInt("termid"));
        assertEquals(4, commands.getJSONObject(0).getInt("cmd"));
    }
}
