/*
 * Exercises the collection report. A form opened from the reports menu takes a date range and
 * optional agent and terminal filters, and a result screen groups the collections per agent in an
 * expandable list. The agent and terminal spinners start with a single entry and are filled only
 * after the refresh menu item reloads them, so filter tests refresh first. Each search opens a new
 * result activity from the same form, which lets one test compare the grouping before and after a
 * filter is chosen.
 */
package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.quadelix.tj.manager.StubServerRule.dialogText;
import static app.quadelix.tj.manager.StubServerRule.open;
import static app.quadelix.tj.manager.StubServerRule.text;

import android.app.AlertDialog;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.quadelix.tj.manager.activity.reports.AgentCollectionSummary;
import app.quadelix.tj.manager.activity.reports.CollectionActivity;
import app.quadelix.tj.manager.activity.reports.CollectionResultActivity;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private CollectionActivity form;

    @Before
    public void openForm() {
        form = ReportsMenuTest.form(CollectionActivity.class, 3);
    }

    private Spinner spinner(int id) {
        return form.findViewById(id);
    }

    /** Searches the given days of 2026 and returns the result list, or null when none opened. */
    private ExpandableListView search(int fromMonth, int fromDay, int toMonth, int toDay) {
        // The interval is chosen and the looper drained before the dates are picked, so anything
        // the selection changes has settled before the custom dates are set.
        spinner(R.id.rpt_collection_spinner_interval).setSelection(9);
        StubServerRule.idle();
        ReportsMenuTest.pickDate(form, R.id.rpt_collection_date1, 2026, fromMonth, fromDay);
        ReportsMenuTest.pickDate(form, R.id.rpt_collection_date2, 2026, toMonth, toDay);
        CollectionResultActivity result = open(form, R.id.rpt_collection_btn_search, CollectionResultActivity.class);
        // open returns null when no result activity starts, which is what happens for a period
        // with no collections.
        return result == null ? null : result.findViewById(R.id.listviewCollections);
    }

    private static AgentCollectionSummary group(ExpandableListView list, int position) {
        return (AgentCollectionSummary) list.getExpandableListAdapter().getGroup(position);
    }

    private static String groupText(ExpandableListView list, int group, int id) {
        // Builds a fresh, collapsed group header and reads one of its text views.
        return text(list.getExpandableListAdapter().getGroupView(group, false, null, list), id);
    }

    private void refreshTerminals() {
        shadowOf(form).clickMenuItem(R.id.action_terminals_refresh);
        StubServerRule.idle();
    }

    @Test
    public void aPeriodListsTheCollectionsPerAgentAndAnAgentOrTerminalNarrowsIt() {
        // Fills the agent and terminal spinners; without this they hold one entry each, and the
        // filters below could not be chosen.
        refreshTerminals();
        ExpandableListView list = search(11, 1, 11, 30);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // Group 0's total is notes plus coins, 1570,00 + 40,00 = 1610,00, over 3 collections;
        // amounts here use comma decimals, unlike the dot in the balance screens.
        assertEquals("Итого: 1610,00", groupText(list, 0, R.id.collection_result_agent_total_amount));
        assertEquals("Инкассаций: 3", groupText(list, 0, R.id.collection_result_agent_total_count));
        assertEquals("Купюры: 39 шт. / 1570,00", groupText(list, 0, R.id.collection_result_agent_notes_total));
        assertEquals("Монеты: 22 шт. / 40,00", groupText(list, 0, R.id.collection_result_agent_coins_total));
        assertEquals("Агент Север", group(list, 1).getAgentName());
        assertEquals(2, group(list, 1).getTotalCount());
        assertEquals("Точка Центр", group(list, 2).getAgentName());

        // Position 5 of the agent spinner narrows the result to two groups, the second being agent
        // 504; position 0 clears the filter again below.
        spinner(R.id.rpt_collection_spinner_agents).setSelection(5);
        StubServerRule.idle();
        list = search(11, 1, 11, 30);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(504, group(list, 1).getAgentId());

        spinner(R.id.rpt_collection_spinner_agents).setSelection(0);
        StubServerRule.idle();
        // The terminal spinner opens as a dialog list, so the choice is made by clicking item 2 of
        // the latest dialog, which the refresh test shows is "Т-7001 Рынок".
        spinner(R.id.rpt_collection_spinner_terminals).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        StubServerRule.idle();
        list = search(11, 1, 11, 30);
        assertEquals(1, group(list, 0).getTotalCount());
        assertEquals(531.0, group(list, 0).getTotalAmount(), 0.001);
    }

    @Test
    public void openingACollectionShowsItsDetails() {
        ExpandableListView list = search(11, 15, 11, 30);
        // With group 0 collapsed and group 1 expanded, flat position 0 is group 0, position 1 is
        // group 1, and position 2 is group 1's first collection.
        list.expandGroup(1);
        list.performItemClick(null, 2, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Т-7002 Вокзал", shadowOf(dialog).getTitle().toString());
        String details = dialogText();
        assertTrue(details, details.contains("Купюра 200 × 2\nКупюра 50 × 6\nКупюра 10 × 5\n"));
        assertTrue(details, details.contains("Сумма по чеку: 770,00"));
        assertTrue(details, details.contains("Купюроприёмник открыт вручную"));
    }

    @Test
    public void refreshingReloadsTheAgentsAndTerminals() {
        assertEquals(1, spinner(R.id.rpt_collection_spinner_agents).getAdapter().getCount());
        assertEquals(1, spinner(R.id.rpt_collection_spinner_terminals).getAdapter().getCount());
        refreshTerminals();
        assertEquals(6, spinner(R.id.rpt_collection_spinner_agents).getAdapter().getCount());
        assertEquals(6, spinner(R.id.rpt_collection_spinner_terminals).getAdapter().getCount());
        assertEquals("Т-7001 Рынок", spinner(R.id.rpt_collection_spinner_terminals).getAdapter().getItem(2).toString());
    }

    @Test
    public void aPeriodWithoutCollectionsSaysSo() {
        // January 2026 has no collections, so no result screen opens and the form shows the
        // not-found dialog instead.
        assertNull(search(1, 1, 1, 31));
        assertEquals(form.getString(R.string.dlg_txt_collections_not_found), dialogText());
    }
}
