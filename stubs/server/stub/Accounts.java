package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The stub server's login, balance, configuration and message endpoints.
 */
class Accounts {

    private final StubServer server;
    /** Per login, the highest message id already handed to the app. */
    private final Map<String, Integer> delivered = new HashMap<>();

    Accounts(StubServer server) {
        this.server = server;
    }

    JSONObject auth(StubServer.Request r) throws Exception {
        JSONObject agent = server.agentOf(r);
        JSONObject settings = server.data.getJSONObject("settings");
        return StubServer.result(0)
                .put("apikey", server.newApiKey(r.account))
                .put("payable", String.format(java.util.Locale.US, "%.2f", agent.getDouble("balance")))
                .put("termid", r.account.getInt("termid"))
                .put("agentid", agent.getInt("agentid"))
                .put("agent", agent.getString("agentname"))
                .put("msgcount", server.unread(agent))
                .put("rpt_search_maxrows", settings.getInt("rpt_search_maxrows"))
                .put("monitoring_balance_threshold", settings.getDouble("monitoring_balance_threshold"));
    }

    JSONObject balance(StubServer.Request r) throws Exception {
        JSONObject agent = server.agentOf(r);
        JSONObject settings = server.data.getJSONObject("settings");
        return StubServer.result(0)
                .put("msg", agent.getString("agentname") + ": "
                        + String.format(java.util.Locale.US, "%.2f", agent.getDouble("balance")) + " "
                        + settings.getString("currency"))
                .put("payable", agent.getDouble("balance"))
                .put("agent", agent.getString("agentname"))
                .put("vercode", settings.getInt("vercode"))
                .put("vername", settings.getString("vername"));
    }

    JSONObject config(StubServer.Request r) throws Exception {
        JSONObject agent = server.agentOf(r);
        JSONObject settings = server.data.getJSONObject("settings");
        JSONObject answer = StubServer.result(301);
        for (String table : new String[]{"services", "service_input_params", "banks", "ptypes", "users",
                "payment_states", "status_codes"}) {
            answer.put(table, server.data.getJSONArray(table));
        }
        JSONArray agents = new JSONArray();
        JSONArray all = server.data.getJSONArray("agents");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("parentid") == agent.getInt("agentid")) {
                agents.put(agentBalances(all.getJSONObject(i)));
            }
        }
        return answer.put("cats", server.data.getJSONArray("categories"))
                .put("agents", agents)
                .put("messages", messagesAfter(r, agent, 0))
                .put("payable", agent.getDouble("balance"))
                .put("msgcount", server.unread(agent))
                .put("noconn", settings.getInt("noconn"))
                .put("notxn", settings.getInt("notxn"))
                .put("monitoring_balance_threshold", settings.getDouble("monitoring_balance_threshold"))
                .put("rpt_search_maxrows", settings.getInt("rpt_search_maxrows"));
    }

    JSONObject messages(StubServer.Request r) throws Exception {
        JSONObject agent = server.agentOf(r);
        Integer last = delivered.get(r.account.getString("login"));
        return StubServer.result(301)
                .put("messages", messagesAfter(r, agent, last == null ? 0 : last))
                .put("payable", agent.getDouble("balance"))
                .put("msgcount", server.unread(agent));
    }

    /** The agent's messages with an id above the given one; they count as handed to the app. */
    private JSONArray messagesAfter(StubServer.Request r, JSONObject agent, int after) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray all = server.data.getJSONArray("messages");
        int last = after;
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (m.getInt("agentid") == agent.getInt("agentid") && m.getInt("messageid") > after) {
                list.put(m);
                last = Math.max(last, m.getInt("messageid"));
            }
        }
        delivered.put(r.account.getString("login"), last);
        return list;
    }

    /** An agent as the app's agents table holds it, with what it can spend. */
    static JSONObject agentBalances(JSONObject a) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"agentid", "agentname", "address", "cityname", "citynameTJ", "citynameEN",
                "balance", "overdraft", "pending", "credit", "la", "status"}) {
            out.put(key, a.get(key));
        }
        return out.put("available", a.getDouble("balance") + a.getDouble("overdraft") - a.getDouble("pending"));
    }
}
