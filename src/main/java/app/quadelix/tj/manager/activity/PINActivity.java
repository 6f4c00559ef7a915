package app.quadelix.tj.manager.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.globals;

/**
 * The PIN lock over a screen the user comes back to. The PIN stored in settings closes it; any
 * other keeps it.
 */
public class PINActivity extends AppCompatActivity {

    EditText txtPIN;
    private globals appGlobals;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        appGlobals = (globals) getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        txtPIN = findViewById(R.id.txtPIN);
        txtPIN.setOnEditorActionListener(new PinEditorActionListener(this));
    }

    public void onEnterPINClicked(View view) {
        if (txtPIN.getText().toString().equals(prefs.getString("prefs_pincode", ""))) {
            // The screen underneath restarts as this one closes: it must not ask again.
            appGlobals.setNotifyEnabled(false);
            finish();
        } else {
            txtPIN.setText("");
            AppHelper.showToast(getApplicationContext(), getString(R.string.txt_wrong_pin), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appGlobals.setNotifyEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the app rather than uncovering the locked screen.
        moveTaskToBack(true);
    }
}
