/*
 * Stand-in for the platform server: controller v2.Message, the system messages of the float menu.
 * The messages are the data file's "messages" ({id, title, content, create_time}), the same for
 * every user, newest first; each list item adds is_show (1 while the user has not read it). Opening
 * one (info) reads it, readAll reads them all; what each user has read is Store.readMessages.
 */
package server.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.ApiError;
import server.Controller;
import server.Store;

public class Message extends Controller {
    public Message(Store store) {
        super(store);
        on("list", body -> {
            Set<String> read = read(store, User.loggedIn(store, body).username);
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : messages(store)) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("is_show", read.contains(item.get("id").getAsString()) ? 0 : 1);
                items.add(item);
            }
            return page(items, body);
        });
        on("info", body -> {
            String user = User.loggedIn(store, body).username;
            JsonElement id = body.get("id");
            for (JsonElement e : messages(store)) {
                if (id != null && !id.isJsonNull() && e.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) {
                    read(store, user).add(id.getAsString());
                    return e;
                }
            }
            throw new ApiError("消息不存在");
        });
        on("readAll", body -> {
            Set<String> read = read(store, User.loggedIn(store, body).username);
            for (JsonElement e : messages(store)) {
                read.add(e.getAsJsonObject().get("id").getAsString());
            }
            return null;
        });
    }

    /** How many of the messages the user has not read (the my-centre red dot). */
    public static int unread(Store store, String username) {
        Set<String> read = read(store, username);
        int unread = 0;
        for (JsonElement e : messages(store)) {
            if (!read.contains(e.getAsJsonObject().get("id").getAsString())) {
                unread++;
            }
        }
        return unread;
    }

    private static List<JsonElement> messages(Store store) {
        JsonElement messages = store.catalogue("messages");
        return messages == null ? Collections.emptyList() : messages.getAsJsonArray().asList();
    }

    private static Set<String> read(Store store, String username) {
        return store.readMessages.computeIfAbsent(username, name -> new HashSet<>());
    }
}
