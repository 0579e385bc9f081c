/*
 * Stand-in for the platform server: controller v2.Order, the float menu's order list. The orders are
 * Store.orders: type "1" the game orders of v2.Pay, type "2" the platform-coin top-ups of v2.Coin.
 * A user sees the orders of the session that made them (v2.Pay) or that they bought (v2.Coin's
 * "buyer"). Only an unpaid order can be cancelled.
 */
package server.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.ApiError;
import server.Controller;
import server.Store;

public class Order extends Controller {
    public Order(Store store) {
        super(store);
        // The user's orders of type, of month ("yyyy-MM", "" for all), newest first.
        on("list", body -> {
            Store.Account account = user(store, body);
            String type = str(body, "type");
            String month = str(body, "month");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject order : store.orders) {
                if (mine(order, account) && type.equals(str(order, "type"))
                        && str(order, "create_time").startsWith(month)) {
                    items.add(0, shown(order));
                }
            }
            return page(items, body);
        });
        on("info", body -> shown(find(body)));
        on("cancel", body -> {
            JsonObject order = find(body);
            if (order.get("status").getAsInt() != 0) {
                throw new ApiError("订单已支付或已取消，无法取消");
            }
            order.addProperty("status", 2);
            order.addProperty("statusStr", "已取消");
            return null;
        });
    }

    /** The user's order orderId of type. */
    private JsonObject find(JsonObject body) throws ApiError {
        Store.Account account = user(store, body);
        JsonObject order = store.order(str(body, "orderId"));
        if (order == null || !mine(order, account) || !str(order, "type").equals(str(body, "type"))) {
            throw new ApiError("订单不存在");
        }
        return order;
    }

    /** The account whose session the request's token is. */
    static Store.Account user(Store store, JsonObject body) throws ApiError {
        Store.Account account = store.accountByToken(str(body, "token"));
        if (account == null) {
            throw new ApiError("登录已失效，请重新登录");
        }
        return account;
    }

    static boolean mine(JsonObject order, Store.Account account) {
        return str(order, "token").equals(account.token) || str(order, "buyer").equals(account.username);
    }

    /** The order as the SDK gets it: the keys of bean.water.OrderInfoBean, without the session. */
    private static JsonObject shown(JsonObject order) {
        JsonObject shown = order.deepCopy();
        shown.remove("token");
        return shown;
    }

    static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
