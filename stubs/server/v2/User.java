/*
 * Stand-in for the platform server: controller v2.User, the accounts. Every login answers a new
 * session token with the account's state:
 * {token, username, sub_username, offline_time (unix seconds), is_bind_mobile, is_verified}.
 */
package server.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.regex.Pattern;

import server.ApiError;
import server.Controller;
import server.Store;

public class User extends Controller {
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9]{6,15}");
    private static final long SESSION_SECONDS = 30L * 24 * 3600;

    public User(Store store) {
        super(store);
        on("register", body -> {
            String username = text(body, "username");
            String password = text(body, "password");
            if (!USERNAME.matcher(username).matches()) {
                throw new ApiError("账号须为6-15位字母或数字");
            }
            if (password.length() < 6 || password.length() > 15) {
                throw new ApiError("密码须为6-15位");
            }
            if (store.account(username) != null) {
                throw new ApiError("账号已存在");
            }
            return login(store.createAccount(username, password));
        });
        on("login", body -> {
            Store.Account account = store.account(text(body, "username"));
            if (account == null || account.password == null) {
                throw new ApiError("账号不存在");
            }
            if (!account.password.equals(text(body, "password"))) {
                throw new ApiError("密码错误");
            }
            return login(account);
        });
        on("autoLogin", body -> {
            Store.Account account = store.accountByToken(text(body, "token"));
            if (account == null) {
                throw new ApiError("登录已失效，请重新登录");
            }
            return login(account);
        });
        on("thirdLogin", body -> {
            String unionId = text(body, "unionid");
            if (!"2".equals(text(body, "type")) || unionId.isEmpty()) {
                throw new ApiError("不支持的登录方式");
            }
            String thirdId = "2:" + unionId;
            for (Store.Account account : store.accounts) {
                if (thirdId.equals(account.thirdId)) {
                    return login(account);
                }
            }
            Store.Account account = store.createAccount("qq" + unionId.substring(0, Math.min(8, unionId.length())).toLowerCase(), null);
            account.thirdId = thirdId;
            return login(account);
        });
        on("logout", body -> {
            Store.Account account = store.accountByToken(text(body, "token"));
            if (account != null) {
                account.token = null;
            }
            return null;
        });

        // The my centre: the password changed with the old one.
        on("updatePassword", body -> {
            Store.Account account = store.accountByToken(text(body, "token"));
            if (account == null) {
                throw new ApiError("登录已失效，请重新登录");
            }
            String password = text(body, "password");
            if (account.password == null || !account.password.equals(text(body, "oldpassword"))) {
                throw new ApiError("原密码错误");
            }
            if (password.length() < 6 || password.length() > 15) {
                throw new ApiError("密码须为6-15位");
            }
            if (!password.equals(text(body, "repassword"))) {
                throw new ApiError("两次输入的密码不一致");
            }
            account.password = password;
            return null;
        });
    }

    private static JsonObject login(Store.Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("token", account.token);
        answer.addProperty("username", account.username);
        answer.addProperty("sub_username", account.username);
        answer.addProperty("offline_time", System.currentTimeMillis() / 1000 + SESSION_SECONDS);
        answer.addProperty("is_bind_mobile", account.mobile == null ? 0 : 1);
        answer.addProperty("is_verified", account.idcard == null ? 0 : 1);
        return answer;
    }

    /** The body's text under key, "" when absent. */
    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
