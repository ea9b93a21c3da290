/*
 * Checks the earn-points screen for a signed-in user whose server account has a phone and a ptb of
 * 5. On start, each task marker does or does not get a background. The update row fetches the
 * account, shows the points in a PointDialog and writes values into the account preferences. The
 * other rows each open their task screen, or, for confirm-data, an IdentifyDialog.
 */
package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.view.PointDialog;
import com.galneza.user.UserManager;
import com.galneza.wight.IdentifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EarnPointActivityTest extends InfoScreenTestBase {

    @Test
    public void marksOpenTasksRefreshesPointsAndOpensEachTask() throws Exception {
        Map<String, String> account = new HashMap<>();
        account.put("phone", "13800000000");
        account.put("ptb", "5");
        server.accounts.put("earner", account);
        // The account is saved locally after it has been placed on the server, so the screen's
        // requests name the same user.
        UserManager.getInstance().saveAccount("earner", "pw", "tok");
        EarnPointActivity activity = start(EarnPointActivity.class, new Intent());
        assertEquals("赚取积分", activity.getSupportActionBar().getTitle());
        // every_iv and confirmdata_iv carry a background, while blind_moblie has none, for this
        // account.
        assertNotNull(activity.findViewById(R.id.every_iv).getBackground());
        assertNull(activity.findViewById(R.id.blind_moblie).getBackground());
        assertNotNull(activity.findViewById(R.id.confirmdata_iv).getBackground());

        activity.findViewById(R.id.ll_update).performClick();
        // The dialog appears only after the account request returns, so the test waits until the
        // latest dialog is a PointDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PointDialog);
        Dialog points = ShadowDialog.getLatestDialog();
        assertTrue(points.isShowing());
        ViewGroup content = (ViewGroup) points.findViewById(android.R.id.content);
        // The dialog's first child shows the current points, 0 for this account.
        assertEquals("当前积分：0", ((TextView) content.getChildAt(0)).getText().toString());
        // The refresh also writes the account preferences: ptb as 5 from the server, bundMobile as
        // 1 and securitynum as 70.
        SharedPreferences stored = activity.getSharedPreferences("account", 0);
        assertEquals(5, stored.getInt("ptb", -1));
        assertEquals("1", stored.getString("bundMobile", null));
        assertEquals("70", stored.getString("securitynum", null));

        // The task rows start GiftOpenActivity, PayActivity and RecentGameActivity in turn, each
        // read back as the next started activity.
        activity.findViewById(R.id.ll_everybox).performClick();
        assertEquals(GiftOpenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_charg).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_gamedown).performClick();
        assertEquals(RecentGameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_comfirmdata).performClick();
        // Confirm-data shows a dialog instead of starting a screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof IdentifyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
