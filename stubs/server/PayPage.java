/*
 * Stand-in for a pay channel's H5 page: GET /pay/page?orderid=<id> shows the order and that it is
 * not paid (or paid, once a test has marked it so); it takes no payment and sends no pay result.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class PayPage implements HttpHandler {
    private final Store store;

    PayPage(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        JsonObject order = query != null && query.startsWith("orderid=") ? store.order(query.substring(8)) : null;
        String text = order == null ? "<h3>订单不存在</h3>"
                : "<h3>订单 " + order.get("orderid").getAsString() + "：" + order.get("statusStr").getAsString()
                + "</h3><p>金额 ¥" + order.get("amount").getAsString() + "（" + order.get("payTypeStr").getAsString() + "）</p>";
        String html = "<html><head><meta charset=\"utf-8\"></head><body>" + text + "</body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(order == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
