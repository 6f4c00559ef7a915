package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stub server's agents' balances endpoints. An account reaches its own agent and the agents
 * below it; any other agent is refused with 4.
 */
class Agents {

    static final int ACCESS_DENIED = 4;
    /** An amount not above zero, or a repayment beyond the debt. */
    static final int BAD_AMOUNT = 1010;
    /** An amount beyond what the giving agent can spend. */
    static final int NO_FUNDS = 1011;

    private final StubServer server;
    private final Accounts accounts;

    Agents(StubServer server, Accounts accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    /** getagents.php: the requested agent's sub-agents with their balances. */
    JSONObject agents(StubServer.Request r) throws Exception {
        JSONObject parent = owned(r, r.getInt("agentid", 0));
        if (parent == null) {
            return StubServer.result(ACCESS_DENIED);
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : children(parent)) {
            list.put(Accounts.agentBalances(a));
        }
        JSONObject own = accounts.agentOf(r);
        return StubServer.result(0).put("agents", list)
                .put("payable", own.getDouble("balance"))
                .put("msgcount", accounts.unread(own));
    }

    /** getagent.php: one agent with its balances. */
    JSONObject agent(StubServer.Request r) throws Exception {
        JSONObject agent = owned(r, r.getInt("agentid", 0));
        if (agent == null) {
            return StubServer.result(ACCESS_DENIED);
        }
        return Accounts.agentBalances(agent).put("result", 0)
                .put("payable", accounts.agentOf(r).getDouble("balance"));
    }

    /**
     * agents-balance.php: moves the amount between the source and its sub-agent, the target. A
     * credit gives from the source to the target, a withdrawal the reverse; a debt (ptype 12) and
     * its repayment (ptype 13) also raise and lower the target's credit.
     */
    JSONObject balance(StubServer.Request r) throws Exception {
        JSONObject source = owned(r, r.getInt("sourceid", 0));
        JSONObject target = owned(r, r.getInt("targetid", 0));
        if (source == null || target == null || target.getInt("parentid") != source.getInt("agentid")) {
            return StubServer.result(ACCESS_DENIED);
        }
        double amount = Double.parseDouble(r.get("amount"));
        double sign = "credit".equals(r.get("action")) ? 1 : -1;
        int ptype = r.getInt("ptype", 0);
        if (amount <= 0 || ptype == 13 && amount > target.getDouble("credit")) {
            return StubServer.result(BAD_AMOUNT);
        }
        JSONObject giver = sign > 0 ? source : target;
        if (amount > Accounts.agentBalances(giver).getDouble("available")) {
            return StubServer.result(NO_FUNDS);
        }
        add(target, "balance", sign * amount);
        add(source, "balance", -sign * amount);
        if (ptype == 12 || ptype == 13) {
            add(target, "credit", sign * amount);
        }
        JSONObject t = Accounts.agentBalances(target);
        return StubServer.result(0)
                .put("balance", t.getDouble("balance"))
                .put("over", t.getDouble("overdraft"))
                .put("credit", t.getDouble("credit"))
                .put("pending", t.getDouble("pending"))
                .put("available", t.getDouble("available"))
                .put("payable", source.getDouble("balance"));
    }

    /** The agent, when it is the account's own agent or one below it; else null. */
    private JSONObject owned(StubServer.Request r, int agentid) throws Exception {
        JSONObject agent = server.find("agents", "agentid", agentid);
        for (JSONObject a = agent; a != null; a = server.find("agents", "agentid", a.getInt("parentid"))) {
            if (a.getInt("agentid") == r.account.getInt("agentid")) {
                return agent;
            }
        }
        return null;
    }

    private List<JSONObject> children(JSONObject parent) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = server.data.getJSONArray("agents");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("parentid") == parent.getInt("agentid")) {
                list.add(all.getJSONObject(i));
            }
        }
        return list;
    }

    private static void add(JSONObject agent, String field, double amount) throws Exception {
        agent.put(field, Math.round((agent.getDouble(field) + amount) * 100) / 100.0);
    }
}
