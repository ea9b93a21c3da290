/*
 * Robolectric tests of the SDK's identity and agreement dialogs against the test back end. One
 * test goes through the pay centre: the first channel tap opens an IdentifyDialog in phone-binding
 * mode, which rejects a malformed number, sends a code, refuses a wrong code and accepts the one
 * the server issued, and then the charge screen opens. A second tap opens the real-name form,
 * which rejects a short ID and accepts an 18-character one. The other test checks the login
 * screen's agreement page.
 */
package com.galneza.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galneza.config.Constants;
import com.galneza.module.SdkActivity;
import com.galneza.module.recharge.PayCenterFragment;
import com.galneza.module.recharge.YeepayChargeFragment;
import com.galneza.utils.ResUtils;
import com.galneza.wight.AgreementDialog;
import com.galneza.wight.IdentifyDialog;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest extends SdkTestBase {
    private static final String PHONE = "13800138000";

    /**
     * The fragment in sj_container tells which SDK screen is showing.
     */
    private static Fragment current(SdkActivity activity) {
        return activity.getFragmentManager().findFragmentById(ResUtils.getId(activity, "sj_container"));
    }

    /**
     * In both modes the first field is et_rn_name (the phone when binding, the person's name in
     * the real-name form); a null second value leaves the other field untouched.
     */
    private static void submit(IdentifyDialog dialog, String id, String name, String second) {
        ((EditText) view(dialog, "et_rn_name")).setText(name);
        if (second != null) {
            ((EditText) view(dialog, id)).setText(second);
        }
        view(dialog, "btn_bind_identify").performClick();
    }

    private static String toast(IdentifyDialog dialog) {
        return ((TextView) view(dialog, "tv_rn_toast")).getText().toString();
    }

    // the pay info says the account has no bound phone and no real name; a tapped channel waits for the
    // phone binding, and the next tap for the real-name check
    @Test
    public void identityDialogBindsPhoneThenChecksRealName() throws Exception {
        account("tom", "pw1");
        SdkActivity activity = startPayCentre();
        channels(activity).getChildAt(1).performClick();
        IdentifyDialog dialog = (IdentifyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, view(dialog, "tv_rn_change").getVisibility());

        ((EditText) view(dialog, "et_rn_name")).setText("12345");
        view(dialog, "btn_rn_send").performClick();
        // A five-digit number gets the phone-format message instead of a sent notice.
        assertEquals("电话号码格式错误", toast(dialog));
        ((EditText) view(dialog, "et_rn_name")).setText(PHONE);
        view(dialog, "btn_rn_send").performClick();
        waitFor(() -> "验证码已发送".equals(toast(dialog)));
        submit(dialog, "et_verification_code", PHONE, "000000");
        // The server issues codes from 100000 to 999999, so 000000 never matches and binding
        // fails.
        waitFor(() -> "验证码错误".equals(toast(dialog)));
        assertFalse(current(activity) instanceof YeepayChargeFragment);

        // the code goes by SMS; the stand-in issues a new one to the test
        String sms = post("sdk/user.bind_sms", "data=" + URLEncoder.encode("{\"uid\":\"tom\",\"phone\":\"" + PHONE + "\"}", "UTF-8"));
        // The issued code sits in the reply's data object under "code".
        submit(dialog, "et_verification_code", PHONE, JsonParser.parseString(sms).getAsJsonObject().getAsJsonObject("data").get("code").getAsString());
        waitFor(() -> current(activity) instanceof YeepayChargeFragment);
        assertEquals(PHONE, server.accounts.get("tom").get("phone"));

        // Going back must rebuild the pay centre's channel list before the next tap can find a
        // child at index 1.
        activity.onBackPressed();
        waitFor(() -> current(activity) instanceof PayCenterFragment && channels(activity).getChildCount() > 0);
        channels(activity).getChildAt(1).performClick();
        IdentifyDialog realName = (IdentifyDialog) ShadowDialog.getLatestDialog();
        assertEquals("实名认证", ((TextView) view(realName, "tv_rn_title")).getText().toString());
        // In real-name mode the code field is hidden and the ID field accepts only digit-listener
        // input.
        assertEquals(View.GONE, view(realName, "et_verification_code").getVisibility());
        assertTrue(((EditText) view(realName, "et_rn_id")).getKeyListener() instanceof DigitsKeyListener);
        // "123" fails the server's 17-digits-plus-digit-or-X rule, so the reply is a failure
        // flagged real_name_required and an alert is shown.
        submit(realName, "et_rn_id", "张三", "123");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(Constants.realNameRequiredForPay);
        assertFalse(current(activity) instanceof YeepayChargeFragment);
        // Seventeen digits followed by X satisfies the ID rule, so the check passes and the charge
        // screen opens.
        submit(realName, "et_rn_id", "张三", "11010119900307123X");
        waitFor(() -> current(activity) instanceof YeepayChargeFragment);
        assertEquals("张三", server.accounts.get("tom").get("realName"));
    }

    // the agreement link shows the server's agreement page; back closes it
    @Test
    public void agreementDialogLoadsTheAgreementPage() {
        SdkActivity activity = startLogin();
        click(activity, "imgBtn_49");
        click(activity, "tv_agreement");
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        WebView page = (WebView) view(dialog, "wv_privacy_and_pgreement");
        // The page URL is the server's base URL plus sdk/agreement.html.
        assertEquals(server.url() + "sdk/agreement.html", shadowOf(page).getLastLoadedUrl());
        view(dialog, "btn_back").performClick();
        assertFalse(dialog.isShowing());
    }
}
