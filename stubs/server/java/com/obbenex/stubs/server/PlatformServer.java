/*
 * A stand-in for the publisher's platform server (AK_URL: guest sign-in, BluePay top-up list,
 * orders, tracking points, Facebook invite/share/reward endpoints) and the game's info server
 * (SDKClass.m_strPostURL, answered at /info), for tests and the start run. It listens on
 * 127.0.0.1 at the port of AK_URL in the app's platform config, keeps all state in memory,
 * takes its fixed content from platform-data.json and records every request it receives.
 */
package com.obbenex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs one lazily made server per JVM through start(). Every request goes through answer, which
 * parses the body as a URL-encoded form, then, under the object's lock, appends path and form to
 * two parallel lists and picks a reply. Platform paths get a JSON object with code 1, and most
 * also get a data member, built by platformAnswer from the in-memory maps and the fixed JSON.
 * Tests read the record back with requests or log. reset empties the record and all per-account
 * state while the server keeps running on the same port.
 */
public class PlatformServer {

    /**
     * Set only when construction succeeds; later start calls return it, so the config is read and
     * the port bound once per JVM.
     */
    private static PlatformServer running;

    private final HttpServer server;
    private final String url;
    private final JsonObject data;

    /**
     * paths and forms are parallel: entry i of each belongs to the i-th request received, which
     * requests and log rely on.
     */
    private final List<String> paths = new ArrayList<String>();
    private final List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
    /**
     * Guest uid per device value; uids are handed out from 10001 upward in order of first sign-in.
     */
    private final Map<String, String> uidByDevice = new HashMap<String, String>();
    /**
     * Facebook partner uid bound to each game uid; the first binding wins.
     */
    private final Map<String, String> fbUidByUid = new HashMap<String, String>();
    /**
     * Game uids that have posted to /fb/share.
     */
    private final Set<String> shared = new HashSet<String>();
    /**
     * Rewards already handed out, keyed uid|class|type, so each key is given once.
     */
    private final Set<String> taken = new HashSet<String>();
    /**
     * Orders made since the last reset; it supplies the last digits of each order id.
     */
    private int orderCount;

