/*
 * Stand-in for the platform server: all its state, in memory. The catalogue comes from the data file
 * stubs/server/data.json (read relative to the working directory, the project root); the rest is
 * what the SDK's requests leave behind. The server handles each request while holding this object's
 * lock. Billing rule (DESIGN.md §3): orders stay unpaid and balances 0; only a test's own call may
 * mark an order paid or credit a balance.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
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

    /** The red-packet accounts by username (v2.HongBao). */
    public final Map<String, HongBao.Account> hongBao = new ConcurrentHashMap<>();
    /** The ids of the system messages each user has read (v2.Message), by username. */
    public final Map<String, Set<String>> readMessages = new HashMap<>();
    /** When each user last proved the bound phone for a rebind (v2.User/checkUnbindCode), by username. */
    public final Map<String, Long> unbindProved = new ConcurrentHashMap<>();
}
