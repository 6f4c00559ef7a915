package app.quadelix.tj.manager.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.globals;

/**
 * Login form. A successful login stores the credentials and returns RESULT_OK to the caller.
 */
public class LoginActivity extends AppCompatActivity {

    SharedPreferences prefs;
    LoginTask task;
    String apiKey;
    String appId;
    String deviceName;
    String deviceOs;
    View formView;
    View progressView;

    private EditText loginView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        apiKey = AppHelper.getApiKey(this);
        appId = ((globals) getApplicationContext()).getAppKey();
        deviceName = AppHelper.getDeviceModel();
        deviceOs = AppHelper.getOsVersion();

        loginView = findViewById(R.id.login);
        passwordView = findViewById(R.id.password);
        passwordView.setOnEditorActionListener(new PasswordEditorActionListener(this));
        findViewById(R.id.sign_in_button).setOnClickListener(new LoginClickListener(this));
        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
    }

    /**
     * Checks that both fields are filled and starts the login task, unless one is running.
     */
    void attemptLogin() {
        if (task != null) {
            return;
        }
        loginView.setError(null);
        passwordView.setError(null);
        String login = loginView.getText().toString().trim();
        String password = passwordView.getText().toString();

        if (TextUtils.isEmpty(password)) {
            passwordView.setError(getString(R.string.error_field_required));
            passwordView.requestFocus();
        } else if (TextUtils.isEmpty(login)) {
            loginView.setError(getString(R.string.error_field_required));
            loginView.requestFocus();
        } else {
            showProgress(true);
            task = new LoginTask(this, login, password, apiKey);
            task.execute((Void) null);
        }
    }

    /**
     * Shows the progress spinner instead of the form, or the form again.
     */
    void showProgress(final boolean show) {
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        formView.animate().setDuration(duration).alpha(show ? 0 : 1)
                .setListener(new FormVisibilityListener(this, !show));
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(duration).alpha(show ? 1 : 0)
                .setListener(new ProgressVisibilityListener(this, show));
    }
}
