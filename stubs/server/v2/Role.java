/*
 * Stand-in for the platform server: controller v2.Role, the game's role reports of the logged-in
 * user. Every field but the token may be empty (the game reports what it has); reports are kept
 * in Store.roleReports with the username added.
 */
package server.v2;

import server.Controller;
import server.Store;

public class Role extends Controller {
    public Role(Store store) {
        super(store);
        on("upload", body -> {
            Store.Account account = User.loggedIn(store, body);
            body.addProperty("username", account.username);
            store.roleReports.add(body);
            System.out.println("[stand-in] role of " + account.username + ": server " + Sms.str(body, "serverid")
                    + " role " + Sms.str(body, "roleid") + " " + Sms.str(body, "rolename")
                    + " level " + Sms.str(body, "rolelevel") + ("1".equals(Sms.str(body, "is_new_role")) ? " (new)" : ""));
            return null;
        });
    }
}
