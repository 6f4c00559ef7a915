package app.quadelix.tj.manager.activity;

import android.view.View;
import android.widget.TextView;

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
        activity.balanceTopView = (TextView) activity.findViewById(R.id.txtBalanceTop);
        activity.balanceView = (TextView) activity.findViewById(R.id.txtBalance);
        activity.terminalView = (TextView) activity.findViewById(R.id.txtTerminal);
        activity.agentNameView = (TextView) activity.findViewById(R.id.txtAgentname);
        Runnable runnable = new DrawerTextUpdater(this);
        activity.runOnUiThread(runnable);
        activity.infoTask = new BalanceUpdateTask(activity);
        activity.infoTask.execute(new Void[0]);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }
}
