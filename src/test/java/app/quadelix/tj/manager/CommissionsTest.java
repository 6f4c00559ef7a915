package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.quadelix.tj.manager.activity.MainActivity;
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
        MainActivity main = StubServerRule.main();
        main.findViewById(R.id.btnCommissions).performClick();
        AgentsCommissionsActivity pick = Robolectric.buildActivity(AgentsCommissionsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((Spinner) pick.findViewById(R.id.spinnerMonth)).setSelection(month - 1);
        Spinner years = pick.findViewById(R.id.spinnerYear);
        for (int i = 0; i < years.getCount(); i++) {
            if (((Preset) years.getItemAtPosition(i)).getId() == year) {
                years.setSelection(i);
            }
        }
        StubServerRule.idle();
        pick.findViewById(R.id.btnCommissionsSearch).performClick();
        list = Robolectric.buildActivity(AgentsCommissionsListActivity.class,
                shadowOf(pick).getNextStartedActivity()).setup().get();
        StubServerRule.idle();
        return list.findViewById(R.id.listviewCommissions);
    }

    private AgentCommission item(ListView view, int position) {
        return (AgentCommission) view.getAdapter().getItem(position);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private double balance(int agentId) throws Exception {
        return stub.server.data.getJSONArray("agents").getJSONObject(agentId - 500).getDouble("balance");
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
        TextView amount = view.getAdapter().getView(1, null, view).findViewById(R.id.agentsComListAvailable);
        assertEquals("2.40", amount.getText().toString());
    }

    @Test
    public void theCurrentMonthIsNotReady() {
        Calendar now = Calendar.getInstance();
        ListView view = openList(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
        shadowOf(view).performItemClick(1);
        assertEquals("Комиссии за текущий месяц ещё не рассчитаны", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void anAgentsCommissionIsShownAndTransferredOnce() throws Exception {
        ListView view = openList(10, 2026);
        shadowOf(view).performItemClick(1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        AgentsCommissionsDetailsActivity details = Robolectric.buildActivity(AgentsCommissionsDetailsActivity.class, intent).setup().get();
        StubServerRule.idle();
        assertEquals("Агент Север", details.getTitle().toString());
        assertEquals("Мобильный оператор А: 50.00 × 2.00% = 1.00\nДомашний интернет: 120.00 × 1.50% = 1.80",
                text(details, R.id.txtCommissionServices));
        assertEquals("Итого: 2.80", text(details, R.id.txtCommissionAward));

        details.findViewById(R.id.btnTransfer).performClick();
        StubServerRule.idle();
        assertEquals("Комиссия переведена на баланс агента", dialogText());
        assertEquals(3203.3, balance(501), 0.001);
        shadowOf(list).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, item(view, 1).getCommissionStatus());

        details.findViewById(R.id.btnTransfer).performClick();
        StubServerRule.idle();
        assertEquals("Комиссия за этот месяц уже выплачена", dialogText());
        assertEquals(3203.3, balance(501), 0.001);
    }
}
