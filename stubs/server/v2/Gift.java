/*
 * Stand-in for the platform server: controller v2.Gift, the float menu's gifts. The gifts are the
 * data file's "gifts" ({id, title, content, description, consume_str, end_time "yyyy-MM-dd",
 * icon_url, eligibility, total}); each logged-in user may receive each gift once, and gets an
 * activation code of its own (Store.gifts).
 */
package server.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.ApiError;
import server.Controller;
import server.Store;

public class Gift extends Controller {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    public Gift(Store store) {
        super(store);
        // The gifts still open, with the share of codes left and whether this user has one.
        on("list", body -> {
            String user = User.loggedIn(store, body).username;
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : store.catalogue("gifts").getAsJsonArray()) {
                JsonObject gift = e.getAsJsonObject();
                if (expired(gift)) {
                    continue;
                }
                JsonObject item = gift.deepCopy();
                int total = gift.get("total").getAsInt();
                item.addProperty("percent", String.format(Locale.ROOT, "%.1f", total == 0 ? 0.0 : (total - handedOut(gift)) * 100.0 / total));
                item.addProperty("status", received(user, gift) == null ? "1" : "2");
                items.add(item);
            }
            return page(items, body);
        });
        on("receive", body -> {
            String user = User.loggedIn(store, body).username;
            JsonObject gift = find(store.catalogue("gifts"), body.get("giftId"));
            if (gift == null || expired(gift)) {
                throw new ApiError("礼包不存在或已过期");
            }
            if (received(user, gift) != null) {
                throw new ApiError("您已领取过该礼包");
            }
            if (gift.get("eligibility").getAsInt() != 1) {
                throw new ApiError("未达到领取条件");
            }
            if (handedOut(gift) >= gift.get("total").getAsInt()) {
                throw new ApiError("礼包已领完");
            }
            JsonObject mine = new JsonObject();
            mine.add("gift_id", gift.get("id"));
            mine.addProperty("code", newCode());
            mine.addProperty("update_time", LocalDateTime.now().format(TIME));
            store.gifts.computeIfAbsent(user, k -> new ArrayList<>()).add(mine);
            JsonObject data = new JsonObject();
            data.add("code", mine.get("code"));
            return data;
        });
        // The user's gifts, newest first: type "2" the expired ones, otherwise the valid ones.
        on("mine", body -> {
            String user = User.loggedIn(store, body).username;
            boolean wantExpired = body.has("type") && "2".equals(body.get("type").getAsString());
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject mine : store.gifts.getOrDefault(user, Collections.emptyList())) {
                JsonObject gift = find(store.catalogue("gifts"), mine.get("gift_id"));
                if (gift != null && expired(gift) == wantExpired) {
                    JsonObject item = gift.deepCopy();
                    item.add("code", mine.get("code"));
                    item.add("update_time", mine.get("update_time"));
                    items.add(0, item);
                }
            }
            return page(items, body);
        });
    }

    /** The catalogue entry whose id is id (a number or its text), or null. */
    static JsonObject find(JsonElement catalogue, JsonElement id) {
        if (id == null || id.isJsonNull()) {
            return null;
        }
        for (JsonElement e : catalogue.getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the entry's end_time ("yyyy-MM-dd", or "" for none) has passed. */
    static boolean expired(JsonObject entry) {
        String end = entry.get("end_time").getAsString();
        return !end.isEmpty() && LocalDate.parse(end).isBefore(LocalDate.now());
    }

    private JsonObject received(String user, JsonObject gift) {
        for (JsonObject mine : store.gifts.getOrDefault(user, Collections.emptyList())) {
            if (mine.get("gift_id").equals(gift.get("id"))) {
                return mine;
            }
        }
        return null;
    }

    private int handedOut(JsonObject gift) {
        int n = 0;
        for (List<JsonObject> mine : store.gifts.values()) {
            for (JsonObject m : mine) {
                if (m.get("gift_id").equals(gift.get("id"))) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A new activation code: 12 letters and digits, drawn at random. */
    private static String newCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
        }
        return code.toString();
    }
}
