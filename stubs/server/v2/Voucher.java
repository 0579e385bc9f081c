/*
 * Stand-in for the platform server: controller v2.Voucher, the float menu's vouchers. The vouchers
 * are the data file's "vouchers" ({id, name, money, min_money, game_name, type_id, day, start_time,
 * end_time, total, content}: type_id 1 is valid from start_time to end_time, otherwise for day days
 * after it is received); each user may receive each once, and the data file's "voucher_codes"
 * ({code: voucher id}) each convert into a voucher once. What users hold is Store.vouchers.
 */
package server.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ApiError;
import server.Controller;
import server.Store;

public class Voucher extends Controller {
    public Voucher(Store store) {
        super(store);
        // The vouchers still open, with the share left and whether this user received one.
        on("list", body -> {
            String user = User.loggedIn(store, body).username;
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : store.catalogue("vouchers").getAsJsonArray()) {
                JsonObject voucher = e.getAsJsonObject();
                if (voucher.get("type_id").getAsInt() == 1 && Gift.expired(voucher)) {
                    continue;
                }
                JsonObject item = voucher.deepCopy();
                int total = voucher.get("total").getAsInt();
                item.addProperty("percentage", total == 0 ? 0 : (total - received(null, voucher)) * 100 / total);
                item.addProperty("receive", received(user, voucher) == 0 ? 1 : 2);
                items.add(item);
            }
            return page(items, body);
        });
        on("receive", body -> {
            String user = User.loggedIn(store, body).username;
            JsonObject voucher = Gift.find(store.catalogue("vouchers"), body.get("voucherId"));
            if (voucher == null || voucher.get("type_id").getAsInt() == 1 && Gift.expired(voucher)) {
                throw new ApiError("代金券不存在或已过期");
            }
            if (received(user, voucher) > 0) {
                throw new ApiError("您已领取过该代金券");
            }
            if (received(null, voucher) >= voucher.get("total").getAsInt()) {
                throw new ApiError("代金券已领完");
            }
            give(user, voucher, "receive");
            return null;
        });
        on("convert", body -> {
            String user = User.loggedIn(store, body).username;
            String code = body.has("code") ? body.get("code").getAsString().trim().toUpperCase() : "";
            JsonElement id = store.catalogue("voucher_codes").getAsJsonObject().get(code);
            if (id == null) {
                throw new ApiError("兑换码无效");
            }
            if (!store.usedVoucherCodes.add(code)) {
                throw new ApiError("兑换码已被使用");
            }
            give(user, Gift.find(store.catalogue("vouchers"), id), "convert");
            return null;
        });
        // The user's vouchers, newest first: type "1" unused, "2" used, "3" expired unused.
        on("mine", body -> {
            String user = User.loggedIn(store, body).username;
            String type = body.has("type") ? body.get("type").getAsString() : "1";
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject mine : store.vouchers.getOrDefault(user, Collections.emptyList())) {
                JsonObject item = held(store, mine);
                boolean used = !mine.get("use_time").getAsString().isEmpty();
                String state = used ? "2" : Gift.expired(item) ? "3" : "1";
                if (state.equals(type)) {
                    item.add("code", mine.get("code"));
                    item.add("use_time", mine.get("use_time"));
                    items.add(0, item);
                }
            }
            return page(items, body);
        });
    }

    /**
     * A held voucher (a record of Store.vouchers) as its catalogue entry, valid from start_time to
     * end_time ("yyyy-MM-dd"): for type_id other than 1, the day days after it was received.
     */
    public static JsonObject held(Store store, JsonObject mine) {
        JsonObject item = Gift.find(store.catalogue("vouchers"), mine.get("voucher_id")).deepCopy();
        if (item.get("type_id").getAsInt() != 1) {
            LocalDate from = LocalDate.parse(mine.get("receive_time").getAsString().substring(0, 10));
            item.addProperty("start_time", from.toString());
            item.addProperty("end_time", from.plusDays(item.get("day").getAsInt()).toString());
        }
        return item;
    }

    /** How many of the voucher the user (null: all users) received, conversions not counted. */
    private int received(String user, JsonObject voucher) {
        int n = 0;
        for (String holder : store.vouchers.keySet()) {
            for (JsonObject mine : store.vouchers.get(holder)) {
                if ((user == null || user.equals(holder)) && mine.get("voucher_id").equals(voucher.get("id"))
                        && mine.get("from").getAsString().equals("receive")) {
                    n++;
                }
            }
        }
        return n;
    }

    private void give(String user, JsonObject voucher, String from) {
        int id = 1;
        for (List<JsonObject> mine : store.vouchers.values()) {
            id += mine.size();
        }
        JsonObject mine = new JsonObject();
        mine.addProperty("id", id);
        mine.add("voucher_id", voucher.get("id"));
        mine.addProperty("code", String.format("V%08d", id));
        mine.addProperty("receive_time", LocalDateTime.now().format(Gift.TIME));
        mine.addProperty("use_time", "");
        mine.addProperty("from", from);
        store.vouchers.computeIfAbsent(user, k -> new ArrayList<>()).add(mine);
    }
}
