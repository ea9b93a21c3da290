/*
 * Registers two accounts on the local back end through the two pages of the register screen: one
 * by phone number with an SMS code, one by account name and password. Each page writes its result
 * into a text view once its background request answers, and the test waits for that text before
 * checking it.
 */
package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.fragment.AccountRegisterFragment;
import com.dordavex.gamebox.fragment.PhoneRegisterFragment;
import com.galneza.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends InfoScreenTestBase {

    private static View page(RegisterActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void registersByPhoneWithTheSmsCodeAndByAccount() throws Exception {
        // Points Constants.baseUrl at the test server as well, alongside the AppConfig address
        // that the base class sets before each test.
        Constants.baseUrl = server.url();
        RegisterActivity activity = start(RegisterActivity.class, new Intent());
        assertEquals("注册", activity.getSupportActionBar().getTitle());

        View phone = page(activity, PhoneRegisterFragment.class);
        ((EditText) phone.findViewById(R.id.records_phone_et)).setText("12345");
        // A five-digit number gets the format error toast straight away.
        phone.findViewById(R.id.records_code_btn).performClick();
        assertEquals("电话号码格式错误", ShadowToast.getTextOfLatestToast());

        ((EditText) phone.findViewById(R.id.records_phone_et)).setText("13800138000");
        phone.findViewById(R.id.records_code_btn).performClick();
        // With a valid number the code request goes out, and the code that comes back fills the
        // code field; the test waits for it and keeps it for the check below.
        waitFor(() -> text(phone, R.id.records_code_et).length() > 0);
        String code = text(phone, R.id.records_code_et);
        phone.findViewById(R.id.records_register_btn).performClick();
        waitFor(() -> text(phone, R.id.records_result_tv).length() > 0);
        // A phone registration reports the number as the account and the SMS code as the password.
        assertTrue(text(phone, R.id.records_result_tv).endsWith("账号：13800138000\n密码：" + code));

        View account = page(activity, AccountRegisterFragment.class);
        ((EditText) account.findViewById(R.id.records_account_et)).setText("newplayer");
        ((EditText) account.findViewById(R.id.records_password_et)).setText("secret1");
        account.findViewById(R.id.records_register_btn).performClick();
        waitFor(() -> text(account, R.id.records_result_tv).length() > 0);
        assertTrue(text(account, R.id.records_result_tv).endsWith("账号：newplayer"));
        // The server stored the password exactly as it was typed.
        assertEquals("secret1", server.accounts.get("newplayer").get("password"));
    }
}
