/*
 * Covers role reports to the channel and the six progress events sent to the backend. It also
 * covers ExendedFunction dispatch by the param1 name, and exit. Exit either tells the game or
 * shows the channel's dialog, depending on QuickSDK's exit-dialog setting.
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RoleEventExitTest extends AppTest {

    /**
     * The server id is "s" followed by the role id, for example "sa" for role "a".
     */
    static String role(String id, int level) {
        return "{\"role_id\":\"" + id + "\",\"role_name\":\"Name " + id + "\",\"role_level\":" + level
                + ",\"server_id\":\"s" + id + "\",\"server_name\":\"Server\",\"role_createtime\":\"1700000000\"}";
    }

    @Test
    public void roleInfoReachesTheChannel() {
        SDKClass.EnterGame(role("a", 3));
        GameRoleInfo entered = User.getInstance().getGameRoleInfo();
        assertEquals("a|Name a|sa|3", entered.getGameRoleID() + "|" + entered.getGameRoleName() + "|"
                + entered.getServerID() + "|" + entered.getGameUserLevel());
        // EnterGame leaves isCreateRole false, CreateRole sets it true, and LevelUpdate sets it
        // back to false.
        assertFalse(User.getInstance().isCreateRole());
        SDKClass.CreateRole(role("b", 1));
        assertEquals("b", User.getInstance().getGameRoleInfo().getGameRoleID());
        assertTrue(User.getInstance().isCreateRole());
        // With server_id renamed, the role's server id comes out null, so the key is read only by
        // that exact name.
        SDKClass.LevelUpdate(role("c", 9).replace("server_id", "server"));
        GameRoleInfo levelled = User.getInstance().getGameRoleInfo();
        assertEquals("c|9", levelled.getGameRoleID() + "|" + levelled.getGameUserLevel());
        assertNull(levelled.getServerID());
        assertFalse(User.getInstance().isCreateRole());
    }

    @Test
    public void sdkEventsReachTheBackend() throws Exception {
        // Each call sends its event off the main thread, so each one is awaited; all of them carry
        // channel_id 100, game_id 801 and partner_id 8.
        SDKClass.UnzipStart();
        SDKClass.UnzipFinish();
        SDKClass.UpdateStart();
        SDKClass.UpdateComplete();
        SDKClass.SelectServer();
        SDKClass.ClickEnter();
        for (String event : new String[] {"unzip_res_start", "unzip_res_finish", "check_update_start",
                "check_update_finish", "game_server_select", "click_enter_game_button"}) {
            await(() -> received("/event {channel_id=100, event=" + event + ", game_id=801, partner_id=8}"));
        }
    }

    @Test
    public void extendedFunctionCallsThePlugin() {
        // A missing or unknown param1 sends nothing; "logout" sends "relogin" at once, with no
        // idle needed.
        SDKClass.ExendedFunction("{\"param2\":\"x\"}");
        SDKClass.ExendedFunction("{\"param1\":\"noSuchFunction\"}");
        idle();
        assertTrue(messages.isEmpty());
        SDKClass.ExendedFunction("{\"param1\":\"logout\"}");
        assertEquals("relogin", messages.get(0));
    }

    @Test
    public void exitGoesToTheGameOrTheChannelDialog() {
        // With the exit dialog off, ExitSDK returns "false" and posts "tryexitMessage" to the
        // game.
        assertEquals("false", SDKClass.ExitSDK());
        idle();
        assertEquals("tryexitMessage", messages.get(0));
        // With the dialog on, the back key shows the channel's alert dialog and sends the game no
        // further message.
        QuickSDK.getInstance().setShowExitDialog(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, messages.size());
    }
}
