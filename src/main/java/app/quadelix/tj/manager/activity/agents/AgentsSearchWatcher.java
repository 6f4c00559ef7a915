package app.quadelix.tj.manager.activity.agents;

import android.text.Editable;
import android.text.TextWatcher;

class AgentsSearchWatcher implements TextWatcher {
    final AgentsBalanceActivity activity;

    AgentsSearchWatcher(AgentsBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.adapter != null) {
            activity.adapter.filterItems(s.toString());
        }
    }
}
