package app.quadelix.tj.manager.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

public class globals extends Application {

    private Double balance = 0.0;
    private String sessionId = "";

    private String currency = "TJS";
    private Boolean notifyEnabled = true;
    private Locale locale = null;

    private int limit = 550000;

    private String appKey = "YOUR_APP_KEY";

    public static String getBaseUrl() {

        // The system property "manager.baseUrl" points the app at another server, such as the stub server in a test run.
        return System.getProperty("manager.baseUrl", "https://api.terminal-manager.example/android/manager");

    }

    public static String getBalanceUrl() {

        return getBaseUrl() + "/getbalance.php";

    }

    public static int getDatabaseVersion() {

        return 1;
    }


    public static String getDatabaseName() {

        return "Terminal";
    }


    public void setNotifyEnabled(Boolean notifyEnabled) {

        this.notifyEnabled = notifyEnabled;

    }


    public void setSessionId(String sessionId) {

        this.sessionId = sessionId;

    }


    public String getCurrency() {

        return this.currency;

    }

    public Boolean getNotifyEnabled() {

        return this.notifyEnabled;

    }

    public int getLimit() {

        return this.limit;

    }

    public String getAppKey() {

        return this.appKey;

    }

    @Override
    public void onCreate() {

        super.onCreate();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration config = getBaseContext().getResources().getConfiguration();

        //Language Settings
        String prefLang = sp.getString("prefs_setlocale", "auto");

        if (!"".equals(prefLang) && !config.locale.getLanguage().equals(prefLang) && !prefLang.equals("auto")) {

            locale = new Locale(prefLang);

            Locale.setDefault(locale);

            config.locale = locale;

            Log.d("LOCALE GLOBAL", locale.toString());

            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            getApplicationContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        }

    }

}
