/*
 * Refreshes the drawer header whenever the drawer opens. It looks up the header views on the
 * activity, fills them from preferences and starts a fresh balance request. Sliding, state changes
 * and closing are ignored.
 */
package app.quadelix.tj.manager.activity;

import android.view.View;

import app.quadelix.tj.manager.R;

class MainDrawerListener implements androidx.drawerlayout.widget.DrawerLayout.DrawerListener {
    final MainActivity activity;

    MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The views are looked up on every open and stored on the activity, where
        // DrawerTextUpdater and TextUpdater read them.
        activity.balanceTopView = activity.findViewById(R.id.txtBalanceTop);
        activity.balanceView = activity.findViewById(R.id.txtBalance);
        activity.terminalView = activity.findViewById(R.id.txtTerminal);
        activity.agentNameView = activity.findViewById(R.id.txtAgentname);
        // Drawer callbacks arrive on the UI thread, so runOnUiThread runs the updater right away
        // and fills the text from cached preferences.
        activity.runOnUiThread(new DrawerTextUpdater(this));
        // A new BalanceUpdateTask is made on each open because an AsyncTask instance can be
        // executed only once.
        activity.infoTask = new BalanceUpdateTask(activity);
        activity.infoTask.execute();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }
}
