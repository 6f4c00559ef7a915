/*
 * Robolectric tests of the messages screen, opened from the main screen after a stub login. The
 * @Before method opens the screen and keeps its list. The helpers read a row's subject from the
 * adapter item and whether it is bold by building the row view. Search types into the search
 * field, and the list is filtered at once, since the assertions follow setText without an idle.
 */
package app.quadelix.tj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.quadelix.tj.manager.StubServerRule.dialogText;
import static app.quadelix.tj.manager.StubServerRule.open;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.quadelix.tj.manager.activity.messages.MessagesActivity;
import app.quadelix.tj.manager.model.message.Message;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private MessagesActivity messages;
    /**
     * Set anew before every test by openMessages.
     */
    private ListView list;

    @Before
    public void openMessages() {
        messages = open(StubServerRule.main(), R.id.btnMessages, MessagesActivity.class);
        list = messages.findViewById(R.id.listviewMessages);
    }

    private String subject(int position) {
        return ((Message) list.getAdapter().getItem(position)).getSubject();
    }

    private boolean bold(int position) {
        // A null convertView makes the adapter build a new row each time, so the typeface reflects
        // the message's current read state.
        TextView row = list.getAdapter().getView(position, null, list).findViewById(R.id.msglistSubject);
        // A row with no typeface counts as not bold.
        return row.getTypeface() != null && row.getTypeface().getStyle() == Typeface.BOLD;
    }

    private void search(String text) {
        ((EditText) messages.findViewById(R.id.txtSearchMessages)).setText(text);
    }

    @Test
    public void listsTheAccountsMessagesWithTheUnreadOnesBold() {
        // The seed gives three messages: the first two unread, the third read.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Плановые работы", subject(0));
        assertTrue(bold(0));
        assertTrue(bold(1));
        assertEquals("Новые тарифы", subject(2));
        assertTrue(!bold(2));
    }

    @Test
    public void searchNarrowsBySubjectAndClearingBringsAllBack() {
        // Typed in capitals yet matching "Сверка", so the filter ignores case.
        search("СВЕРКА");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Сверка за ноябрь", subject(0));
        search("");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void openingShowsTheTextAndMarksReadAndDeletingLasts() {
        // The click opens the text in a dialog and marks the message read, which unbolds row 0 at
        // once.
        shadowOf(list).performItemClick(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("В ночь на 20 декабря сервер будет недоступен с 02:00 до 04:00.", dialogText());
        assertTrue(!bold(0));

        // The negative button deletes the message, and after idle the list holds 2 rows.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StubServerRule.idle();
        assertEquals(2, list.getAdapter().getCount());
        // The search finds nothing, so the deleted message is also gone from the data the filter
        // works on, not only from the rows shown.
        search("плановые");
        assertEquals(0, list.getAdapter().getCount());
        search("");
        assertEquals(2, list.getAdapter().getCount());
        // A new visit reads the table again: the message is gone from it too.
        MessagesActivity again = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        assertEquals(2, ((ListView) again.findViewById(R.id.listviewMessages)).getAdapter().getCount());
    }
}
