/*
 * Stand-in for the platform server: the SDK's platform server cannot be had, so this
 * small in-memory server answers the SDK on loopback, with the platform's envelope
 * {"code":1,"msg":"...","time":"<unix seconds>","data":...} (code 1 = success) on the paths
 * POST /v2.<Controller>/<action> (JSON body), and stands in for the DingTalk robot on /robot/send
 * and for the pay channels' H5 page on GET /pay/page?orderid=<id> (PayPage).
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=server.StandInServer [-Dexec.args=<port>]
 * Tests: StandInServer s = StandInServer.start(0); s.baseUrl(); s.store; s.stop();
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.v2.Activity;
import server.v2.Captcha;
import server.v2.Coin;
import server.v2.Game;
import server.v2.Gift;
import server.v2.Voucher;
import server.v2.Pay;
import server.v2.HongBao;
import server.v2.Order;
import server.v2.Message;
import server.v2.Service;
import server.v2.User;
import server.v2.Role;
import server.v2.Sms;

public final class StandInServer {
    /** The port the shipped manifest points the SDK at. */
    public static final int DEFAULT_PORT = 8765;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern PATH = Pattern.compile("/(v2\\.\\w+)/(\\w+)");

    /** Every controller of /v2.<Name>/<action>, one class each in server.v2: a feature adds its own here. */
    private static Controller[] controllers(Store store) {
        return new Controller[]{new Game(store), new User(store), new Sms(store), new Role(store), new Pay(store), new Gift(store), new Voucher(store),
                new Message(store), new Service(store), new Activity(store), new Order(store), new Coin(store)};
    }

    /** All state of this server; test code may read and change it (lock it for more than one step). */
    public final Store store;
    private final HttpServer http;
    private final Map<String, Controller> routes = new HashMap<>();

    private StandInServer(int port) throws IOException {
        store = new Store(Store.load());
        for (Controller controller : controllers(store)) {
            routes.put(controller.path(), controller);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::platform);
        http.createContext("/robot/send", new Robot(store));
        http.createContext("/pay/page", new PayPage(store));
        // the red-packet server's bodies travel signed and encrypted
        http.createContext("/v2.HongBao/", new SealedRoute(new HongBao(store)));
        http.createContext(Captcha.PATH, new Captcha(store));
        http.start();
        store.baseUrl = baseUrl();
    }

    /** Starts a server on 127.0.0.1 at the given port (0: a free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** http://127.0.0.1:<port>, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in platform server: " + server.baseUrl());
    }

    private void platform(HttpExchange exchange) throws IOException {
        Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
        Controller.Action action = m.matches() && routes.containsKey(m.group(1))
                ? routes.get(m.group(1)).action(m.group(2)) : null;
        if (action == null || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, action == null ? 404 : 405, null);
            return;
        }
        int status = 200;
        JsonObject reply;
        try {
            JsonElement body = JsonParser.parseString(read(exchange));
            if (!body.isJsonObject()) {
                throw new JsonParseException("not an object");
            }
            synchronized (store) {
                reply = envelope(1, "成功", action.run(body.getAsJsonObject()));
            }
        } catch (JsonParseException e) {
            reply = envelope(0, "请求数据格式错误", null);
        } catch (ApiError e) {
            reply = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = envelope(0, "服务器内部错误", null);
        }
        log(exchange.getRequestURI().getPath() + " -> " + reply.get("code") + " " + reply.get("msg").getAsString());
        send(exchange, status, reply);
    }

    private static JsonObject envelope(int code, String msg, Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        envelope.add("data", GSON.toJsonTree(data));
        return envelope;
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    static String read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Sends the JSON reply, or an empty body when it is null. */
    static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] bytes = reply == null ? new byte[0] : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
