/*
 * Stand-in for the platform server's neighbour, the DingTalk robot: POST /robot/send?access_token=<token>
 * with {"msgtype":"text","text":{"content":"..."}} answers in the robot's own format
 * {"errcode":0,"errmsg":"ok"}; the texts are kept in Store.robotMessages.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class Robot implements HttpHandler {
    private final Store store;

    Robot(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (!"/robot/send".equals(exchange.getRequestURI().getPath()) || !post) {
            StandInServer.send(exchange, post ? 404 : 405, null);
            return;
        }
        String token = token(exchange.getRequestURI().getRawQuery());
        String content = content(StandInServer.read(exchange));
        JsonObject reply = new JsonObject();
        // Any non-empty token passes; DingTalk rejects a token that names no robot.
        if (token == null || token.isEmpty()) {
            reply.addProperty("errcode", 300001);
            reply.addProperty("errmsg", "token不存在");
        } else if (content == null) {
            reply.addProperty("errcode", 40035);
            reply.addProperty("errmsg", "缺少参数 text");
        } else {
            store.robotMessages.add(content);
            StandInServer.log("robot message:\n" + content);
            reply.addProperty("errcode", 0);
            reply.addProperty("errmsg", "ok");
        }
        StandInServer.send(exchange, 200, reply);
    }

    private static String token(String query) throws UnsupportedEncodingException {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("access_token=")) {
                return URLDecoder.decode(pair.substring("access_token=".length()), "UTF-8");
            }
        }
        return null;
    }

    /** text.content of a text message, or null. */
    private static String content(String body) {
        try {
            JsonObject message = JsonParser.parseString(body).getAsJsonObject();
            JsonElement text = message.get("text");
            JsonElement content = text != null && text.isJsonObject() ? text.getAsJsonObject().get("content") : null;
            // Only msgtype text counts; DingTalk also takes markdown, link and other types, which
            // get the missing-text reply here.
            boolean ok = message.has("msgtype") && "text".equals(message.get("msgtype").getAsString());
            return ok && content != null && content.isJsonPrimitive() ? content.getAsString() : null;
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            return null;
        }
    }
}
