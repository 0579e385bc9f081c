/*
 * Stand-in for the platform server: the base of its controllers. A controller class server.v2.<Name>
 * answers POST /v2.<Name>/<action>; its constructor binds each action with on(...), and
 * StandInServer.controllers lists it.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Controller {
    /** One action: the request body in, the envelope's data out (null when there is nothing). */
    public interface Action {
        Object run(JsonObject body) throws ApiError;
    }

    protected final Store store;
    private final Map<String, Action> actions = new HashMap<>();

    protected Controller(Store store) {
        this.store = store;
    }

    protected final void on(String action, Action run) {
        actions.put(action, run);
    }

    final String path() {
        return "v2." + getClass().getSimpleName();
    }

    final Action action(String name) {
        return actions.get(name);
    }

    /** The PageBean of a list: page "page" of the body (default 1), 10 items a page. */
    protected static JsonObject page(List<?> items, JsonObject body) {
        JsonElement asked = body.get("page");
        int page = Math.max(1, asked == null || asked.isJsonNull() ? 1 : asked.getAsInt());
        int from = Math.min(items.size(), (page - 1) * 10);
        JsonObject bean = new JsonObject();
        bean.addProperty("total", items.size());
        bean.addProperty("per_page", 10);
        bean.addProperty("current_page", page);
        bean.addProperty("last_page", Math.max(1, (items.size() + 9) / 10));
        bean.add("data", StandInServer.GSON.toJsonTree(items.subList(from, Math.min(items.size(), from + 10))));
        return bean;
    }
}
