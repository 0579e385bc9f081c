/*
 * Stand-in for the platform server: controller v2.Pay, the game's pay screen (PayPresenter). info
 * offers the channels of the data file's "pay" entry, the account's platform coins (Store.coins;
 * exclusive coins 0, Account.lebi) with the discount, and the user's unused vouchers (v2.Voucher's
 * Store.vouchers); create makes an order and answers the chosen channel's page (server.PayPage),
 * which only shows that the order is not paid; state tells whether it is paid.
 * Billing rule (DESIGN.md §3): an order that coins cover ("coinpay") moves no outside money, so
 * create pays it at once from the coins; any other order stays unpaid until a test's own call to
 * Store.markOrderPaid, which then spends its coins ("coin-<channel>").
 */
package server.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import server.ApiError;
import server.Controller;
import server.Store;

public class Pay extends Controller {
    public Pay(Store store) {
        super(store);
        on("info", body -> {
            String user = User.loggedIn(store, body).username;
            JsonObject pay = store.catalogue("pay").getAsJsonObject();
            JsonObject lebi = new JsonObject();
            lebi.addProperty("amount", store.account(user).lebi);
            lebi.addProperty("status", 1);
            JsonObject platform = new JsonObject();
            platform.addProperty("amount", Coin.money(store.coins(user)));
            platform.add("discount", pay.get("discount"));
            platform.add("discount_str", pay.get("discount_str"));
            JsonArray vouchers = new JsonArray();
            for (JsonObject mine : store.vouchers.getOrDefault(user, Collections.emptyList())) {
                JsonObject voucher = unused(mine);
                if (voucher != null) {
                    vouchers.add(voucher);
                }
            }
            JsonObject info = new JsonObject();
            info.add("pay_type_list", pay.get("pay_types"));
            info.add("lebi", lebi);
            info.add("platform", platform);
            info.add("vouchers", vouchers);
            return info;
        });
        on("create", body -> {
            String user = User.loggedIn(store, body).username;
            int money = (int) num(body, "money");
            String paytype = str(body, "paytype");
            int couponId = (int) num(body, "couponMemberId");
            if (money <= 0) {
                throw new ApiError("充值金额有误");
            }
            if (num(body, "ptb_amt") > 0) {
                throw new ApiError("专属币余额不足");
            }
            double coins = num(body, "coin_amt");
            if (coins > store.coins(user)) {
                throw new ApiError("平台币余额不足");
            }
            JsonObject voucher = null;
            for (JsonObject mine : store.vouchers.getOrDefault(user, Collections.emptyList())) {
                JsonObject held = unused(mine);
                if (couponId != 0 && held != null && held.get("id").getAsInt() == couponId
                        && held.get("min_money").getAsInt() <= money) {
                    voucher = held;
                }
            }
            if (couponId != 0 && voucher == null) {
                throw new ApiError("代金券不可用");
            }
            JsonObject pay = store.catalogue("pay").getAsJsonObject();
            JsonObject channel = null;
            // a channel alone, or after exclusive coin ("mix-") or platform coin ("coin-")
            String code = paytype.replaceFirst("^(mix|coin)-", "");
            for (JsonElement type : pay.getAsJsonArray("pay_types")) {
                if (code.equals(str(type.getAsJsonObject(), "paytype")) && type.getAsJsonObject().has("param")) {
                    channel = type.getAsJsonObject();
                }
            }
            boolean coupon = "coupon".equals(paytype) && voucher != null && voucher.get("money").getAsInt() >= money;
            boolean coinpay = "coinpay".equals(paytype);
            if (channel == null && !coupon && !coinpay) {
                throw new ApiError("不支持的支付方式");
            }
            // coins alone must cover what the voucher and the discount leave
            double left = (money - (voucher == null ? 0 : voucher.get("money").getAsInt())) * pay.get("discount").getAsDouble();
            if (coinpay && coins < Math.round(left * 100) / 100.0) {
                throw new ApiError("平台币不足以支付该订单");
            }
            String orderid = store.newOrderId();
            JsonObject order = new JsonObject();
            order.addProperty("orderid", orderid);
            order.addProperty("type", "1");
            order.addProperty("username", user);
            order.add("game_name", pay.get("game_name"));
            order.add("logo_img", pay.get("logo_img"));
            order.addProperty("gameid", (int) num(body, "gameid"));
            order.addProperty("paytype", paytype);
            order.addProperty("payTypeStr", coupon ? "代金券" : coinpay ? "平台币" : str(channel, "payname"));
            order.addProperty("money", money);
            order.addProperty("amount", Coin.money(money));
            order.addProperty("coin_amt", coins);
            order.addProperty("coupon_id", couponId);
            order.addProperty("status", 0);
            order.addProperty("statusStr", "未支付");
            order.addProperty("cpStatusStr", "未发货");
            order.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.addProperty("roleid", str(body, "roleId"));
            order.addProperty("serverid", str(body, "serverId"));
            order.addProperty("productname", str(body, "productname"));
            store.orders.add(order);
            JsonObject created = new JsonObject();
            created.addProperty("orderid", orderid);
            created.addProperty("pay_status", coinpay && store.markOrderPaid(orderid) ? 1 : 0);
            if (channel != null) {
                JsonObject page = new JsonObject();
                page.addProperty("mwebUrl", store.baseUrl + "/pay/page?orderid=" + orderid);
                page.addProperty("referer", store.baseUrl);
                created.add(str(channel, "param"), page);
            }
            return created;
        });
        on("state", body -> {
            String user = User.loggedIn(store, body).username;
            JsonObject order = store.order(str(body, "orderId"));
            if (order == null || !user.equals(str(order, "username"))) {
                throw new ApiError("订单不存在");
            }
            JsonObject state = new JsonObject();
            state.add("orderid", order.get("orderid"));
            state.addProperty("pay_status", order.get("status").getAsInt() == 1 ? 1 : 0);
            return state;
        });
    }

    /**
     * A held voucher (Store.vouchers) still unused and valid, as the pay screen lists it: the
     * catalogue's name, money, min_money, game_name and end_time, with id the record's (the order's
     * couponMemberId); null if used or expired.
     */
    private JsonObject unused(JsonObject mine) {
        JsonObject held = Voucher.held(store, mine);
        if (!mine.get("use_time").getAsString().isEmpty() || Gift.expired(held)) {
            return null;
        }
        JsonObject voucher = new JsonObject();
        voucher.add("id", mine.get("id"));
        for (String key : new String[]{"name", "money", "min_money", "game_name", "end_time"}) {
            voucher.add(key, held.get(key));
        }
        return voucher;
    }

    private static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The number under key, 0 when it is missing or not a number. */
    private static double num(JsonObject body, String key) {
        try {
            return body.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
