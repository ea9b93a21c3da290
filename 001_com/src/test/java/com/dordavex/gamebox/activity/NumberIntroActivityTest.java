/*
 * Checks that the currency screen shows the signed-in user's balances exactly as they are read
 * from the account preferences, with no back end running.
 */
package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dordavex.gamebox.MyApplication;
import com.dordavex.gamebox.R;
import com.galneza.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberIntroActivityTest {

    private static String text(NumberIntroActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInUsersBalancesFromTheAccountStore() {
        UserManager.getInstance().saveAccount("rich", "pw", "tok");
        // Writes two balances straight into the account store after signing in; no gold value is
        // written, so the gold field is expected to show 0.
        MyApplication.getInstance().getSharedPreferences("account", 0).edit()
                .putInt("ptb", 12).putInt("point", 40).apply();
        NumberIntroActivity activity = Robolectric.buildActivity(NumberIntroActivity.class).setup().get();
        assertEquals("货币介绍", activity.getSupportActionBar().getTitle());
        assertEquals("12", text(activity, R.id.tv_coin));
        assertEquals("0", text(activity, R.id.tv_gold));
        assertEquals("40", text(activity, R.id.tv_point));
    }
}
