package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The stub server's report endpoints: payment search, kassa receipts and turnover (reports.php),
 * one receipt (receipt-details.php), a payment's rollback (rollback.php) and an account's balance
 * on a service (getbalance.php). An account sees the data of its agent and the agents below it.
 */
class Reports {

    /** Answer to an accepted rollback request. */
    static final int ROLLBACK_ACCEPTED = 321;
    /** Answer to a rollback of a payment that is not (or no longer) completed. */
    static final int ROLLBACK_REFUSED = 322;
    /** Answer to a balance check of an account the service does not know. */
    static final int UNKNOWN_ACCOUNT = 8;
    /** Answer to a request for a receipt outside the account's agents. */
    static final int FORBIDDEN = 4;

    private final StubServer server;

    Reports(StubServer server) {
        this.server = server;
    }

    JSONObject reports(StubServer.Request r) throws Exception {
        switch (r.getInt("type", 0)) {
            case 1:
                return search(r);
            case 3:
                return receipts(r);
            case 4:
                return turnover(r);
            default:
                return StubServer.result(FORBIDDEN);
        }
    }

    /** The payments of the date range and state asked (-1: all) whose account contains the text asked. */
    private JSONObject search(StubServer.Request r) throws Exception {
        int pstate = r.getInt("pstate", -1);
        String account = r.get("account") == null ? "" : r.get("account");
        int max = server.data.getJSONObject("settings").getInt("rpt_search_maxrows");
        JSONArray found = new JSONArray();
        JSONArray all = server.data.getJSONArray("payments");
        for (int i = all.length() - 1; i >= 0 && found.length() < max; i--) {
            JSONObject p = all.getJSONObject(i);
            if (visible(r, p) && (pstate == -1 || p.getInt("pstate") == pstate)
                    && p.getString("account").contains(account)) {
                JSONObject out = new JSONObject();
                for (String key : new String[]{"payid", "datecreated", "account", "account1", "account2", "srvid",
                        "amount", "amountnet", "pstate", "resultcode"}) {
                    out.put(key, p.get(key));
                }
                found.put(out);
            }
        }
        return StubServer.result(0).put("payable", server.agentOf(r).getDouble("balance")).put("payments", found);
    }

