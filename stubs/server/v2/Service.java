/*
 * Stand-in for the platform server: controller v2.Service, the customer service centre's common
 * questions, the data file's "issues" ({id, title, answer as HTML}), ten a page.
 */
package server.v2;

import com.google.gson.JsonElement;

import java.util.Collections;

import server.Controller;
import server.Store;

public class Service extends Controller {
    public Service(Store store) {
        super(store);
        on("issues", body -> {
            JsonElement issues = store.catalogue("issues");
            return page(issues == null ? Collections.emptyList() : issues.getAsJsonArray().asList(), body);
        });
    }
}
