/*
 * Stand-in for the platform server: controller v2.Sms, the SMS codes of phone registration
 * ("register"), the forgotten password ("forget") and phone binding ("bind"). Sending checks the
 * image captcha (Captcha) once, then allows one code per use and phone a minute; the code (6
 * digits) is printed on stdout, standing in for the SMS gateway. Codes hold for 10 minutes.
 */
package server.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import server.ApiError;
import server.Controller;
import server.Store;

public class Sms extends Controller {
    static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    static final long RESEND_MILLIS = 60_000;
    static final long VALID_MILLIS = 600_000;
    private static final List<String> TYPES = Arrays.asList("register", "forget", "bind");
    private final Random random = new SecureRandom();

    public Sms(Store store) {
        super(store);
        on("send", body -> {
            String type = str(body, "type");
            String phone = str(body, "phone");
            if (!TYPES.contains(type)) {
                throw new ApiError("验证码类型错误");
            }
            if (!PHONE.matcher(phone).matches()) {
                throw new ApiError("请输入正确的手机号");
            }
            String answer = store.captchas.remove(str(body, "random"));
            if (answer == null || !answer.equalsIgnoreCase(str(body, "captcha"))) {
                throw new ApiError("图形验证码错误");
            }
            Store.SmsCode last = store.smsCodes.get(type + ":" + phone);
            long wait = last == null ? 0 : last.sentAt + RESEND_MILLIS - System.currentTimeMillis();
            if (wait > 0) {
                throw new ApiError("验证码已发送，请" + (wait + 999) / 1000 + "秒后再试");
            }
            Object data = null;
            if (type.equals("register") && (store.account(phone) != null || !store.accountsByMobile(phone).isEmpty())) {
                throw new ApiError("该手机号已注册");
            } else if (type.equals("forget")) {
                data = userList(store.accountsByMobile(phone));
            } else if (type.equals("bind")) {
                Store.Account account = User.loggedIn(store, body);
                if (phone.equals(account.mobile)) {
                    throw new ApiError("该账号已绑定此手机号");
                }
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            store.smsCodes.put(type + ":" + phone, new Store.SmsCode(code));
            System.out.println("[stand-in] SMS to " + phone + ": 【验证码】" + code + "（" + type + "，10分钟内有效）");
            return data;
        });
        on("check", body -> {
            String phone = str(body, "phone");
            checkCode(store, str(body, "type"), phone, str(body, "code"), false);
            if ("forget".equals(str(body, "type"))) {
                User.boundAccount(store, phone, body);
            }
            return null;
        });
    }

    /** The accounts bound to a phone as the SDK's UserListEntity; none is refused. */
    private static Map<String, Object> userList(List<Store.Account> accounts) throws ApiError {
        if (accounts.isEmpty()) {
            throw new ApiError("该手机号未绑定任何账号");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Account account : accounts) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", account.id);
            item.put("username", account.username);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userEntity", list);
        return data;
    }

    /** Refuses a code that is not the last one sent to the phone for type, or has expired; use spends it. */
    static void checkCode(Store store, String type, String phone, String code, boolean use) throws ApiError {
        Store.SmsCode sent = store.smsCodes.get(type + ":" + phone);
        if (sent == null || !sent.code.equals(code)) {
            throw new ApiError("短信验证码错误");
        }
        if (System.currentTimeMillis() - sent.sentAt > VALID_MILLIS) {
            throw new ApiError("短信验证码已过期，请重新获取");
        }
        if (use) {
            store.smsCodes.remove(type + ":" + phone);
        }
    }

    /** The body's value at key as text, "" when missing. */
    static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }
}
