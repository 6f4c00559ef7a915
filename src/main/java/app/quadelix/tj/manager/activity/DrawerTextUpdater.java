/*
 * Fills the navigation drawer's header text views from shared preferences. It is run on the UI
 * thread after MainDrawerListener has looked up the views.
 */
package app.quadelix.tj.manager.activity;

import android.util.Log;

import app.quadelix.tj.manager.R;

class DrawerTextUpdater implements Runnable {
    final MainDrawerListener owner;

    DrawerTextUpdater(MainDrawerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.d("THREAD", "Thread is running...");
        // Each view is null-checked because findViewById returns null when the id is not present.
        if (owner.activity.balanceView != null) {
            // With currency text C and no stored balance, the view shows "C 0.00".
            owner.activity.balanceView.setText(owner.activity.appGlobals.getCurrency() + " " + owner.activity.prefs.getString("balance", "0.00"));
        }
        if (owner.activity.balanceTopView != null) {
            owner.activity.balanceTopView.setText(owner.activity.appGlobals.getCurrency() + " " + owner.activity.prefs.getString("balance", "0.00"));
        }
        if (owner.activity.terminalView != null) {
            // The terminal and agent name are written only while the view is empty. Later opens
            // keep the first value even if the preferences change.
            if (owner.activity.terminalView.getText().toString().length() == 0) {
                // If currentagentid is missing, the concatenation appends the text "null".
                owner.activity.terminalView.setText(owner.activity.getString(R.string.txt_agent_no) + " " + owner.activity.prefs.getString("currentagentid", null));
            }
        }
        if (owner.activity.agentNameView != null) {
            if (owner.activity.agentNameView.getText().toString().length() == 0) {
                owner.activity.agentNameView.setText(owner.activity.prefs.getString("currentagent", ""));
            }
        }
    }
}
