/*
 * Fills the main screen's balance, terminal and agent name views from shared preferences as a
 * UI-thread Runnable. It uses the view fields that the drawer listener stored on the activity.
 */
package app.quadelix.tj.manager.activity;

import android.util.Log;

import app.quadelix.tj.manager.R;

class TextUpdater implements Runnable {
    final MainActivity activity;

    TextUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("THREAD", "Thread is running...");
        // Null-checked because the views are assigned only after the drawer has been opened once.
        if (activity.balanceTopView != null) {
            // Both balance views get the same text, such as "C 12.50" with currency text C and a
            // stored balance of 12.50.
            activity.balanceTopView.setText(activity.appGlobals.getCurrency() + " " + activity.prefs.getString("balance", "0.00"));
        }
        if (activity.balanceView != null) {
            activity.balanceView.setText(activity.appGlobals.getCurrency() + " " + activity.prefs.getString("balance", "0.00"));
        }
        if (activity.terminalView != null) {
            // The terminal label is set only while empty, so once filled it is not refreshed. A
            // missing currentagentid shows as "null".
            if (activity.terminalView.getText().toString().length() == 0) {
                activity.terminalView.setText(activity.getString(R.string.txt_agent_no) + " " + activity.prefs.getString("currentagentid", null));
            }
        }
        if (activity.agentNameView != null) {
            // The agent name is also written once, and it falls back to an empty string when
            // nothing is stored.
            if (activity.agentNameView.getText().toString().length() == 0) {
                activity.agentNameView.setText(activity.prefs.getString("currentagent", ""));
            }
        }
    }
}
