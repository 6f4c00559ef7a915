package app.quadelix.tj.manager.activity;

import android.preference.Preference;

class ReloadClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity settings;

    ReloadClickListener(SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new SettingsLoadTask(settings).execute();
        return true;
    }
}