    /**
     * A failure to read the config or bind the port is rethrown unchecked and leaves running null,
     * so a later call tries again.
     */
    public static synchronized PlatformServer start() {
        if (running == null) {
            try {
                running = new PlatformServer();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return running;
    }

    private PlatformServer() throws IOException {
        Properties config = new Properties();
        // The ak.config system property can point at another config file; the default path is
        // relative to the working directory.
        Reader in = new InputStreamReader(new FileInputStream(
                System.getProperty("ak.config", "src/main/assets/ak_config.properties")), StandardCharsets.UTF_8);
        config.load(in);
        in.close();
        int port = new URL(config.getProperty("AK_URL").trim()).getPort();
        url = "http://127.0.0.1:" + port;

        in = new InputStreamReader(PlatformServer.class.getResourceAsStream("/platform-data.json"), StandardCharsets.UTF_8);
        data = JsonParser.parseReader(in).getAsJsonObject();
        in.close();

        // Backlog 0 lets the system choose the connection queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Handlers run on a cached pool of daemon threads, so several requests can be handled at
        // once while answer serializes the state work, and the pool never keeps the JVM alive.
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "PlatformServer");
                t.setDaemon(true);
                return t;
            }
        }));
        // One context for every path; answer does the routing.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        // The server's dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                server.start();
            }
        });
        // Started from a daemon thread so the listening dispatcher does not keep a test JVM alive
        // after the tests end.
        starter.setDaemon(true);
        starter.start();
        try {
            // Waiting here means server.start has returned before the constructor does, so the
            // instance is listening when start() hands it out.
            starter.join();
        } catch (InterruptedException e) {
            // An interrupt is passed on by restoring the flag rather than failing construction.
            Thread.currentThread().interrupt();
        }
    }

    public String url() {
        return url;
    }

    /**
     * Forms of every recorded request to exactly this path, oldest first; each map is a copy, so
     * callers cannot change the record.
     */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(path)) {
                list.add(new LinkedHashMap<String, String>(forms.get(i)));
            }
        }
        return list;
    }

    /**
     * After this, uids restart at 10001 and order counts at 1; the bound port and the fixed data
     * stay.
     */
    public synchronized void reset() {
        paths.clear();
        forms.clear();
        uidByDevice.clear();
        fbUidByUid.clear();
        shared.clear();
        taken.clear();
        orderCount = 0;
    }

    /**
     * One line per recorded request, e.g. POST /point {uid=10001}; every request is written as
     * POST whatever its method.
     */
    public synchronized String log() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paths.size(); i++) {
            sb.append("POST ").append(paths.get(i)).append(' ').append(forms.get(i)).append('\n');
        }
        return sb.toString();
    }

    /**
     * Reads the whole body as a form whatever the method or content type; only the URI's path is
     * used, so a query string is ignored.
     */
    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Example: a=1&b=x%20y&c gives {a=1, b=x y, c=}; empty pieces from a&&b or an empty body
        // are skipped, and a repeated key keeps its last value.
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }

        int status = 200;
        String type = "application/json; charset=utf-8";
        String text;
        // Recording and replying share one lock, so the record keeps arrival order and the maps
        // never change mid-reply; the response is written after the lock is released.
        synchronized (this) {
            paths.add(path);
            forms.add(form);
            // The info server's path always answers plain ok.
            if (path.equals("/info")) {
                type = "text/plain; charset=utf-8";
                text = "ok";
            } else {
                JsonObject reply = platformAnswer(path, form);
                // Unknown paths are still recorded before getting a plain-text 404.
                if (reply == null) {
                    status = 404;
                    type = "text/plain; charset=utf-8";
                    text = "not found";
                } else {
                    text = reply.toString();
                }
            }
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length is the UTF-8 byte count, which can exceed the character count.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The answer to a platform request, or null for an unknown path. Called with the lock held. */
    private JsonObject platformAnswer(String path, Map<String, String> form) {
        // Every known path starts from code 1; only a repeated /fb/getReward changes it, to 703.
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        JsonObject d = new JsonObject();
        // uid may be absent; the maps and sets then use null as key, which HashMap and HashSet
        // accept.
        String uid = form.get("uid");
        if (path.equals("/visitors/login")) {
            String device = form.get("device");
            // A known device gets its old uid; a new one gets the next number, e.g. the third new
            // device after a reset gets 10003. A missing device field counts as one device.
            String account = uidByDevice.get(device);
            if (account == null) {
                account = String.valueOf(10001 + uidByDevice.size());
                uidByDevice.put(device, account);
            }
            d.addProperty("uid", account);
            // A fresh token on every sign-in, even for a known device.
            d.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            d.addProperty("account", "guest_" + account);
            reply.add("data", d);
        } else if (path.equals("/money")) {
            reply.add("data", data.get("money").deepCopy());
        } else if (path.equals("/order")) {
            orderCount++;
            // Millisecond time followed by the order count padded to four digits, so the 7th order
            // ends in 0007; counts beyond 9999 just make the id longer.
            d.addProperty("orderid", System.currentTimeMillis() + String.format("%04d", orderCount));
            d.addProperty("productId", form.get("product_id"));
            reply.add("data", d);
        } else if (path.equals("/point")) {
            // Recorded with the other requests; nothing else to do.
        } else if (path.equals("/fb/inviteLogin")) {
            // The first Facebook account that signs in for a game uid is bound to it.
            fbUidByUid.putIfAbsent(uid, form.get("partner_uid"));
        } else if (path.equals("/fb/index")) {
            String partnerUid = form.get("partner_uid");
            JsonObject invite = new JsonObject();
            // status 0 means partner_uid is the account bound to this uid, and 1 means otherwise
            // or that partner_uid is missing; num is that partner's invite count from the fixed
            // data.
            invite.addProperty("status", partnerUid != null && partnerUid.equals(fbUidByUid.get(uid)) ? 0 : 1);
            invite.addProperty("num", invites(partnerUid));
            // Copies are sent so the added status never alters the loaded data.
            JsonObject share = data.getAsJsonObject("share").deepCopy();
            share.addProperty("status", shared.contains(uid) ? 1 : 0);
            d.add("invite", invite);
            d.add("share", share);
            d.add("like", data.get("like").deepCopy());
            reply.add("data", d);
        } else if (path.equals("/fb/share")) {
            // Afterwards /fb/index reports share status 1 for this uid.
            shared.add(uid);
        } else if (path.equals("/fb/rewardInfo")) {
            // Invites are counted for the Facebook account bound to uid, not for a partner_uid in
            // the form; with no binding the count is 0.
            int num = invites(fbUidByUid.get(uid));
            JsonArray list = new JsonArray();
            // Each fixed reward needs type, need and rewardContent; status is "1" only when there
            // are at least need invites and the reward is untaken, e.g. need 5 with 3 invites
            // gives "0".
            for (JsonElement e : data.getAsJsonArray("rewards")) {
                JsonObject reward = e.getAsJsonObject();
                String rewardType = reward.get("type").getAsString();
                // The invite rewards are taken with class "2" (InviteRewardFragment).
                boolean canTake = num >= reward.get("need").getAsInt() && !taken.contains(uid + "|2|" + rewardType);
                JsonObject item = new JsonObject();
                item.addProperty("type", rewardType);
                item.addProperty("status", canTake ? "1" : "0");
                item.addProperty("rewardContent", reward.get("rewardContent").getAsString());
                list.add(item);
            }
            // data is an array here, unlike the objects the other paths send.
            reply.add("data", list);
        } else if (path.equals("/fb/getReward")) {
            // add is false for a key already present, so a second claim of the same uid, class and
            // type gets code 703 and no reward code; a missing class or type becomes "null" in the
            // key.
            if (taken.add(uid + "|" + form.get("class") + "|" + form.get("type"))) {
                // The first twelve hex digits of a random UUID, upper-cased.
                d.addProperty("rewardCode", UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase());
                reply.add("data", d);
            } else {
                reply.addProperty("code", 703);
            }
        } else {
            return null;
        }
        return reply;
    }

    /**
     * Invite count for a Facebook uid from the fixed invites object; a null or unlisted id gives
     * 0.
     */
    private int invites(String fbUid) {
        JsonObject counts = data.getAsJsonObject("invites");
        return fbUid != null && counts.has(fbUid) ? counts.get(fbUid).getAsInt() : 0;
    }
}
