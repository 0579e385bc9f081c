/*
 * Stand-in for the platform server: one account. v2.User creates accounts and their sessions; the
 * phone and the real name are filled in by the controllers that bind and certify them.
 */
package server;

public class Account {
    public final int id;
    public final String username;
    /** Null for an account made by a third-party login. */
    public String password;
    /** "<type>:<union id>" of a third-party account, else null. */
    public String thirdId;
    /** The current session, null when logged out. */
    public String token;
    public String mobile;
    public String realName;
    public String idCard;

    public Account(int id, String username) {
        this.id = id;
        this.username = username;
    }
}
