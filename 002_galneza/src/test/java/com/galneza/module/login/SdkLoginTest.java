/*
 * Robolectric tests of the SDK's login screens against the test back end. They cover signing in
 * with a saved account, picking and deleting accounts in the drop-down, a wrong saved password,
 * the version toast after four taps, the third-party button flags, and the account screen's search
 * and login. Each test seeds server accounts with account() and saves local ones through
 * UserManager. It then drives views by resource name and reads the SDK's reports from events,
 * whose entries hold a code and its data.
 */
package com.galneza.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galneza.module.SdkActivity;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.net.model.LoginData;
import com.galneza.user.UserManager;
import com.galneza.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.galneza.config.Constants;

@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest extends SdkTestBase {

    /**
     * Current text of an EditText found by resource name.
     */
    private static String text(SdkActivity activity, String id) {
        return ((EditText) view(activity, id)).getText().toString();
    }

    // the last saved account logs in through the stand-in; 49001 goes to the game
    @Test
    public void savedAccountLogsInAndReportsToTheGame() throws Exception {
        account("tom", "pw1");
        // Saving the account locally is what fills the login screen's name field on start.
        UserManager.getInstance().saveAccount("tom", "pw1", null);
        SdkActivity activity = startLogin();
        assertEquals("tom", text(activity, "usernamedt"));

        click(activity, "useelogin");
        waitFor(() -> !events.isEmpty());
        // Each event entry holds the report code first and its data second.
        assertEquals(49001, events.get(0)[0]);
        String token = ((ApiResponse<LoginData>) events.get(0)[1]).getData().getToken();
        // The server makes a new token on every successful login, so equality shows this login's
        // token reached the game.
        assertEquals(server.accounts.get("tom").get("token"), token);
        assertEquals(token, UserManager.getInstance().getCurrentUser().token);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountPopupPicksAndDeletesAndAWrongPasswordFails() throws Exception {
        account("tom", "pw1");
        account("ann", "pw2");
        // ann is saved with a password the server rejects, so choosing ann leads to a failed
        // login.
        UserManager.getInstance().saveAccount("ann", "old", null);
        UserManager.getInstance().saveAccount("tom", "pw1", null);
        SdkActivity activity = startLogin();
        LoginFragment fragment = (LoginFragment) activity.getFragmentManager().findFragmentById(ResUtils.getId(activity, "sj_container"));

        click(activity, "sjpulldown");
        // tom was saved last and sits at position 0, so position 1 selects ann.
        fragment.accountPopup.performItemClick(1);
        assertEquals("ann", text(activity, "usernamedt"));
        click(activity, "useelogin");
        waitFor(() -> "登录失败：账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login sends no report and leaves the activity open.
        assertTrue(events.isEmpty());
        assertFalse(activity.isFinishing());

        click(activity, "sjpulldown");
        ListView list = fragment.accountPopup.getListView();
        // Deleting ann at position 1 leaves one saved account, and the name field keeps tom.
        list.getAdapter().getView(1, null, list).findViewById(ResUtils.getId(activity, "iv_account_delete")).performClick();
        assertEquals(1, UserManager.getInstance().getAccounts().size());
        assertEquals("tom", text(activity, "usernamedt"));
    }

    @Test
    public void fourQuickTapsShowTheVersion() {
        SdkActivity activity = startLogin();
        for (int i = 0; i < 3; i++) {
            click(activity, "fl_tosatver");
        }
        // Three taps show no toast yet; the fourth shows the outer version.
        assertNull(ShadowToast.getTextOfLatestToast());
        click(activity, "fl_tosatver");
        assertEquals("外部版本号是：8.0.7", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdPartyButtonsFollowTheFlags() {
        // With the flag value 1 the QQ button is shown and the WeChat button hidden.
        Constants.loginTypeFlags = 1;
        SdkActivity activity = startLogin();
        assertEquals(View.VISIBLE, view(activity, "rl_container_qq").getVisibility());
        assertEquals(View.GONE, view(activity, "rl_container_wechat").getVisibility());
    }

    // the account screen finds the account, checks its password, and the login screen signs it in
    @Test
    public void accountScreenQueriesLogsInAndAutoLogsIn() throws Exception {
        account("kate", "pw3");
        SdkActivity activity = startLogin();
        click(activity, "imgBtn_49");
        ((EditText) view(activity, "et_account")).setText("kat");
        click(activity, "btn_query");
        ListView list = (ListView) view(activity, "lv_accounts");
        waitFor(() -> list.getAdapter() != null);
        // Tapping result 0 copies its name into the account field.
        list.performItemClick(null, 0, 0);
        assertEquals("kate", text(activity, "et_account"));

        ((EditText) view(activity, "et_password")).setText("bad");
        click(activity, "btn_login");
        // The wrong password returns the server's error message as a toast, with no report.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) view(activity, "et_password")).setText("pw3");
        click(activity, "btn_login");
        waitFor(() -> !events.isEmpty());
        assertEquals(49001, events.get(0)[0]);
        assertEquals("kate", UserManager.getInstance().getCurrentUser().userName);
        // The signed-in user holds the token the server stored for kate at this login.
        assertEquals(server.accounts.get("kate").get("token"), UserManager.getInstance().getCurrentUser().token);
    }
}
