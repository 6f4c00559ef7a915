package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stub server's agents' balances and commissions endpoints. An account reaches its own agent
 * and the agents below it; any other agent is refused with 4.
 *
 * An agent's commission for a month is each service's tc percent of the month's completed
 * (pstate 1) payments at the agent's own terminals. Its award status is 0 (computed) until the
 * award is transferred, which records it in the seed's "awards" with status 2 (paid).
 */
class Agents {

    static final int ACCESS_DENIED = 4;
    /** An amount not above zero, or a repayment beyond the debt. */
    static final int BAD_AMOUNT = 1010;
    /** An amount beyond what the giving agent can spend. */
    static final int NO_FUNDS = 1011;
    /** An award transferred before. */
    static final int ALREADY_PAID = 1012;

    private final StubServer server;

    Agents(StubServer server) {
        this.server = server;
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
        JSONObject own = server.agentOf(r);
        return StubServer.result(0).put("agents", list)
                .put("payable", own.getDouble("balance"))
                .put("msgcount", server.unread(own));
    }

    /** getagent.php: one agent with its balances. */
    JSONObject agent(StubServer.Request r) throws Exception {
        JSONObject agent = owned(r, r.getInt("agentid", 0));
        if (agent == null) {
            return StubServer.result(ACCESS_DENIED);
        }
        return Accounts.agentBalances(agent).put("result", 0)
                .put("payable", server.agentOf(r).getDouble("balance"));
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

    /** getagents-commissions.php: each sub-agent's award for the month and its status. */
    JSONObject commissions(StubServer.Request r) throws Exception {
        JSONObject parent = owned(r, r.getInt("agentid", 0));
        if (parent == null) {
            return StubServer.result(ACCESS_DENIED);
        }
        int month = r.getInt("month", 0);
        int year = r.getInt("year", 0);
        JSONArray list = new JSONArray();
        for (JSONObject a : children(parent)) {
            JSONObject row = new JSONObject();
            for (String key : new String[]{"agentid", "agentname", "address", "cityname", "citynameTJ", "citynameEN", "la"}) {
                row.put(key, a.get(key));
            }
            list.put(row.put("award", award(a, month, year, null)).put("awardstatus", awardStatus(a, month, year)));
        }
        JSONObject own = server.agentOf(r);
        return StubServer.result(0).put("agents", list)
                .put("payable", own.getDouble("balance"))
                .put("msgcount", server.unread(own));
    }

    /** getagent-commissions.php: one agent's award for the month, service by service. */
    JSONObject commission(StubServer.Request r) throws Exception {
        JSONObject agent = owned(r, r.getInt("agentid", 0));
        if (agent == null) {
            return StubServer.result(ACCESS_DENIED);
        }
        int month = r.getInt("month", 0);
        int year = r.getInt("year", 0);
        JSONArray services = new JSONArray();
        return StubServer.result(0)
                .put("agentid", agent.getInt("agentid"))
                .put("award", award(agent, month, year, services))
                .put("awardstatus", awardStatus(agent, month, year))
                .put("services", services)
                .put("payable", server.agentOf(r).getDouble("balance"));
    }

    /** agent-commission-transfer.php: pays the month's award into the agent's balance, once. */
    JSONObject transfer(StubServer.Request r) throws Exception {
        JSONObject agent = owned(r, r.getInt("agentid", 0));
        if (agent == null) {
            return StubServer.result(ACCESS_DENIED);
        }
        int month = r.getInt("month", 0);
        int year = r.getInt("year", 0);
        if (awardStatus(agent, month, year) == 2) {
            return StubServer.result(ALREADY_PAID);
        }
        double award = award(agent, month, year, null);
        add(agent, "balance", award);
        server.data.getJSONArray("awards").put(new JSONObject().put("agentid", agent.getInt("agentid"))
                .put("month", month).put("year", year).put("award", award).put("status", 2));
        return StubServer.result(0)
                .put("award", award)
                .put("awardstatus", 2)
                .put("balance", agent.getDouble("balance"))
                .put("payable", server.agentOf(r).getDouble("balance"));
    }

    /**
     * The agent's commission for the month. With a list given, adds to it a row per service: its
     * names, the turnover, the rate and the commission.
     */
    private double award(JSONObject agent, int month, int year, JSONArray services) throws Exception {
        String period = String.format(Locale.US, "%04d-%02d", year, month);
        Map<Integer, Double> turnover = new TreeMap<>();
        JSONArray payments = server.data.getJSONArray("payments");
        for (int i = 0; i < payments.length(); i++) {
            JSONObject p = payments.getJSONObject(i);
            JSONObject terminal = server.find("terminals", "termid", p.getInt("termid"));
            if (p.getInt("pstate") == 1 && p.getString("datecreated").startsWith(period)
                    && terminal != null && terminal.getInt("agentid") == agent.getInt("agentid")) {
                turnover.merge(p.getInt("srvid"), p.getDouble("amount"), Double::sum);
            }
        }
        double total = 0;
        for (Map.Entry<Integer, Double> e : turnover.entrySet()) {
            JSONObject service = server.find("services", "srvid", e.getKey());
            double commission = Math.round(e.getValue() * service.getDouble("tc")) / 100.0;
            total += commission;
            if (services != null) {
                services.put(new JSONObject().put("srvid", e.getKey())
                        .put("servicename", service.getString("servicename"))
                        .put("servicenameTJ", service.getString("servicenameTJ"))
                        .put("servicenameEN", service.getString("servicenameEN"))
                        .put("amount", e.getValue())
                        .put("tc", service.getDouble("tc"))
                        .put("commission", commission));
            }
        }
        return Math.round(total * 100) / 100.0;
    }

    /** 2 when the month's award was transferred, else 0. */
    private int awardStatus(JSONObject agent, int month, int year) throws Exception {
        JSONArray awards = server.data.getJSONArray("awards");
        for (int i = 0; i < awards.length(); i++) {
            JSONObject a = awards.getJSONObject(i);
            if (a.getInt("agentid") == agent.getInt("agentid") && a.getInt("month") == month && a.getInt("year") == year) {
                return a.getInt("status");
            }
        }
        return 0;
    }

    /** The agent, when it is the account's own agent or one below it; else null. */
    private JSONObject owned(StubServer.Request r, int agentid) throws Exception {
        return server.tree(r.account.getInt("agentid")).contains(agentid)
                ? server.find("agents", "agentid", agentid) : null;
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
