/*
 * Stand-in for the platform server: controller v2.Activity, the float menu's activity centre. The
 * activities are the data file's "activities" ({id, title, type_name, create_time (unix seconds),
 * content (HTML)}, newest first); the list shows each one's date, info gives its time in seconds.
 */
package server.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.ApiError;
import server.Controller;
import server.Store;

public class Activity extends Controller {
    public Activity(Store store) {
        super(store);
        on("list", body -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : store.catalogue("activities").getAsJsonArray()) {
                JsonObject activity = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", activity.get("id"));
                item.add("title", activity.get("title"));
                item.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date(activity.get("create_time").getAsLong() * 1000)));
                items.add(item);
            }
            return page(items, body);
        });
        on("info", body -> {
            JsonElement id = body.get("id");
            for (JsonElement e : store.catalogue("activities").getAsJsonArray()) {
                JsonObject activity = e.getAsJsonObject();
                if (id != null && !id.isJsonNull() && activity.get("id").getAsString().equals(id.getAsString())) {
                    JsonObject detail = new JsonObject();
                    detail.add("content", activity.get("content"));
                    detail.add("type_name", activity.get("type_name"));
                    detail.addProperty("create_time", activity.get("create_time").getAsString());
                    return detail;
                }
            }
            throw new ApiError("活动不存在");
        });
    }
}
