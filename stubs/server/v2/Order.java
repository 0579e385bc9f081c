/*
 * Stand-in for the platform server: controller v2.Order, the float menu's order list. The orders are
 * Store.orders, each with its buyer's "username": type "1" the game orders of v2.Pay, type "2" the
 * platform-coin top-ups of v2.Coin. Only an unpaid order can be cancelled.
 */
package server.v2;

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
            String user = User.loggedIn(store, body).username;
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject order : store.orders) {
                if (user.equals(Sms.str(order, "username")) && Sms.str(body, "type").equals(Sms.str(order, "type"))
                        && Sms.str(order, "create_time").startsWith(Sms.str(body, "month"))) {
                    items.add(0, order);
                }
            }
            return page(items, body);
        });
        on("info", this::find);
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
        String user = User.loggedIn(store, body).username;
        JsonObject order = store.order(Sms.str(body, "orderId"));
        if (order == null || !user.equals(Sms.str(order, "username")) || !Sms.str(order, "type").equals(Sms.str(body, "type"))) {
            throw new ApiError("订单不存在");
        }
        return order;
    }
}
