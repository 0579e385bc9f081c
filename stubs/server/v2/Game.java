/*
 * Stand-in for the platform server: controller v2.Game, the start path (start-up report, config,
 * notice, agreements).
 */
package server.v2;

import server.Controller;
import server.Store;

public class Game extends Controller {
    public Game(Store store) {
        super(store);
        on("startup", body -> {
            store.startups.add(body);
            return null;
        });
        on("config", body -> store.catalogue("config"));
        on("notice", body -> store.notice());
        on("agreement", body -> store.catalogue("agreement"));
    }
}
