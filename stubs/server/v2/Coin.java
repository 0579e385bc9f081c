/*
 * Stand-in for the platform server: controller v2.Coin, the platform coin. A top-up (recharge) by the
 * buyer ("username") for itself or another account ("to_username") is an order of type "2" in
 * Store.orders, created unpaid with the chosen channel's page (server.PayPage), which takes no
 * payment. Billing rule (DESIGN.md §3): only a test's own Store.markOrderPaid pays a top-up; an
 * account's coins (Store.coins) are its paid top-ups less what its paid game orders (v2.Pay) spent,
 * so the balance starts at 0.
 */
package server.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.ApiError;
import server.Controller;
import server.Store;

public class Coin extends Controller {
    public Coin(Store store) {
        super(store);
        on("balance", body -> {
            JsonObject balance = new JsonObject();
            balance.addProperty("amount", money(store.coins(User.loggedIn(store, body).username)));
            return balance;
        });
        // The data file's "coin_pay_types": {paytype, payname, param (the PayBean key of its page)}.
        on("payTypes", body -> {
            User.loggedIn(store, body);
            JsonArray types = new JsonArray();
            for (JsonElement type : store.catalogue("coin_pay_types").getAsJsonArray()) {
                JsonObject shown = type.getAsJsonObject().deepCopy();
                shown.remove("param");
                types.add(shown);
            }
            return types;
        });
        on("recharge", body -> {
            Store.Account buyer = User.loggedIn(store, body);
            Store.Account to = "2".equals(Sms.str(body, "accountType"))
                    ? store.account(Sms.str(body, "toUsername")) : buyer;
            double amount;
            try {
                amount = body.get("amount").getAsDouble();
            } catch (RuntimeException e) {
                amount = 0;
            }
            if (!(amount > 0)) {
                throw new ApiError("充值金额有误");
            }
            if (to == null) {
                throw new ApiError("充值账号不存在");
            }
            JsonObject channel = null;
            for (JsonElement type : store.catalogue("coin_pay_types").getAsJsonArray()) {
                if (type.getAsJsonObject().get("paytype").getAsString().equals(Sms.str(body, "paytype"))) {
                    channel = type.getAsJsonObject();
                }
            }
            if (channel == null) {
                throw new ApiError("不支持的支付方式");
            }
            String orderid = store.newOrderId();
            JsonObject order = new JsonObject();
            order.addProperty("orderid", orderid);
            order.addProperty("type", "2");
            order.addProperty("username", buyer.username);
            order.addProperty("to_username", to.username);
            order.addProperty("game_name", "平台币充值（" + to.username + "）");
            order.addProperty("logo_img", "");
            order.addProperty("gameid", 0);
            order.add("paytype", channel.get("paytype"));
            order.add("payTypeStr", channel.get("payname"));
            order.addProperty("money", amount);
            order.addProperty("amount", money(amount));
            order.addProperty("coupon_id", 0);
            order.addProperty("status", 0);
            order.addProperty("statusStr", "未支付");
            order.addProperty("cpStatusStr", "未发货");
            order.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store.orders.add(order);
            JsonObject page = new JsonObject();
            page.addProperty("mwebUrl", store.baseUrl + "/pay/page?orderid=" + orderid);
            page.addProperty("referer", store.baseUrl);
            JsonObject created = new JsonObject();
            created.addProperty("orderid", orderid);
            created.addProperty("pay_status", 0);
            created.add(channel.get("param").getAsString(), page);
            return created;
        });
        // The statement of month ("" for all) and type ("0" all, "1" top-ups, "2" spending by game
        // orders; coins are never refunded here), newest first.
        on("details", body -> {
            String username = User.loggedIn(store, body).username;
            String month = Sms.str(body, "month");
            String type = Sms.str(body, "type");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject order : store.coinOrders(username)) {
                boolean topUp = "2".equals(Sms.str(order, "type"));
                if (("0".equals(type) || (topUp ? "1" : "2").equals(type))
                        && Sms.str(order, "create_time").startsWith(month)) {
                    JsonObject item = new JsonObject();
                    item.add("game_name", order.get("game_name"));
                    item.add("create_time", order.get("create_time"));
                    item.addProperty("amount", topUp ? "+" + order.get("amount").getAsString()
                            : "-" + money(order.get("coin_amt").getAsDouble()));
                    item.add("orderid", order.get("orderid"));
                    item.addProperty("typeStr", topUp ? "充值" : "消费");
                    item.add("logo_img", order.get("logo_img"));
                    items.add(0, item);
                }
            }
            return page(items, body);
        });
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
