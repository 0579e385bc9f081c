/*
 * Stand-in for the red-packet server's transport: POST /v2.<Name>/<action> of a controller whose
 * bodies travel as the SDK's hongbao EncryptInterceptor makes them. The request is a JSON object
 * of texts plus "sign" = MD5(lower-case(k1=v1k2=v2...appKey)) over the other keys in sorted order
 * (appKey = com.rennonix.hongbao.ConfigInfoManager.appKey), AES/ECB/PKCS5 encrypted with the SDK's
 * request key (com.rennonix.sdk.util.DesUtil.AES_KEY) and sent as Base64 text. This handler opens
 * it, refuses a wrong sign, runs the action and answers the platform envelope, encrypted the same
 * way. A value that is not a text (number, true/false, object, array) is signed as its JSON text.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennonix.hongbao.ConfigInfoManager;
import com.rennonix.sdk.util.DesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class SealedRoute implements HttpHandler {
    private final Controller controller;

    SealedRoute(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String prefix = "/" + controller.path() + "/";
        Controller.Action action = path.startsWith(prefix) ? controller.action(path.substring(prefix.length())) : null;
        if (action == null || !"POST".equals(exchange.getRequestMethod())) {
            StandInServer.send(exchange, action == null ? 404 : 405, null);
            return;
        }
        JsonObject reply = new JsonObject();
        Object data = null;
        try {
            JsonObject body = open(StandInServer.read(exchange));
            synchronized (controller.store) {
                data = action.run(body);
            }
            reply.addProperty("code", 1);
            reply.addProperty("msg", "成功");
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.addProperty("code", 0);
            reply.addProperty("msg", "服务器内部错误");
        }
        reply.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        reply.add("data", StandInServer.GSON.toJsonTree(data));
        StandInServer.log(path + " -> " + reply.get("code") + " " + reply.get("msg").getAsString());
        byte[] sealed;
        try {
            sealed = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, StandInServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, sealed.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(sealed);
        }
    }

    /** The request body decrypted and its sign checked (the sign itself removed). */
    static JsonObject open(String text) throws ApiError {
        StringBuilder signed = new StringBuilder();
        try {
            byte[] plain = aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text.trim()));
            JsonObject body = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : new TreeMap<>(body.asMap()).entrySet()) {
                if (!entry.getKey().equals("sign")) {
                    signed.append(entry.getKey()).append('=').append(entry.getValue().isJsonNull() ? ""
                            : entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
                }
            }
            JsonElement sign = body.remove("sign");
            signed.append(ConfigInfoManager.appKey);
            if (sign == null || !md5(signed.toString().toLowerCase()).equals(sign.getAsString())) {
                throw new ApiError("签名错误");
            }
            return body;
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new ApiError("请求数据格式错误");
        }
    }

    private static byte[] aes(int mode, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(DesUtil.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(input);
    }

    private static String md5(String text) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
