package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, which can't be had here. It serves the app's *.php endpoints on
 * 127.0.0.1 from the data in stubs/seed.json, checks each request's sign the way the app makes it,
 * and computes every answer from that data and the request.
 */
public class StubServer {

    /** The api key the app signs with before it has logged in. */
    static final String DEFAULT_API_KEY = "API_KEY_PLACEHOLDER";

    interface Endpoint {
        JSONObject handle(Request request) throws Exception;
    }

    /** One signed request: its form fields and the account that signed it. */
    static class Request {
        final Map<String, String> params;
        final JSONObject account;

        Request(Map<String, String> params, JSONObject account) {
            this.params = params;
            this.account = account;
        }

        String get(String name) {
            return params.get(name);
        }

        int getInt(String name, int fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
        }
    }

    public final JSONObject data;
    /** Per login, the api key last issued. */
    final Map<String, String> apiKeys = new HashMap<>();
    /** The logins with an open session. */
    public final Set<String> sessions = new HashSet<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;

    public StubServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8));
        Accounts accounts = new Accounts(this);
        endpoints.put("auth.php", accounts::auth);
        endpoints.put("balance.php", accounts::balance);
        endpoints.put("getconfig.php", accounts::config);
        endpoints.put("getmessages.php", accounts::messages);
        Reports reports = new Reports(this);
        endpoints.put("reports.php", reports::reports);
        endpoints.put("receipt-details.php", reports::receiptDetails);
        endpoints.put("rollback.php", reports::rollback);
        endpoints.put("getbalance.php", reports::balance);
        Terminals terminals = new Terminals(this);
        endpoints.put("terminals-collection.php", terminals::collections);
        endpoints.put("terminals-monitor.php", terminals::monitor);
        endpoints.put("terminals-monitor-details.php", terminals::details);
        endpoints.put("terminals-sendcommand.php", terminals::command);
        Agents agents = new Agents(this);
        endpoints.put("getagents.php", agents::agents);
        endpoints.put("getagent.php", agents::agent);
        endpoints.put("agents-balance.php", agents::balance);
        endpoints.put("getagents-commissions.php", agents::commissions);
        endpoints.put("getagent-commissions.php", agents::commission);
        endpoints.put("agent-commission-transfer.php", agents::transfer);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The seed file: stubs/seed.json below the project's root. */
    static File seedFile() {
        File dir = new File("").getAbsoluteFile();
        while (!new File(dir, "stubs/seed.json").exists()) {
            dir = dir.getParentFile();
        }
        return new File(dir, "stubs/seed.json");
    }

    /** The base URL the app is pointed at, with no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/android/manager";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            InputStream in = exchange.getRequestBody();
            Map<String, String> params = parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Endpoint endpoint = endpoints.get(name);
            JSONObject answer;
            if (endpoint == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            synchronized (this) {
                JSONObject account = signer(name, params);
                if (account == null) {
                    // A bad password at login is refused with 1003; any other bad sign ends the session.
                    int code = name.equals("auth.php") ? 1003 : 1004;
                    answer = result(code).put("msg", find("status_codes", "statuscode", code).getString("desc"));
                } else {
                    answer = endpoint.handle(new Request(params, account));
                }
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The account whose sign the request carries, or null. At login the app signs with its login in
     * the terminal's place and with the default api key, or the key it was last given, whichever
     * account's login gave it; later, in an open session, with the key auth.php gave.
     */
    private JSONObject signer(String name, Map<String, String> p) throws Exception {
        JSONObject account = find("accounts", "login", p.get("login"));
        if (account == null || p.get("sign") == null || p.get("timestamp") == null) {
            return null;
        }
        String login = account.getString("login");
        if (name.equals("auth.php")) {
            for (String key : apiKeys.values()) {
                if (signs(p, login, key, account)) {
                    return account;
                }
            }
            return signs(p, login, DEFAULT_API_KEY, account) ? account : null;
        }
        return sessions.contains(login) && account.getString("termid").equals(p.get("termid"))
                && signs(p, p.get("termid"), apiKeys.get(login), account) ? account : null;
    }

    private static boolean signs(Map<String, String> p, String termid, String apiKey, JSONObject account)
            throws Exception {
        return apiKey != null && p.get("sign").equals(sha1(sha1(md5(apiKey + termid + p.get("timestamp"))
                + md5(account.getString("password"))) + sha1(account.getString("login"))));
    }

    /** Issues a new api key for the account, as auth.php does at each login. */
    String newApiKey(JSONObject account) throws Exception {
        String key = UUID.randomUUID().toString().replace("-", "");
        apiKeys.put(account.getString("login"), key);
        sessions.add(account.getString("login"));
        return key;
    }

    /** The first object of the seed's array whose field has the given value, or null. */
    public JSONObject find(String array, String field, Object value) throws Exception {
        JSONArray items = data.getJSONArray(array);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (value != null && item.has(field) && item.get(field).toString().equals(value.toString())) {
                return item;
            }
        }
        return null;
    }

    /** The agent the request's account works for. */
    JSONObject agentOf(Request r) throws Exception {
        return find("agents", "agentid", r.account.getInt("agentid"));
    }

    /** The agent and all the agents below it. */
    Set<Integer> tree(int agentId) throws Exception {
        Set<Integer> ids = new HashSet<>();
        ids.add(agentId);
        JSONArray all = data.getJSONArray("agents");
        for (boolean grew = true; grew; ) {
            grew = false;
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                if (ids.contains(a.getInt("parentid")) && ids.add(a.getInt("agentid"))) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    /** The number of the agent's messages still unread. */
    int unread(JSONObject agent) throws Exception {
        int count = 0;
        JSONArray all = data.getJSONArray("messages");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (m.getInt("agentid") == agent.getInt("agentid") && m.getInt("readflag") == 0) {
                count++;
            }
        }
        return count;
    }

    static JSONObject result(int code) throws Exception {
        return new JSONObject().put("result", code);
    }

    static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    static String md5(String s) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    static String sha1(String s) throws Exception {
        return hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
