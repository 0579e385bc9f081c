/*
 * Stand-in for the platform server: all its state, in memory. The catalogue comes from the data file
 * stubs/server/data.json (read relative to the working directory, the project root); the rest is
 * what the SDK's requests leave behind. The server handles each request while holding this object's
 * lock. Billing rule: orders stay unpaid and balances 0; only a test's own call may
 * mark an order paid or credit a balance. Platform coins come from such paid top-ups alone, and a
 * game order spends its "coin_amt" of them when it is paid (v2.Pay pays one that coins cover itself).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.v2.HongBao;

public class Store {
    public static final String DATA_FILE = "stubs/server/data.json";

    private final JsonObject data;
    private volatile JsonObject notice;
    /** The start-up reports (v2.Game/startup bodies), oldest first. */
    public final List<JsonObject> startups = new CopyOnWriteArrayList<>();
    /** The text of each message the DingTalk robot got, oldest first. */
    public final List<String> robotMessages = new CopyOnWriteArrayList<>();

    Store(JsonObject data) {
        this.data = data;
        JsonElement notice = catalogue("notice");
        this.notice = notice == null ? null : notice.getAsJsonObject();
    }

    static JsonObject load() throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get(DATA_FILE));
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The data file's entry under key, or null. */
    public JsonElement catalogue(String key) {
        JsonElement value = data.get(key);
        return value == null || value.isJsonNull() ? null : value;
    }

    /** The notice shown on start, or null when there is none. */
    public JsonObject notice() {
        return notice;
    }

    /** Sets the notice; a null title clears it. */
    public void setNotice(String title, String content) {
        JsonObject next = null;
        if (title != null) {
            next = new JsonObject();
            next.addProperty("title", title);
            next.addProperty("content", content);
        }
        notice = next;
    }

    /** The accounts, oldest first (v2.User). */
    public final List<Account> accounts = new CopyOnWriteArrayList<>();

    /** One account; the phone and the real name come when they are bound and certified. */
    public static final class Account {
        public int id;
        public String username, password, token, mobile, realname, idcard;
        /** "<type>:<union id>" of an account made by a third-party login, else null. */
        public String thirdId;
        /** Exclusive coins as v2.Pay's info writes them: "0", or a test's own form of it ("0.00"). */
        public String lebi = "0";
    }

    /** The account of this username, or null. */
    public Account account(String username) {
        for (Account a : accounts) if (a.username.equals(username)) return a;
        return null;
    }

    /** The account whose session this token is, or null. */
    public Account accountByToken(String token) {
        for (Account a : accounts) if (token != null && token.equals(a.token)) return a;
        return null;
    }

    /** A new account with the next id (password null for a third-party account). */
    public Account createAccount(String username, String password) {
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.username = username;
        a.password = password;
        accounts.add(a);
        return a;
    }

    /** The server's own address, http://127.0.0.1:<port>, for the pages it links to. */
    public volatile String baseUrl;
    /**
     * The game orders made by v2.Pay/create, oldest first. Each has the keys of bean.water.OrderInfoBean
     * (orderid, game_name, logo_img, gameid, paytype, payTypeStr, amount, status: 0 unpaid, 1 paid,
     * 2 cancelled; statusStr, create_time "yyyy-MM-dd HH:mm:ss", cpStatusStr), plus "type" "1" (a game
     * order), the buyer's "username", "money" (yuan), "coin_amt" (platform coins it spends), "coupon_id",
     * "roleid", "serverid", "productname".
     */
    public final List<JsonObject> orders = new CopyOnWriteArrayList<>();
    private int orderCount;

    /** A fresh order id: the time and a running number. */
    public synchronized String newOrderId() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderCount);
    }

    /** The game order with this id, or null. */
    public synchronized JsonObject order(String orderid) {
        for (JsonObject order : orders) {
            if (order.get("orderid").getAsString().equals(orderid)) {
                return order;
            }
        }
        return null;
    }

    /**
     * Marks the unpaid order paid, spending its coins and using its voucher: for an order paid
     * through a channel only a test's own call, as the channel's payment notice would; v2.Pay for
     * one that coins cover. False when there is no such unpaid order, or the account's coins no
     * longer cover its coin part.
     */
    public synchronized boolean markOrderPaid(String orderid) {
        JsonObject order = order(orderid);
        if (order == null || order.get("status").getAsInt() != 0
                || order.has("coin_amt") && order.get("coin_amt").getAsDouble() > coins(order.get("username").getAsString())) {
            return false;
        }
        order.addProperty("status", 1);
        order.addProperty("statusStr", "已支付");
        order.addProperty("cpStatusStr", "已发货");
        for (JsonObject voucher : vouchers.getOrDefault(order.get("username").getAsString(), Collections.emptyList())) {
            if (voucher.get("id").getAsInt() == order.get("coupon_id").getAsInt()) {
                voucher.addProperty("use_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
        }
        return true;
    }

    /**
     * The paid orders that moved username's platform coins, oldest first: its top-ups (type "2" to
     * it) and its game orders that spent coins ("coin_amt").
     */
    public synchronized List<JsonObject> coinOrders(String username) {
        List<JsonObject> moves = new ArrayList<>();
        for (JsonObject order : orders) {
            if (order.get("status").getAsInt() == 1 && ("2".equals(order.get("type").getAsString())
                    ? username.equals(order.get("to_username").getAsString())
                    : username.equals(order.get("username").getAsString()) && order.get("coin_amt").getAsDouble() > 0)) {
                moves.add(order);
            }
        }
        return moves;
    }

    /** The platform coins of username: its paid top-ups less what its paid game orders spent. */
    public synchronized double coins(String username) {
        double coins = 0;
        for (JsonObject order : coinOrders(username)) {
            coins += "2".equals(order.get("type").getAsString())
                    ? order.get("money").getAsDouble() : -order.get("coin_amt").getAsDouble();
        }
        return Math.round(coins * 100) / 100.0;
    }

    /** The red-packet accounts by username (v2.HongBao). */
    public final Map<String, HongBao.Account> hongBao = new ConcurrentHashMap<>();

    /** Captcha answers by the random token the SDK drew them with (v2.Captcha), oldest first; checking one removes it. */
    public final Map<String, String> captchas = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The last SMS code sent for each use and phone, by "<type>:<phone>" (v2.Sms). */
    public final Map<String, SmsCode> smsCodes = new ConcurrentHashMap<>();
    /** Role reports (v2.Role/upload), oldest first: the body with the reporting "username" added. */
    public final List<JsonObject> roleReports = new CopyOnWriteArrayList<>();

    /** The answer of the newest captcha (what its image shows), or null. */
    public String lastCaptcha() {
        synchronized (captchas) {
            List<String> answers = new ArrayList<>(captchas.values());
            return answers.isEmpty() ? null : answers.get(answers.size() - 1);
        }
    }

    /** An SMS code and when it was sent (System.currentTimeMillis(); a test may move it back). */
    public static final class SmsCode {
        public final String code;
        public volatile long sentAt = System.currentTimeMillis();

        public SmsCode(String code) {
            this.code = code;
        }
    }

    /** The accounts whose bound phone is this one (v2.User, v2.Sms). */
    public List<Account> accountsByMobile(String phone) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts) if (phone.equals(a.mobile)) list.add(a);
        return list;
    }

    /** Gifts each user received (v2.Gift), by username, oldest first: {gift_id, code, update_time}. */
    public final Map<String, List<JsonObject>> gifts = new HashMap<>();
    /**
     * Vouchers each user holds (v2.Voucher), by username, oldest first: {id, voucher_id, code,
     * receive_time, use_time ("" while unused), from ("receive" or "convert")}.
     */
    public final Map<String, List<JsonObject>> vouchers = new HashMap<>();
    /** The data file's voucher codes that were converted already. */
    public final Set<String> usedVoucherCodes = new HashSet<>();
    /** The ids of the system messages each user has read (v2.Message), by username. */
    public final Map<String, Set<String>> readMessages = new HashMap<>();
    /** When each user last proved the bound phone for a rebind (v2.User/checkUnbindCode), by username. */
    public final Map<String, Long> unbindProved = new ConcurrentHashMap<>();
}
