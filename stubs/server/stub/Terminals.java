package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

/**
 * The stub server's terminal endpoints: the collections report, the monitoring of the agent's
 * terminals, one terminal's details, and commands to a terminal. No terminal is commanded: the
 * command is recorded in the "commands" array.
 */
class Terminals {

    private final StubServer server;

    Terminals(StubServer server) {
        this.server = server;
    }

    /**
     * The collections between date1 and date2, by the terminal's date (datetype 1) or the server's,
     * of the agent asked (with its agents when agenttree is 1) within the logged-in agent's tree,
     * and of the terminal asked.
     */
    JSONObject collections(StubServer.Request r) throws Exception {
        Set<Integer> agents = "1".equals(r.get("agenttree")) ? server.tree(r.getInt("agentid", 0)) : new HashSet<>();
        agents.add(r.getInt("agentid", 0));
        agents.retainAll(server.tree(r.account.getInt("agentid")));
        int terminal = r.getInt("terminalid", 0);
        String dateField = r.getInt("datetype", 1) == 1 ? "incassated" : "incassatedserver";
        JSONArray list = new JSONArray();
        JSONArray all = server.data.getJSONArray("collections");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            JSONObject t = server.find("terminals", "termid", c.getInt("termid"));
            String date = c.getString(dateField);
            if (!agents.contains(t.getInt("agentid")) || terminal != 0 && terminal != t.getInt("termid")
                    || date.compareTo(r.get("date1")) < 0 || date.compareTo(r.get("date2")) > 0) {
                continue;
            }
            list.put(new JSONObject().put("id", c.getInt("id")).put("agentid", t.getInt("agentid"))
                    .put("termid", t.getInt("termid")).put("termname", t.getString("termname"))
                    .put("bills", c.getString("bills")).put("billscount", count(c.getString("bills")))
                    .put("billssum", sum(c.getString("bills")))
                    .put("coins", c.getString("coins")).put("coinscount", count(c.getString("coins")))
                    .put("coinssum", sum(c.getString("coins")))
                    .put("checkamount", c.getDouble("checkamount")).put("manual", c.getInt("manual"))
                    .put("comment", c.getString("comment")).put("user", c.getString("user"))
                    .put("incassated", c.getString("incassated")).put("incassatedserver", c.getString("incassatedserver")));
        }
        return StubServer.result(0).put("payable", server.agentOf(r).getDouble("balance")).put("collections", list);
    }

    /**
     * The logged-in agent's agents and their terminals that pass the filter: all, notxn and noconn
     * (minutes since the last payment or activity over the limit), jammed (a bill validator error),
     * inactive (switched off). Under a filter only the agents with such terminals are listed.
     */
    JSONObject monitor(StubServer.Request r) throws Exception {
        JSONObject settings = server.data.getJSONObject("settings");
        String filter = r.get("filter");
        Set<Integer> mine = server.tree(r.account.getInt("agentid"));
        JSONArray agents = new JSONArray();
        JSONArray terminals = new JSONArray();
        JSONArray allAgents = server.data.getJSONArray("agents");
        JSONArray allTerminals = server.data.getJSONArray("terminals");
        for (int i = 0; i < allAgents.length(); i++) {
            JSONObject a = allAgents.getJSONObject(i);
            if (!mine.contains(a.getInt("agentid"))) {
                continue;
            }
            boolean listed = "all".equals(filter);
            for (int j = 0; j < allTerminals.length(); j++) {
                JSONObject t = allTerminals.getJSONObject(j);
                boolean passes = "all".equals(filter)
                        || "notxn".equals(filter) && t.getInt("lp") > settings.getInt("notxn")
                        || "noconn".equals(filter) && t.getInt("la") > settings.getInt("noconn")
                        || "jammed".equals(filter) && t.getInt("has_cc_errors") == 1
                        || "inactive".equals(filter) && t.getInt("status") == 0;
                if (t.getInt("agentid") != a.getInt("agentid") || !passes) {
                    continue;
                }
                listed = true;
                terminals.put(new JSONObject().put("termid", t.getInt("termid")).put("agentid", t.getInt("agentid"))
                        .put("termname", t.getString("termname")).put("status", t.getInt("status"))
                        .put("last_activity", t.getInt("la")).put("last_payment", t.getInt("lp"))
                        .put("cassete_is_full", t.getInt("cassete_is_full")).put("bills", count(t.getString("bills")))
                        .put("has_cc_warnings", t.getInt("has_cc_warnings")).put("has_cc_errors", t.getInt("has_cc_errors"))
                        .put("has_p_warnings", t.getInt("has_p_warnings")).put("has_p_errors", t.getInt("has_p_errors"))
                        .put("cc_status", t.getString("cc_status")).put("p_status", t.getString("p_status")));
            }
            if (listed) {
                agents.put(new JSONObject().put("agentid", a.getInt("agentid")).put("agentname", a.getString("agentname"))
                        .put("balance", a.getDouble("balance")).put("creditlimit", a.getDouble("overdraft"))
                        .put("payable", a.getDouble("balance")));
            }
        }
        return StubServer.result(0).put("payable", server.agentOf(r).getDouble("balance"))
                .put("msgcount", server.unread(server.agentOf(r)))
                .put("noconn", settings.getInt("noconn")).put("notxn", settings.getInt("notxn"))
                .put("notxnsuspect", settings.getInt("notxnsuspect"))
                .put("agents", agents).put("terminals", terminals);
    }

    /** One terminal of the agent's tree: its state, cassette and last collection. */
    JSONObject details(StubServer.Request r) throws Exception {
        JSONObject t = terminal(r);
        if (t == null) {
            return StubServer.result(4);
        }
        JSONObject settings = server.data.getJSONObject("settings");
        JSONObject out = new JSONObject();
        for (String key : new String[]{"bvdata", "clientver", "bills", "coins", "contactnumbers", "bvmodel", "cc_status",
                "city", "address", "landmark", "sim_operator", "sim_no", "sim_imsi", "sim_balance", "sim_traffic",
                "internet_packet", "sim_signal", "la", "lp", "cassete_is_full", "has_cc_warnings", "has_cc_errors"}) {
            out.put(key, t.get(key));
        }
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        LocalDateTime now = LocalDateTime.now(ZoneOffset.ofHours(5));
        out.put("last_activity", now.minusMinutes(t.getInt("la")).format(format))
                .put("last_payment", now.minusMinutes(t.getInt("lp")).format(format))
                .put("bills_ct", count(t.getString("bills")));
        JSONObject last = null;
        JSONArray all = server.data.getJSONArray("collections");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.getInt("termid") == t.getInt("termid")
                    && (last == null || c.getString("incassated").compareTo(last.getString("incassated")) > 0)) {
                last = c;
            }
        }
        out.put("inc_bills", last == null ? "0:0" : last.getString("bills"))
                .put("inc_coins", last == null ? "0:0" : last.getString("coins"))
                .put("date_incassated", last == null ? "" : last.getString("incassated").substring(0, 16));
        return StubServer.result(0).put("payable", server.agentOf(r).getDouble("balance"))
                .put("msg", server.find("status_codes", "statuscode", 0).getString("desc"))
                .put("bvfirmware", settings.getString("bvfirmware")).put("clientver", settings.getString("clientver"))
                .put("noconn", settings.getInt("noconn")).put("notxn", settings.getInt("notxn"))
                .put("simsignal", settings.getInt("simsignal"))
                .put("terminal", new JSONArray().put(out));
    }

    /** Records the command (15 config, 4 restart, 5 shutdown) for a terminal of the agent's tree. */
    JSONObject command(StubServer.Request r) throws Exception {
        JSONObject t = terminal(r);
        if (t == null) {
            return StubServer.result(4);
        }
        server.data.getJSONArray("commands").put(new JSONObject().put("termid", t.getInt("termid"))
                .put("cmd", r.getInt("cmd", 0)).put("login", r.account.getString("login"))
                .put("timestamp", r.get("timestamp")));
        return StubServer.result(0).put("payable", server.agentOf(r).getDouble("balance"));
    }

    /** The terminal "mtermid" when it belongs to the logged-in agent's tree, else null. */
    private JSONObject terminal(StubServer.Request r) throws Exception {
        JSONObject t = server.find("terminals", "termid", r.getInt("mtermid", 0));
        return t != null && server.tree(r.account.getInt("agentid")).contains(t.getInt("agentid")) ? t : null;
    }

    /** The number of notes or coins in a "value:count;..." list; an empty list holds none. */
    private static int count(String items) {
        int n = 0;
        for (String item : items.split(";")) {
            if (item.isEmpty()) {
                continue;
            }
            n += Integer.parseInt(item.split(":")[1]);
        }
        return n;
    }

    /** Their sum. */
    private static double sum(String items) {
        double s = 0;
        for (String item : items.split(";")) {
            if (item.isEmpty()) {
                continue;
            }
            s += Integer.parseInt(item.split(":")[0]) * Integer.parseInt(item.split(":")[1]);
        }
        return s;
    }
}
