/*
 * Fetches one terminal's monitoring details with a signed POST and shows them on the activity.
 * onPreExecute clears the collection snapshots, sets resultCode to -100 and creates
 * activity.progressDialog. doInBackground stores the server status in activity.resultCode and
 * returns either the raw JSON body, on status 0, or a red HTML message. onPostExecute parses that
 * body again on the UI thread, fills and colours the views, and stores TerminalCollection
 * snapshots in activity.incDetails and activity.casseteDetails. All state is shared through
 * activity fields.
 */
package app.quadelix.tj.manager.activity.terminals;

import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.CartSummary;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads details of the terminal activity.termId, fills the detail views and builds the cassette
 * and collection snapshots. resultCode carries the server status code, where 0 means
 * success.
 */
class MonitoringDetailsLoadTask extends AsyncTask<Void, Void, String> {

    /**
     * Activity whose prefs, termId and termName this task reads, and whose resultCode, limits,
     * views and snapshots it writes.
     */
    final MonitoringDetailsActivity activity;
    /**
     * True shows the blocking progress dialog and false shows the swipe spinner instead. It must
     * not be null, because onPreExecute unboxes it.
     */
    private Boolean showProgress;

    public MonitoringDetailsLoadTask(MonitoringDetailsActivity activity, Boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    /**
     * Runs off the UI thread. On status 0 it returns the response body unchanged so onPostExecute
     * can parse it again. On another status it returns the status message in red, and on any
     * exception it sets resultCode to -1 and returns the temporary error text.
     */
    protected String doInBackground(Void... notused) {
        String result;
        String reqUrl = globals.getBaseUrl() + "/terminals-monitor-details.php";
        // Built before the try so that the catch block can return it.
        String errorText = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";

        Log.d("REQUEST", reqUrl);
        try {
            String timeStamp = AppHelper.getTimestamp();
            // The same timeStamp value must also be sent in postData. The password is used only
            // inside the signature and is never posted.
            String signature = AppHelper.makeSignature(activity.prefs.getString("prefs_auth_termid", null), activity.prefs.getString("prefs_auth_login", null), activity.prefs.getString("prefs_auth_pwd", null), AppHelper.getApiKey(activity.getBaseContext()), timeStamp);

            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postData.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postData.put("timestamp", timeStamp);
            postData.put("locale", "RU");
            postData.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            // mtermid names the monitored terminal, while termid is the logged-in terminal read
            // from prefs.
            postData.put("mtermid", Integer.toString(activity.termId));
            postData.put("sign", signature);

            Log.d("REQUEST", "PostData: " + postData.toString());

            result = HttpPoster.post(activity.getApplicationContext(), reqUrl, postData);
            Log.d("RESPONSE", result);

            JSONObject data = new JSONObject(result);
            String statusMessage;

            // A missing "result" key throws here, so control goes to the catch and resultCode
            // becomes -1.
            int statusCode = data.getInt("result");
            statusMessage = AppHelper.getStatusMessage(statusCode, activity.getApplicationContext());
            // Written on the background thread. onPostExecute reads it afterwards, and
            // LogoutClickListener acts when it holds 1004.
            activity.resultCode = statusCode;
            if (activity.resultCode == 0) {
                // result keeps the whole JSON string for onPostExecute. A missing "payable" key
                // throws and turns the success into -1.
                AppHelper.saveBalance(data.getDouble("payable"), activity.getApplicationContext());
            } else {
                result = "<font color='#FF0000'>" + statusMessage + "</font>";
            }
        } catch(Exception ex) {
            Log.e("TASK", ex.toString());
            activity.resultCode = -1;
            result = errorText;
        }

        return result;
    }

    /**
     * Runs on the UI thread. It updates views and shows messages only while progressDialog is
     * non-null, but it always stops the swipe spinner at the end.
     */
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (activity.progressDialog != null) {
            // A null result is replaced by the temporary error text, and resultCode keeps whatever
            // doInBackground set.
            if (result == null) {
                result = "<font color='#FF0000'>" + activity.getString(R.string.err_temp) + "</font>";
            } else {
                // Only status 0 carries the JSON body. Any other status has already left a
                // ready-made message in result.
                if (activity.resultCode == 0) {
                    JSONObject data;

                    try {
                        String lastResponseStatus;

                        // Any exception in this block is only logged. Views filled before the
                        // failure keep their new values, and no message is shown because
                        // resultCode stays 0.
                        data = new JSONObject(result);
                        // result now holds the server's msg text, which is displayed only if
                        // resultCode is non-zero.
                        result = data.getString("msg");

                        String onlineBvFirmwareVersion = data.getString("bvfirmware");
                        String onlineClientVersion = data.getString("clientver");
                        // The server limits are kept in noConnLimit, noTxnLimit and simSignalLimit,
                        // and are compared with la, lp and sim_signal below.
                        activity.noConnLimit = data.getInt("noconn");
                        activity.noTxnLimit = data.getInt("notxn");
                        activity.simSignalLimit = data.getInt("simsignal");

                        JSONArray terminals = data.getJSONArray("terminal");

                        // Only the first element is used. An empty array throws and ends the block
                        // before any view is filled.
                        JSONObject terminal = terminals.getJSONObject(0);

                        String boardData = null;

                        // bvdata is the only optional key. Every other key read with getString or
                        // getInt throws if it is absent.
                        if (terminal.has("bvdata")) {
                            boardData = terminal.getString("bvdata");
                        }

                        String currentClientVersion = terminal.getString("clientver");
                        String currentBvFirmwareVersion = "";
                        String serialNumber = "";

                        // bvdata holds firmware and serial separated by ';', e.g. "2.1;A77" gives
                        // firmware "2.1" and serial "A77", and "2.1;" an empty serial. Without ';'
                        // both stay empty.
                        if (boardData != null && boardData.indexOf(";") != -1) {
                            // The -1 limit keeps trailing empty parts, so index 1 still exists for
                            // input such as "2.1;".
                            String[] boardDetails = boardData.split(";", -1);

                            currentBvFirmwareVersion = boardDetails[0];
                            serialNumber = boardDetails[1];
                        }

                        // Check if board firmware needs update
                        if (!onlineBvFirmwareVersion.equals(currentBvFirmwareVersion)) {
                            currentBvFirmwareVersion = currentBvFirmwareVersion + "\n" + activity.getString(R.string.txt_tm_new_version_available, onlineBvFirmwareVersion);
                            activity.boardFirmware.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_error));
                            activity.boardFirmwareValue.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_error));
                        }
                        // Check if client app needs update
                        if (!onlineClientVersion.equals(currentClientVersion)) {
                            currentClientVersion = currentClientVersion + "\n" + activity.getString(R.string.txt_tm_new_version_available, onlineClientVersion);
                            activity.appVersion.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_error));
                            activity.appVersionValue.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_error));
                        }

                        // Cassetes
                        CartSummary terminalBills = new CartSummary(terminal.getString("bills"));
                        CartSummary terminalCoins = new CartSummary(terminal.getString("coins"));
                        CartSummary terminalIncBills = new CartSummary(terminal.getString("inc_bills"));
                        CartSummary terminalIncCoins = new CartSummary(terminal.getString("inc_coins"));

                        String terminalIncDate = terminal.getString("date_incassated");

                        activity.termIdView.setText(Integer.toString(activity.termId));
                        activity.termNameView.setText(activity.termName);
                        activity.ownerPhoneView.setText(terminal.getString("contactnumbers"));

                        // String.format uses the default locale. For example, 12 notes totalling
                        // 350.5 give "12/350.50", or a comma separator in some locales.
                        activity.incNotes.setText(String.format("%d/%.2f", terminalIncBills.getCount(), terminalIncBills.getTotal()));
                        activity.incCoins.setText(String.format("%d/%.2f", terminalIncCoins.getCount(), terminalIncCoins.getTotal()));

                        activity.casseteNotes.setText(String.format("%d/%.2f", terminalBills.getCount(), terminalBills.getTotal()));
                        activity.casseteCoins.setText(String.format("%d/%.2f", terminalCoins.getCount(), terminalCoins.getTotal()));

                        activity.boardModelValue.setText(terminal.getString("bvmodel"));
                        activity.boardSerialValue.setText(serialNumber);
                        activity.boardFirmwareValue.setText(currentBvFirmwareVersion);
                        activity.appVersionValue.setText(currentClientVersion);
                        activity.boardMessageValue.setText(terminal.getString("cc_status"));

                        // The total is set only when it is positive. For example, 300.00 in bills
                        // plus 12.50 in coins gives an underlined "312.50" in the accent colour.
                        // At zero, the view keeps whatever text it had.
                        double totalIncassated = terminalIncBills.getTotal() + terminalIncCoins.getTotal();
                        if (totalIncassated > 0) {
                            activity.incTotal.setText(String.format("%.2f", totalIncassated));
                            activity.incTotal.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                            activity.incTotal.setPaintFlags(activity.incTotal.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }

                        activity.addressView.setText(terminal.getString("city") + ", " + terminal.getString("address"));
                        activity.locationView.setText(terminal.getString("landmark"));
                        activity.simOperatorValue.setText(terminal.getString("sim_operator"));
                        activity.simNoValue.setText(terminal.getString("sim_no"));
                        activity.simImsiValue.setText(terminal.getString("sim_imsi"));
                        activity.simBalanceValue.setText(terminal.getString("sim_balance"));
                        activity.simTrafficValue.setText(terminal.getString("sim_traffic"));
                        activity.simDataBundlesValue.setText(terminal.getString("internet_packet"));
                        activity.simSignalValue.setText(terminal.getString("sim_signal"));

                        activity.lastResponseValue.setText(terminal.getString("last_activity"));
                        activity.lastTxnValue.setText(terminal.getString("last_payment"));

                        // casseteTotal is written here first and may be overwritten by the
                        // full-cassette branch further down.
                        double totalCollected = terminalBills.getTotal() + terminalCoins.getTotal();
                        if (totalCollected > 0) {
                            activity.casseteTotal.setText(String.format("%.2f", totalCollected));
                            activity.casseteTotal.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                            activity.casseteTotal.setPaintFlags(activity.casseteTotal.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }

                        // The check is strict. With noConnLimit 30, la 45 is flagged and la 30 is
                        // not. The formatted value is appended under last_activity.
                        if (terminal.getInt("la") > activity.noConnLimit) {
                            lastResponseStatus = activity.getString(R.string.txt_tm_no_connection_morethan, activity.formatMinutes(terminal.getInt("la")));
                            activity.lastResponseValue.setText(terminal.getString("last_activity") + "\n" + lastResponseStatus);
                            activity.lastResponseValue.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_noconnection));
                            activity.lastResponseLabel.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_noconnection));
                        }

                        // Same strict rule for lp against noTxnLimit. The formatted value is
                        // appended to last_payment.
                        if (terminal.getInt("lp") > activity.noTxnLimit) {
                            lastResponseStatus = activity.getString(R.string.txt_tm_no_txn_morethan, activity.formatMinutes(terminal.getInt("lp")));
                            activity.lastTxnValue.setText(terminal.getString("last_payment") + "\n" + lastResponseStatus);
                            activity.lastTxnValue.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_nopayment));
                            activity.lastTxnLabel.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_nopayment));
                        }

                        // This runs after the positive-total block, so a full cassette replaces
                        // that total with the bills string, bills_ct in brackets and a fixed
                        // label.
                        if (terminal.getInt("cassete_is_full") == 1) {
                            activity.casseteTotal.setText(terminal.getString("bills") + " (" + terminal.getString("bills_ct") + ") " + "Кассета заполнена");
                            activity.casseteTotal.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_error));
                            activity.casseteAmount.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_error));
                        }

                        if (terminal.getInt("has_cc_warnings") == 1) {
                            activity.boardMessageValue.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_noconnection));
                            activity.boardMessage.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_noconnection));
                        }

                        // Errors are checked after warnings, so when both flags are 1 the error
                        // colour wins.
                        if (terminal.getInt("has_cc_errors") == 1) {
                            activity.boardMessageValue.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_error));
                            activity.boardMessage.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_error));
                        }

                        // Strictly below the limit turns red. With simSignalLimit 10, signal 9 is
                        // red and 10 is not.
                        if (terminal.getInt("sim_signal") < activity.simSignalLimit) {
                            activity.simSignalValue.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_error));
                            activity.simSignal.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.m_txt_error));
                        }

                        // incDetails is built only when a collection date is present. Otherwise it
                        // stays null, as onPreExecute left it.
                        if (terminalIncDate != null && !terminalIncDate.equals("")) {
                            activity.incDate.setText(terminalIncDate);
                            activity.incDetails = new TerminalCollection(activity, activity.termId, activity.termName, terminalIncBills.getCount(), terminalIncBills.getTotal(), terminalIncCoins.getCount(), terminalIncCoins.getTotal(), terminalIncBills.getTotal() + terminalIncCoins.getTotal(), terminalIncDate, terminalIncBills.getItems(), terminalIncCoins.getItems());
                        }

                        // casseteDetails is always built after a successful parse, with an empty
                        // date and a total equal to bills plus coins.
                        activity.casseteDetails = new TerminalCollection(activity, activity.termId, activity.termName, terminalBills.getCount(), terminalBills.getTotal(), terminalCoins.getCount(), terminalCoins.getTotal(), terminalBills.getTotal() + terminalCoins.getTotal(), "", terminalBills.getItems(), terminalCoins.getItems());
                    } catch (Exception ex) {
                        Log.d("RE EX JSON", ex.toString());
                    }
                }
            }

            // Dismissed in both modes. In swipe mode the dialog was created but never shown.
            activity.progressDialog.dismiss();

            // Any non-zero code shows result, including -1 from failures. A successful load shows
            // no message.
            if (activity.resultCode != 0) {
                activity.showMessage(result);
            }
        }

        // Outside the null check, so the spinner stops after every completed run.
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Clearing both snapshots first means a failed or partial load leaves them null instead of
        // showing the previous terminal's data.
        activity.incDetails = null;
        activity.casseteDetails = null;
        // -100 marks a request as pending. doInBackground replaces it with the server code or -1.
        activity.resultCode = -100;

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.dlg_title_update_monitoring_details));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back presses and outside touches do not cancel this dialog.
        activity.progressDialog.setCancelable(false);
        // The listener dismisses this dialog and cancels this task.
        activity.progressDialog.setOnCancelListener(new MonitoringDetailsCancelListener(this));

        // In both modes progressDialog is set, which onPostExecute requires before it fills any
        // views.
        if (showProgress) {
            activity.progressDialog.show();
        } else {
            activity.swipeRefresh.setRefreshing(true);
        }
    }
}
