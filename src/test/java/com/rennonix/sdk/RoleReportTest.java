/*
 * Sends a fixed sample role through QILINSDKManager.updateGameRoleData to the StandIn server and
 * checks what the server stored. It first creates an account in the shared Store and saves that
 * account's token through UserManager, so the reports are made as that user. A create-role report
 * and a level report must both succeed, and their stored fields and is_new_role flags are
 * compared. After logout, a third report must fail with the message asserted at the end.
 */
package com.rennonix.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.ql.sdk.QILINSDKManager;
import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.listener.OnUploadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.Store;

/** The game's role report through the QILIN facade, as the demo's upload buttons make it. */
@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This store is shared by the whole class loader, so accounts are created under its lock.
     */
    private final Store store = StandIn.SERVER.store;
    /**
     * The upload callbacks fill this list, and its size tells report when a callback has arrived.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void roleReachesTheStandInWithItsEvent() {
        // Runs before initApplication, so the meta-data and Constants it sets are in place when
        // the SDK starts.
        StandIn.use();
        DeviceManager.getInstance(app);
        QILINSDKManager.getInstance().initApplication(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Store.Account account;
        synchronized (store) {
            // The nanoTime suffix keeps usernames distinct across tests that share the store, and
            // modulo 100000 keeps the names short.
            account = store.createAccount("roleplayer" + System.nanoTime() % 100_000, "password1");
            account.token = "roletoken" + System.nanoTime();
        }
        // Saves the token as the current login, so the reports that follow are made as this
        // account.
        UserManager.getInstance().saveToken(app, false, account.token, account.username, "password1", account.username, 0);

        report(game, RoleInfo.CREATE_ROLE);
        report(game, RoleInfo.ROLE_LEVEL);
        assertEquals("[ok, ok]", answers.toString());
        // The store may already hold reports from other tests, so indexes count from the end: the
        // create report is second from last because the level report was stored after it.
        JsonObject created = store.roleReports.get(store.roleReports.size() - 2);
        assertEquals(account.username, created.get("username").getAsString());
        assertEquals("6", created.get("serverid").getAsString());
        assertEquals("游戏王者", created.get("servername").getAsString());
        assertEquals("10", created.get("roleid").getAsString());
        assertEquals("qqq", created.get("rolename").getAsString());
        assertEquals("50", created.get("rolelevel").getAsString());
        assertEquals("100", created.get("viplevel").getAsString());
        assertEquals("30", created.get("rolebalance").getAsString());
        assertEquals("200", created.get("partyname").getAsString());
        assertEquals("1700000000000", created.get("createtime").getAsString());
        // CREATE_ROLE is expected to give is_new_role 1, and ROLE_LEVEL 0, as the next line checks
        // on the last report.
        assertEquals(1, created.get("is_new_role").getAsInt());
        assertEquals(0, store.roleReports.get(store.roleReports.size() - 1).get("is_new_role").getAsInt());

        // Once the player is logged out, the third report is expected to reach upLoadFail with the
        // message checked below.
        UserManager.getInstance().logout(app);
        report(game, RoleInfo.ENTER_SERVER);
        assertEquals("fail 登录已失效，请重新登录", answers.get(2));
    }

    /** The demo's sample role with the given event; waits for the callback. */
    private void report(Activity game, int event) {
        RoleInfo role = new RoleInfo();
        role.serverId = "6";
        role.serverName = "游戏王者";
        role.roleId = "10";
        role.roleBalance = "30";
        role.roleLevel = "50";
        role.vipLevel = "100";
        role.roleName = "qqq";
        role.partyName = "200";
        role.roleCreateTime = "1700000000000";
        role.roleEvent = event;
        // The list size is taken before the call, so waitFor can tell a new answer from earlier
        // ones.
        int before = answers.size();
        QILINSDKManager.getInstance().updateGameRoleData(game, role, new OnUploadCallback() {
            @Override
            public void upLoadSucced() {
                answers.add("ok");
            }

            @Override
            public void upLoadFail(int code, String msg) {
                answers.add("fail " + msg);
            }
        });
        // waitFor idles the main looper while it polls, which lets any callback posted there run;
        // it fails after ten seconds.
        StandIn.waitFor(() -> answers.size() > before);
    }
}