    /** Per service, the sum, net sum and count of the range's payments in the state asked. */
    private JSONObject turnover(StubServer.Request r) throws Exception {
        int pstate = r.getInt("pstate", 0);
        Map<Integer, JSONObject> rows = new LinkedHashMap<>();
        JSONArray all = server.data.getJSONArray("payments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (!visible(r, p) || p.getInt("pstate") != pstate) {
                continue;
            }
            JSONObject row = rows.get(p.getInt("srvid"));
            if (row == null) {
                JSONObject service = server.find("services", "srvid", p.getInt("srvid"));
                row = new JSONObject().put("srvid", p.getInt("srvid"))
                        .put("srvname", service.getString("servicename"))
                        .put("srvnameTJ", service.getString("servicenameTJ"))
                        .put("srvnameEN", service.getString("servicenameEN"))
                        .put("p", 0.0).put("pnet", 0.0).put("ct", 0);
                rows.put(p.getInt("srvid"), row);
            }
            row.put("p", row.getDouble("p") + p.getDouble("amount"))
                    .put("pnet", row.getDouble("pnet") + p.getDouble("amountnet"))
                    .put("ct", row.getInt("ct") + 1);
        }
        return StubServer.result(0).put("payable", server.agentOf(r).getDouble("balance"))
                .put("payments", new JSONArray(rows.values()));
    }

    /** The range's receipts to the account's agents, for the bank, type, user and agent asked (0: all). */
    private JSONObject receipts(StubServer.Request r) throws Exception {
        Set<Integer> agents = server.tree(server.agentOf(r).getInt("agentid"));
        JSONArray found = new JSONArray();
        JSONArray all = server.data.getJSONArray("receipts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (agents.contains(c.getInt("targetid")) && inRange(r, c.getString("datecreated"))
                    && matches(r, "bankid", c) && matches(r, "ptype", c) && matches(r, "userid", c)
                    && (r.getInt("targetid", 0) == 0 || r.getInt("targetid", 0) == c.getInt("targetid"))) {
                JSONObject type = server.find("ptypes", "ptype", c.getInt("ptype"));
                JSONObject bank = server.find("banks", "bankid", c.getInt("bankid"));
                found.put(new JSONObject().put("receiptid", c.getInt("receiptid"))
                        .put("datecreated", c.getString("datecreated"))
                        .put("ptype", c.getInt("ptype"))
                        .put("pname", type.getString("pname")).put("pnameTJ", type.getString("pnameTJ"))
                        .put("pnameEN", type.getString("pnameEN"))
                        .put("amount", c.getDouble("amount")).put("balance", c.getDouble("balance"))
                        .put("sourceid", c.getInt("sourceid")).put("targetid", c.getInt("targetid"))
                        .put("sourcename", agentName(c.getInt("sourceid")))
                        .put("targetname", agentName(c.getInt("targetid")))
                        .put("bankname", bank.getString("bankname")).put("banknameTJ", bank.getString("banknameTJ"))
                        .put("banknameEN", bank.getString("banknameEN")));
            }
        }
        return StubServer.result(0).put("payable", server.agentOf(r).getDouble("balance"))
                .put("parentid", server.agentOf(r).getInt("parentid")).put("receipts", found);
    }

    /** One receipt, its texts in the locale asked (a column suffix: "", "TJ" or "EN"). */
    JSONObject receiptDetails(StubServer.Request r) throws Exception {
        JSONObject c = server.find("receipts", "receiptid", r.getInt("receiptid", 0));
        if (c == null || !server.tree(server.agentOf(r).getInt("agentid")).contains(c.getInt("targetid"))) {
            return StubServer.result(FORBIDDEN).put("payable", server.agentOf(r).getDouble("balance"));
        }
        String sfx = r.get("locale") == null ? "" : r.get("locale");
        JSONObject type = server.find("ptypes", "ptype", c.getInt("ptype"));
        JSONObject bank = server.find("banks", "bankid", c.getInt("bankid"));
        JSONObject receipt = new JSONObject()
                .put("targetname", agentName(c.getInt("targetid")))
                .put("sourcename", agentName(c.getInt("sourceid")))
                .put("ptype", c.getInt("ptype")).put("sourceid", c.getInt("sourceid"))
                .put("amount", c.getDouble("amount")).put("balance", c.getDouble("balance"))
                .put("datecreated", c.getString("datecreated"))
                .put("pname" + sfx, localized(type, "pname", sfx))
                .put("bankname" + sfx, localized(bank, "bankname", sfx))
                .put("userfio", server.find("users", "userid", c.getInt("userid")).getString("name"))
                .put("comment" + sfx, localized(c, "comment", sfx));
        return StubServer.result(0).put("payable", server.agentOf(r).getDouble("balance")).put("msg", server.find("status_codes", "statuscode", 0).getString("desc"))
                .put("parentid", server.agentOf(r).getInt("parentid")).put("receipt", new JSONArray().put(receipt));
    }

    /** Asks to cancel a completed payment (action 1) or to move it to another account (action 2). */
    JSONObject rollback(StubServer.Request r) throws Exception {
        JSONObject p = server.find("payments", "payid", r.getInt("payid", 0));
        int action = r.getInt("action", 0);
        if (p == null || !visible(r, p) || p.getInt("pstate") != 1 || (action != 1 && action != 2)) {
            return StubServer.result(ROLLBACK_REFUSED);
        }
        p.put("pstate", 3).put("rollback_action", action);
        if (action == 2) {
            p.put("accountnew", r.get("accountnew")).put("srvidnew", r.getInt("srvidnew", 0));
        }
        return StubServer.result(ROLLBACK_ACCEPTED).put("payable", server.agentOf(r).getDouble("balance"));
    }

    /** The balance of an account on a service, from the seed's service_accounts. */
    JSONObject balance(StubServer.Request r) throws Exception {
        JSONArray all = server.data.getJSONArray("service_accounts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getInt("srvid") == r.getInt("srvid", 0) && a.getString("account").equals(r.get("account"))) {
                return StubServer.result(0).put("payable", server.agentOf(r).getDouble("balance"))
                        .put("balance", a.getDouble("balance"));
            }
        }
        return StubServer.result(UNKNOWN_ACCOUNT);
    }

    /** Whether a payment was made at a terminal of the account's agents within the range asked. */
    private boolean visible(StubServer.Request r, JSONObject payment) throws Exception {
        JSONObject terminal = server.find("terminals", "termid", payment.getInt("termid"));
        return server.tree(server.agentOf(r).getInt("agentid")).contains(terminal.getInt("agentid"))
                && inRange(r, payment.getString("datecreated"));
    }

    /** Whether a date (yyyy-MM-dd HH:mm:ss) lies within the request's date1 and date2, if given. */
    private static boolean inRange(StubServer.Request r, String date) {
        return (r.get("date1") == null || date.compareTo(r.get("date1")) >= 0)
                && (r.get("date2") == null || date.compareTo(r.get("date2")) <= 0);
    }

    private static boolean matches(StubServer.Request r, String field, JSONObject item) throws Exception {
        int asked = r.getInt(field, 0);
        return asked == 0 || asked == item.getInt(field);
    }

    private String agentName(int agentId) throws Exception {
        return server.find("agents", "agentid", agentId).getString("agentname");
    }

    private static String localized(JSONObject item, String field, String sfx) {
        return item.optString(field + sfx, item.optString(field));
    }
}
