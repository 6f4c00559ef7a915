/*
 * Sends a credit or withdrawal for an agent to the server on a background thread, then refreshes
 * AgentsBalanceDetailsActivity. onPreExecute picks the message title from activity.action and
 * shows a spinner. doInBackground posts a signed request built from the activity's source and
 * target ids, selected option, operation, amount, comment and action. onPostExecute reads the new
 * balance figures from the JSON reply, shows and stores them, clears the inputs and shows a
 * success or error message under that title. The activity's resultCode and progressDialog are
 * shared with BalanceCancelListener.
 */
package app.quadelix.tj.manager.activity.agents;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.method.TextKeyListener;
import android.util.Log;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.util.AppHelper;
import app.quadelix.tj.manager.util.HttpPoster;
import app.quadelix.tj.manager.util.globals;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class AgentsBalanceTask extends AsyncTask<Void, Void, String> {

    final AgentsBalanceDetailsActivity activity;

    AgentsBalanceTask(AgentsBalanceDetailsActivity activity) {
        this.activity = activity;
        // Defaults to the credit title; onPreExecute switches it to the debit title when action is
        // "withdraw".
        title = activity.getResources().getString(R.string.dlg_title_balance_credit);
    }

    private String title;

    protected String requestBalance(Void... args) {

        String url = globals.getBaseUrl() + "/agents-balance.php";
        String errtp = "<font color='#FF0000'>"+ activity.getString(R.string.err_temp) +"</font>";
        // random 12-digit transaction id
        long tranid = (long)Math.floor(Math.random() * 900000000000L) + 100000000000L;

        Log.d("REQUEST", url);

        String data = errtp;

        try {

            // The timestamp is taken once so the signed value and the posted "timestamp" agree.
            String timestamp = AppHelper.getTimestamp();
            String signature = AppHelper.makeSignature(
                activity.prefs .getString("prefs_auth_termid", null),
                activity.prefs .getString("prefs_auth_login", null),
                activity.prefs .getString("prefs_auth_pwd", null),
                AppHelper.getApiKey(activity.getBaseContext()),
                timestamp
            );

            HashMap<String, String> postData = new HashMap<>();
            postData.put("vercode", Integer.toString(AppHelper.getVersionCode(activity.getApplicationContext())));
            postData.put("vername", AppHelper.getVersionName(activity.getApplicationContext()));
            postData.put("timestamp", timestamp);
            postData.put("locale", "RU");
            postData.put("termid", activity.prefs.getString("prefs_auth_termid", null));
            postData.put("login", activity.prefs.getString("prefs_auth_login", null));
            postData.put("sourceid", Integer.toString(activity.sourceId));
            postData.put("targetid", Integer.toString(activity.agentId));
            postData.put("childid", "");
            postData.put("bankid", Integer.toString(activity.selectedOptionId));
            postData.put("ptype", Integer.toString(activity.selectedOperation));
            postData.put("tranid", Long.toString(tranid));
            // Double.toString switches to exponent form from ten million up, so an amount of
            // 10000000 is sent as "1.0E7".
            postData.put("amount", Double.toString(activity.amount));
            postData.put("comment", activity.comment);
            postData.put("action", activity.action);
            postData.put("sign", signature);

            // the signature is derived from the password and is kept out of the log
            HashMap<String, String> logData = new HashMap<>(postData);
            logData.remove("sign");
            Log.d("REQUEST", "PostData: "+logData.toString());

            data = HttpPoster.post(activity.getApplicationContext(), url, postData);

            Log.d("RESPONSE", data);

            // A reply that isn't JSON throws here; the catch swaps in the generic error but leaves
            // resultCode at -100 from onPreExecute, so showBalanceResult takes its nonzero branch.
            JSONObject json = new JSONObject(data);

            int res = json.getInt("result");
            String msg = AppHelper.getStatusMessage(res, activity.getApplicationContext());

            Log.d("RESPONSE", Integer.toString(res) +", "+ msg);

            activity.resultCode = res;

            // On success data keeps the raw JSON, which showBalanceResult parses for the balance
            // fields.
            if (activity.resultCode == 0) {

                // If "payable" is missing once resultCode is already 0, the catch returns the
                // generic error text; showBalanceResult then fails to parse it and shows the
                // generic error from its own catch.
                double payable = json.getDouble("payable");
                AppHelper.saveBalance(payable, activity.getApplicationContext());

            } else
                data = "<font color='#FF0000'>"+msg+"</font>";

        } catch (Exception e) {
            Log.e("TASK", e.toString());
            data = "<font color='#FF0000'>"+ activity.getString(R.string.err_temp) +"</font>";
        }

        return data;
    }

    protected void showBalanceResult(String data) {

        super.onPostExecute(data);

        if (activity.progressDialog != null) {

            activity.progressDialog.dismiss();

            // res starts as the generic error and is only replaced on the branches below.
            String res = "<font color='#FF0000'>"+ activity.getString(R.string.err_temp) +"</font>";
            int upd;
            boolean empty = (data == null);
            String stitle = title;
            double amount;
            String msg;

            if (empty)
                activity.showMessage(res, stitle);
            else if (activity.resultCode != 0) {
                // data here is already a red message from requestBalance, so it gets wrapped in a
                // second font tag.
                res = "<font color='#FF0000'>"+data+"</font>";
                activity.showMessage(res, stitle);
            } else try {

                JSONObject json = new JSONObject(data);
                // All five fields are required; a missing one throws JSONException before
                // setBalance runs, and the catch shows the generic error.
                amount = json.getDouble("balance");
                double over = json.getDouble("over");
                double credit = json.getDouble("credit");
                double pending = json.getDouble("pending");
                double available = json.getDouble("available");

                activity.setBalance(amount, over, credit, pending, available);

                // The same five figures are stored for this agent through AppHelper; the returned
                // row count is only logged.
                upd = AppHelper.updateAgentBalances(activity.agentId, amount, over, credit, pending, available, activity.getApplicationContext());

                Log.d("UPDATE", "Rows updated: "+ upd);

                // With a "credit" action the message is the credit text, or the debt text when
                // selectedOperation is 12; any other action gives the withdrawal text, or the
                // repayment text when selectedOperation is 13.
                if (activity.action == "credit") {
                    msg = activity.getResources().getString(R.string.fin_txt_credit_success);
                    if (activity.selectedOperation == 12)
                        msg = activity.getResources().getString(R.string.fin_txt_debt_success);
                } else {
                    msg = activity.getResources().getString(R.string.fin_txt_withdraw_success);
                    if (activity.selectedOperation == 13)
                        msg = activity.getResources().getString(R.string.fin_txt_repayment_success);
                }

                // After a successful operation, empties the amount and comment inputs and drops
                // their focus.
                Editable text = activity.amountField.getText(); TextKeyListener.clear(text);
                text = activity.commentField.getText(); TextKeyListener.clear(text);

                activity.amountField.clearFocus(); activity.commentField.clearFocus();

                // Runs only when sourceId differs from the logged-in account's id; the title
                // becomes the account name followed by the stored "balance" preference, or "0.00"
                // if it is unset.
                if (activity.sourceId != activity.account.getId()) {
                    String authTitle = activity.account.getName() + " " + activity.prefs.getString("balance", "0.00");
                    activity.setTitle(authTitle);
                }

                res = "<font color='#008000'>" + msg + "</font>";
                activity.showMessage(res, stitle);

            } catch (JSONException e) {
                e.printStackTrace();
                res = "<font color='#FF0000'>"+ activity.getString(R.string.err_temp) +"</font>";
                activity.showMessage(res, stitle);
            }
        }
    }

    @Override
    protected String doInBackground(Void... args) { return requestBalance(args); }

    @Override
    protected void onPostExecute(String data) { showBalanceResult(data); }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Clears any code from an earlier run; requestBalance overwrites it only once the server's
        // "result" has been read.
        activity.resultCode = -100;

        if (activity.action == "withdraw")
            title = activity.getResources().getString(R.string.dlg_title_balance_debit);

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.dlg_title_balance_wait));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setCancelable(false);
        // Cancelling the dialog also cancels this task.
        activity.progressDialog.setOnCancelListener(new BalanceCancelListener(this));
        activity.progressDialog.show();
    }
}
