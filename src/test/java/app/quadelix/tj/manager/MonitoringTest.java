package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.quadelix.tj.manager.activity.MainActivity;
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
        MainActivity main = StubServerRule.main();
        main.findViewById(R.id.btnMonitoring).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        monitoring = Robolectric.buildActivity(MonitoringActivity.class, intent).setup().get();
        StubServerRule.idle();
        list = monitoring.findViewById(R.id.listviewMonitoring);
    }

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

    private int nameColour(int group, int child) {
        return ((TextView) list.getExpandableListAdapter().getChildView(group, child, false, null, list)
                .findViewById(R.id.monitoring_terminal_name)).getCurrentTextColor();
    }

    private int colour(int id) {
        return monitoring.getResources().getColor(id);
    }

    /** Opens the terminal at that flat position of the list. */
    private MonitoringDetailsActivity open(int position) {
        list.performItemClick(null, position, 0);
        Intent intent = shadowOf(monitoring).getNextStartedActivity();
        MonitoringDetailsActivity details = Robolectric.buildActivity(MonitoringDetailsActivity.class, intent).setup().get();
        StubServerRule.idle();
        return details;
    }

    @Test
    public void listsTheAgentsTerminalsMarkedByTheLimitsAndRefreshes() throws Exception {
        assertEquals("ООО Квадро Сервис: 7005; Агент Север: 7001 7002; Агент Юг: 7003; Агент Восток:; Точка Центр: 7004; ",
                agents());
        assertEquals(colour(R.color.m_txt_noconnection), nameColour(1, 1));
        assertTrue(nameColour(1, 0) != colour(R.color.m_txt_noconnection));

        JSONObject terminal = stub.server.data.getJSONArray("terminals").getJSONObject(0);
        terminal.put("la", 5).put("lp", 200);
        shadowOf(monitoring).clickMenuItem(R.id.action_monitoring_refresh);
        StubServerRule.idle();
        assertEquals(colour(R.color.m_txt_nopayment), nameColour(1, 0));
    }

    @Test
    public void eachFilterShowsOnlyItsTerminals() {
        shadowOf(monitoring).clickMenuItem(R.id.action_monitoring_filter_noconn);
        StubServerRule.idle();
        assertEquals("Агент Север: 7002; Точка Центр: 7004; ", agents());
        shadowOf(monitoring).clickMenuItem(R.id.action_monitoring_filter_jammed);
        StubServerRule.idle();
        assertEquals("Агент Юг: 7003; ", agents());
        shadowOf(monitoring).clickMenuItem(R.id.action_monitoring_filter_inactive);
        StubServerRule.idle();
        assertEquals("Точка Центр: 7004; ", agents());
    }

    @Test
    public void aTerminalShowsItsDetailsAndItsCassetteAndLastCollection() {
        MonitoringDetailsActivity details = open(4);
        assertEquals("Т-7002 Вокзал", ((TextView) details.findViewById(R.id.tm_txt_termname_val)).getText().toString());
        assertEquals("Худжанд, ул. Вокзальная 1", ((TextView) details.findViewById(R.id.tm_txt_address_val)).getText().toString());
        assertEquals(colour(R.color.m_txt_noconnection),
                ((TextView) details.findViewById(R.id.tm_txt_lastresponse)).getCurrentTextColor());

        details.findViewById(R.id.tm_txt_total_cassete_amount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(4, ((TableLayout) dialog.findViewById(R.id.collection_result_notes_table)).getChildCount());
        dialog.dismiss();
        details.findViewById(R.id.tm_txt_total_inc_amount).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(5, ((TableLayout) dialog.findViewById(R.id.collection_result_notes_table)).getChildCount());
        assertEquals(4, ((TableLayout) dialog.findViewById(R.id.collection_result_coins_table)).getChildCount());
    }

    @Test
    public void restartIsSentAndRecordedForTheTerminal() throws Exception {
        MonitoringDetailsActivity details = open(4);
        shadowOf(details).clickMenuItem(R.id.action_monitoring_details_restart);
        StubServerRule.idle();
        assertEquals("Команда отправлена", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        JSONArray commands = stub.server.data.getJSONArray("commands");
        assertEquals(1, commands.length());
        assertEquals(7002, commands.getJSONObject(0).getInt("termid"));
        assertEquals(4, commands.getJSONObject(0).getInt("cmd"));
    }
}
