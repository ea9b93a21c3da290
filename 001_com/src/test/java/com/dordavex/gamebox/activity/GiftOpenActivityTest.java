/*
 * Checks the daily gift. The first open for a signed-in user adds 10 points, shows them as +10,
 * stores the time under gift_showtime, and stores the point total in the account preferences. A
 * second open on the same day shows the already-taken text, and its confirm button closes the
 * screen.
 */
package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.util.DateUtil;
import com.dordavex.gamebox.util.PrefsUtil;
import com.galneza.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftOpenActivityTest extends InfoScreenTestBase {

    @Test
    public void opensTheDailyGiftOncePerDay() throws Exception {
        UserManager.getInstance().saveAccount("gifter", "pw", "tok");
        GiftOpenActivity activity = start(GiftOpenActivity.class, new Intent());
        final TextView point = (TextView) activity.findViewById(R.id.addpoint_tv);
        // The award comes back asynchronously, so the test waits until the text starts with +.
        waitFor(() -> point.getText().toString().startsWith("+"));
        assertEquals("+10", point.getText().toString());
        // The stored time must fall on today, which is what the second open checks.
        assertTrue(DateUtil.isToday((Long) PrefsUtil.get("gift_showtime", 0L)));
        assertEquals(10, activity.getSharedPreferences("account", 0).getInt("point", 0));

        // gift_showtime is already today, so this open gets the taken message and no second award.
        GiftOpenActivity again = start(GiftOpenActivity.class, new Intent());
        final TextView taken = (TextView) again.findViewById(R.id.addpoint_tv);
        waitFor(() -> taken.getText().toString().startsWith("今日"));
        assertEquals("今日礼包已领取，明天再来", taken.getText().toString());
        again.findViewById(R.id.btn_confirm).performClick();
        assertTrue(again.isFinishing());
    }
}
