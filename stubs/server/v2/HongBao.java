/*
 * Stand-in for the red-packet server: controller v2.HongBao, reached through server.SealedRoute
 * (bodies signed and AES-encrypted as the SDK's hongbao EncryptInterceptor does it). One record per
 * account, reached with its platform token: init starts its session (the countdowns run from
 * then), uploadRole keeps the role, taskList answers the tasks of the data file's "hongbao_tasks"
 * with their state for the account, receive claims a packet, withdraw (money out) is refused,
 * logout ends the session.
 * A task has id, title, explain, is_timely and either "online" (seconds after init until the
 * packet is received by itself) or "level" (the role level needed to claim it), with "limit" the
 * seconds after init within which to claim it, after which it has expired.
 */
package server.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.ApiError;
import server.Controller;
import server.Store;

public class HongBao extends Controller {
    /** The red packets of one account. */
    public static final class Account {
        /** the session's token; null after logout */
        public String token;
        /** when the session started (init, or the first request before it), in ms */
        public long start = System.currentTimeMillis();
        /** the last uploadRole body */
        public JsonObject role;
        /** ids of the tasks received */
        public final Set<Integer> received = new HashSet<>();
    }

    public HongBao(Store store) {
        super(store);
        on("init", body -> {
            Account account = account(body);
            account.token = text(body, "token");
            account.start = System.currentTimeMillis();
            return null;
        });
        on("uploadRole", body -> {
            text(body, "roleId");
            account(body).role = body;
            return null;
        });
        on("taskList", body -> {
            Account account = account(body);
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement task : tasks()) {
                items.add(item(account, task.getAsJsonObject()));
            }
            return items.isEmpty() ? null : items;
        });
        on("receive", body -> {
            Account account = account(body);
            JsonObject task = task(body);
            switch (state(account, task)) {
                case 1:
                    throw new ApiError("倒计时结束后自动到账");
                case 3:
                    throw new ApiError("红包已过期");
                case 4:
                    throw new ApiError("红包已领取");
                default:
                    int level = task.get("level").getAsInt();
                    if (roleLevel(account) < level) {
                        throw new ApiError("角色等级达到" + level + "级才可领取");
                    }
                    account.received.add(task.get("id").getAsInt());
                    return null;
            }
        });
        on("withdraw", body -> {
            account(body);
            task(body);
            throw new ApiError("提现暂未开放");
        });
        on("logout", body -> {
            account(body).token = null;
            return null;
        });
    }

    private static String text(JsonObject body, String key) throws ApiError {
        JsonElement value = body.get(key);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            throw new ApiError("缺少参数 " + key);
        }
        return value.getAsString();
    }

    /**
     * The red packets of the body's username. Its token must be the account's platform login (so
     * a request need not wait for init to have answered) or its red-packet session's (from init
     * until the red-packet logout, which the SDK sends after the platform's logout).
     */
    private Account account(JsonObject body) throws ApiError {
        String username = text(body, "username");
        String token = text(body, "token");
        Store.Account user = store.account(username);
        Account account = store.hongBao.get(username);
        if ((user == null || !token.equals(user.token)) && (account == null || !token.equals(account.token))) {
            throw new ApiError("红包未登录或登录已失效");
        }
        return store.hongBao.computeIfAbsent(username, name -> new Account());
    }

    private JsonArray tasks() {
        JsonElement tasks = store.catalogue("hongbao_tasks");
        return tasks == null ? new JsonArray() : tasks.getAsJsonArray();
    }

    private JsonObject task(JsonObject body) throws ApiError {
        String id = text(body, "taskId");
        for (JsonElement task : tasks()) {
            if (task.getAsJsonObject().get("id").getAsString().equals(id)) {
                return task.getAsJsonObject();
            }
        }
        throw new ApiError("红包不存在");
    }

    /**
     * 1 counting down, 2 to claim, 3 expired, 4 received. A packet whose countdown has ended is
     * received from then on.
     */
    private static int state(Account account, JsonObject task) {
        int id = task.get("id").getAsInt();
        long elapsed = (System.currentTimeMillis() - account.start) / 1000;
        if (account.received.contains(id)) {
            return 4;
        }
        if (task.has("online")) {
            if (elapsed < task.get("online").getAsLong()) {
                return 1;
            }
            account.received.add(id);
            return 4;
        }
        return task.has("limit") && elapsed >= task.get("limit").getAsLong() ? 3 : 2;
    }

    private static JsonObject item(Account account, JsonObject task) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "title", "explain", "is_timely"}) {
            item.add(key, task.get(key));
        }
        int state = state(account, task);
        item.addProperty("is_receive", state);
        long left = state == 1 ? task.get("online").getAsLong() - (System.currentTimeMillis() - account.start) / 1000 : 0;
        item.addProperty("countdown", left);
        return item;
    }

    private static int roleLevel(Account account) {
        try {
            return Integer.parseInt(account.role.get("roleLevel").getAsString().trim());
        } catch (RuntimeException e) {
            // no role yet, or no number
            return 0;
        }
    }
}
