/*
 * Checks the extra menu, which lists a single entry with a title and an icon, and the commission
 * rates screen that entry opens. The rates screen shows categories as groups and services as
 * children, each child showing its rate as two-decimal text.
 */
package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.quadelix.tj.manager.StubServerRule.open;
import static app.quadelix.tj.manager.StubServerRule.started;
import static app.quadelix.tj.manager.StubServerRule.text;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.quadelix.tj.manager.activity.ExtraActivity;
import app.quadelix.tj.manager.activity.agents.CommissionActivity;

@RunWith(RobolectricTestRunner.class)
public class ExtraTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private ExtraActivity extra;
    private ListView list;

    @Before
    public void openExtra() {
        extra = open(StubServerRule.main(), R.id.btnExtra, ExtraActivity.class);
        list = extra.findViewById(R.id.listviewExtra);
    }

    @Test
    public void eachEntryOpensWhatItNames() {
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ставки комиссий", text(row, R.id.menulistExtraTitle));
        assertNotNull(((ImageView) row.findViewById(R.id.menulistExtraIcon)).getDrawable());
        shadowOf(list).performItemClick(0);
        // Checks only the target class of the started intent; the next test actually starts that
        // activity.
        assertEquals(CommissionActivity.class.getName(), shadowOf(extra).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commissionRatesListTheConfigsCategoriesWithTheirServicesAmounts() {
        shadowOf(list).performItemClick(0);
        CommissionActivity rates = started(extra, CommissionActivity.class);
        ExpandableListView view = rates.findViewById(R.id.listviewCommission);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        assertEquals("Интернет", text(adapter.getGroupView(1, false, null, view), R.id.textGroupCom));

        // All groups begin collapsed, so flat position 1 is group 1, and clicking it expands that
        // group.
        view.performItemClick(adapter.getGroupView(1, false, null, view), 1, adapter.getGroupId(1));
        assertTrue(view.isGroupExpanded(1));
        assertEquals(1, adapter.getChildrenCount(1));
        View child = adapter.getChildView(1, 0, true, null, view);
        assertEquals("Домашний интернет", text(child, R.id.ctvServicesCom));
        assertEquals("1.50", text(child, R.id.editCom));
        // Group 0 holds two services, the second with rate 2.00; it is read without expanding the
        // group, because the adapter builds the child view directly.
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("2.00", text(adapter.getChildView(0, 1, true, null, view), R.id.editCom));
    }
}
