/*
 * Builds the inbox from the local messages table and keeps it in step with what the user does.
 * onCreate attaches the search watcher and the click listener before showMessages first runs,
 * because showMessages reads the search text. A tap goes through MessageClickListener to
 * openMessage, which marks the message read and shows its text. The dialog's delete button goes
 * through MessageDeleteListener to deleteMessage. The adapter field is shared with
 * MessageSearchWatcher and is replaced each time showMessages reloads.
 */
package app.quadelix.tj.manager.activity.messages;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.PINActivity;
import app.quadelix.tj.manager.activity.SettingsActivity;
import app.quadelix.tj.manager.messages.MessageListAdapter;
import app.quadelix.tj.manager.model.message.Message;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.DatabaseHelper;
import app.quadelix.tj.manager.util.globals;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages the server sent, newest first, searchable by subject. A tap shows the text and
 * marks the message read; the text's dialog can delete it.
 */
public class MessagesActivity extends AppCompatActivity {

    /**
     * The application object cast to globals; its notify flag decides, with the PIN preference,
     * whether onRestart shows the PIN screen.
     */
    globals appGlobals;
    SharedPreferences prefs;
    ListView listView;
    EditText searchEdit;
    MessageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = findViewById(R.id.listviewMessages);
        searchEdit = findViewById(R.id.txtSearchMessages);
        searchEdit.addTextChangedListener(new MessageSearchWatcher(this));
        listView.setOnItemClickListener(new MessageClickListener(this));
        // Runs only after searchEdit is found, because showMessages reads its text.
        showMessages();
    }

    /**
     * Reads the local messages into the list, keeping the search text applied.
     */
    void showMessages() {
        List<Message> messages = new ArrayList<>();
        // Appended to the subject column name, so the query reads the subject column for the
        // current locale.
        String lc = AppHelper.getLocaleSuffix(this);
        try {
            SQLiteDatabase db = new DatabaseHelper(this).getReadableDatabase();
            // Rows flagged deleted are skipped; newest date comes first, and messageid orders
            // messages that share a date.
            Cursor c = db.rawQuery("SELECT messageid, subject" + lc + ", fromagent, dateadded, importance, readflag"
                    + " FROM messages WHERE deleted = 0 ORDER BY dateadded DESC, messageid DESC", null);
            while (c.moveToNext()) {
                // Columns are read by position, so the constructor's argument order must match the
                // SELECT list.
                messages.add(new Message(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getInt(4), c.getInt(5)));
            }
            c.close();
            db.close();
        } catch (Exception e) {
            // Errors are only logged; the adapter below still gets whatever rows were read before
            // the failure, possibly none.
            Log.e("SQLITE", e.toString());
        }
        // A new adapter is built on every call, so the current search text has to be applied again
        // before it is attached.
        adapter = new MessageListAdapter(this, messages);
        adapter.filterItems(searchEdit.getText().toString());
        listView.setAdapter(adapter);
    }

    /**
     * Shows the message's text and marks it read.
     */
    void openMessage(int position) {
        // The position refers to the adapter's current list, the same list the tapped row came
        // from.
        Message message = (Message) adapter.getItem(position);
        // Marked read before the dialog opens, so a reload below already sees the new read state
        // in the table.
        AppHelper.markMessageRead(message.getMessageId(), this);
        // The message text is fetched by id and rendered as HTML; the negative button carries the
        // position so the delete can act on the same row.
        new AlertDialog.Builder(this)
                .setTitle(message.getSubject())
                .setMessage(Html.fromHtml(String.valueOf(AppHelper.getMessageText(message.getMessageId(), this))))
                .setPositiveButton("OK", null)
                .setNegativeButton(R.string.btn_delete, new MessageDeleteListener(this, position))
                .show();
        // Only a message whose status was 0 triggers a reload, which rebuilds the adapter with the
        // search text still applied while the dialog stays open.
        if (message.getStatus() == 0) {
            showMessages();
        }
    }

    /**
     * Deletes the message at that position from the local table and from the list.
     */
    void deleteMessage(int position) {
        // Removes the message from storage by its id first, then drops the row from the adapter
        // without querying the table again.
        AppHelper.deleteMessage(((Message) adapter.getItem(position)).getMessageId(), this);
        adapter.removeItem(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shows the PIN screen on return only when notifications are enabled in globals and the
        // PIN switch preference is on; the preference counts as off when it is unset.
        if (appGlobals.getNotifyEnabled() && prefs.getBoolean("prefs_switch_pincode", false)) {
            startActivity(new Intent(getApplicationContext(), PINActivity.class));
        }
    }
}
