/*
 * Stand-in for the platform server: controller v2.User, the accounts. Every login answers a new
 * session token with the account's state:
 * {token, username, sub_username, offline_time (unix seconds), is_bind_mobile, is_verified}.
 */
package server.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;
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
        // Phone registration, forgotten password, phone binding, user info and real name: each
        // step that changes the account spends the SMS code it was proved with.
        on("phoneRegister", body -> {
            String phone = Sms.str(body, "phone");
            String password = newPassword(body);
            if (store.account(phone) != null || !store.accountsByMobile(phone).isEmpty()) {
                throw new ApiError("该手机号已注册");
            }
            Sms.checkCode(store, "register", phone, Sms.str(body, "code"), true);
            store.createAccount(phone, password).mobile = phone;
            return null;
        });
        on("resetPassword", body -> {
            String phone = Sms.str(body, "phone");
            String password = newPassword(body);
            Store.Account account = boundAccount(store, phone, body);
            Sms.checkCode(store, "forget", phone, Sms.str(body, "code"), true);
            account.password = password;
            return null;
        });
        on("bindPhone", body -> {
            Store.Account account = loggedIn(store, body);
            String phone = Sms.str(body, "phone");
            Sms.checkCode(store, "bind", phone, Sms.str(body, "code"), true);
            account.mobile = phone;
            return null;
        });
        on("info", body -> {
            Store.Account account = loggedIn(store, body);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("mobile", account.mobile);
            user.put("realName", account.realname);
            user.put("idCard", account.idcard);
            user.put("isVisitor", account.idcard == null ? "未实名" : "已实名");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userInfo", user);
            info.put("isBindMobile", account.mobile == null ? 0 : 1);
            info.put("url", store.catalogue("site_url"));
            info.put("systemMessageCount", Message.unread(store, account.username));
            info.put("customerService", store.catalogue("customer_service"));
            return info;
        });
        on("verifyInfo", body -> verifiedInfo(loggedIn(store, body)));
        on("certification", body -> {
            Store.Account account = loggedIn(store, body);
            String name = Sms.str(body, "realname");
            String idcard = Sms.str(body, "idcard").toUpperCase();
            if (account.idcard != null) {
                throw new ApiError("该账号已完成实名认证");
            }
            if (!NAME.matcher(name).matches()) {
                throw new ApiError("请输入正确的真实姓名");
            }
            if (birthday(idcard) == null) {
                throw new ApiError("请输入正确的身份证号码");
            }
            account.realname = name;
            account.idcard = idcard;
            return verifiedInfo(account);
        });

        // The my centre: the password changed with the old one; the phone moved to another one,
        // proved by a code to the phone bound now (unbindCode, checkUnbindCode), then bound with
        // the new phone's "bind" code (v2.Sms/send).
        on("updatePassword", body -> {
            Store.Account account = loggedIn(store, body);
            String password = Sms.str(body, "password");
            if (account.password == null || !account.password.equals(Sms.str(body, "oldpassword"))) {
                throw new ApiError("原密码错误");
            }
            if (password.length() < 6 || password.length() > 15) {
                throw new ApiError("密码须为6-15位");
            }
            if (!password.equals(Sms.str(body, "repassword"))) {
                throw new ApiError("两次输入的密码不一致");
            }
            account.password = password;
            return null;
        });
        on("unbindCode", body -> {
            Store.Account account = loggedIn(store, body);
            if (account.mobile == null) {
                throw new ApiError("该账号未绑定手机");
            }
            String answer = store.captchas.remove(Sms.str(body, "random"));
            if (answer == null || !answer.equalsIgnoreCase(Sms.str(body, "captcha"))) {
                throw new ApiError("图形验证码错误");
            }
            Store.SmsCode last = store.smsCodes.get("unbind:" + account.mobile);
            if (last != null && System.currentTimeMillis() - last.sentAt < Sms.RESEND_MILLIS) {
                throw new ApiError("验证码已发送，请稍后再试");
            }
            String code = String.format("%06d", new SecureRandom().nextInt(1_000_000));
            store.smsCodes.put("unbind:" + account.mobile, new Store.SmsCode(code));
            System.out.println("[stand-in] SMS to " + account.mobile + ": 【验证码】" + code + "（unbind，10分钟内有效）");
            return null;
        });
        on("checkUnbindCode", body -> {
            Store.Account account = loggedIn(store, body);
            Sms.checkCode(store, "unbind", account.mobile, Sms.str(body, "code"), true);
            store.unbindProved.put(account.username, System.currentTimeMillis());
            return null;
        });
        on("rebindPhone", body -> {
            Store.Account account = loggedIn(store, body);
            Long proved = store.unbindProved.get(account.username);
            if (proved == null || System.currentTimeMillis() - proved > Sms.VALID_MILLIS) {
                throw new ApiError("请先验证原手机号");
            }
            String phone = Sms.str(body, "phone");
            Sms.checkCode(store, "bind", phone, Sms.str(body, "code"), true);
            store.unbindProved.remove(account.username);
            account.mobile = phone;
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

    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{1,12}(·[\\u4e00-\\u9fa5]{1,12})?$");
    private static final Pattern ID_NUMBER = Pattern.compile("^[1-9]\\d{16}[\\dX]$");

    /** The account of the body's token; an unknown or missing token is refused. */
    static Store.Account loggedIn(Store store, JsonObject body) throws ApiError {
        Store.Account account = store.accountByToken(Sms.str(body, "token"));
        if (account == null) {
            throw new ApiError("登录已失效，请重新登录");
        }
        return account;
    }

    /** The account of the body's uid, which must be bound to phone. */
    static Store.Account boundAccount(Store store, String phone, JsonObject body) throws ApiError {
        for (Store.Account account : store.accountsByMobile(phone)) {
            if (String.valueOf(account.id).equals(Sms.str(body, "uid"))) {
                return account;
            }
        }
        throw new ApiError("该账号未绑定此手机号");
    }

    /** The body's password, 6 to 15 characters and repeated the same in repassword when sent. */
    private static String newPassword(JsonObject body) throws ApiError {
        String password = Sms.str(body, "password");
        if (password.length() < 6 || password.length() > 15) {
            throw new ApiError("密码须为6-15位");
        }
        if (body.has("repassword") && !password.equals(Sms.str(body, "repassword"))) {
            throw new ApiError("两次输入的密码不一致");
        }
        return password;
    }

    /** The birth date of an 18-character resident id with a valid check character, or null. */
    static LocalDate birthday(String idcard) {
        if (!ID_NUMBER.matcher(idcard).matches()) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != idcard.charAt(17)) {
            return null;
        }
        try {
            LocalDate birthday = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birthday.isAfter(LocalDate.now()) || birthday.getYear() < 1900 ? null : birthday;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The SDK's VerifiedInfoEntity: all empty and is_verified "0" until the account is certified. */
    private static Map<String, String> verifiedInfo(Store.Account account) {
        Map<String, String> info = new LinkedHashMap<>();
        LocalDate birthday = account.idcard == null ? null : birthday(account.idcard);
        info.put("age", birthday == null ? "" : String.valueOf(Period.between(birthday, LocalDate.now()).getYears()));
        info.put("birthday", birthday == null ? "" : birthday.toString());
        info.put("idcard", account.idcard == null ? "" : account.idcard);
        info.put("sex", birthday == null ? "" : (account.idcard.charAt(16) - '0') % 2 == 1 ? "1" : "2");
        info.put("is_verified", birthday == null ? "0" : "1");
        info.put("realname", account.realname == null ? "" : account.realname);
        return info;
    }
}
