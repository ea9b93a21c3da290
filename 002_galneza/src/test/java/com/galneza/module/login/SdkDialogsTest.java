package com.galneza.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.DigitsKeyListener;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galneza.config.Constants;
import com.galneza.module.SdkActivity;
import com.galneza.net.api.ApiService;
import com.galneza.net.http.RetrofitManager;
import com.galneza.net.http.security.RequestSigner;
import com.galneza.net.params.ParamBuilder;
import com.galneza.user.UserManager;
import com.galneza.utils.ResUtils;
import com.galneza.wight.AgreementDialog;
import com.galneza.wight.IdentifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest extends SdkTestBase {
    private static final String PHONE = "13800138000";

    private Game49Fragment openAccountScreen(SdkActivity activity) {
        click(activity, "imgBtn_49");
        return (Game49Fragment) activity.getFragmentManager().findFragmentById(ResUtils.getId(activity, "sj_container"));
    }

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

    // job 30: an action behind execute() waits for the phone binding, then for the real-name check
    @Test
    public void identityDialogBindsPhoneThenChecksRealName() throws Exception {
        account("tom", "pw1");
        UserManager.getInstance().saveAccount("tom", "pw1", "t");
        Constants.needBindPhone = true;
        Constants.needRealName = false;
        Game49Fragment fragment = openAccountScreen(startLogin());
        boolean[] ran = {false};
        fragment.execute(() -> ran[0] = true);
        IdentifyDialog dialog = (IdentifyDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(dialog, "tv_rn_change").getVisibility());

        ((EditText) view(dialog, "et_rn_name")).setText("12345");
        view(dialog, "btn_rn_send").performClick();
        assertEquals("电话号码格式错误", toast(dialog));
        ((EditText) view(dialog, "et_rn_name")).setText(PHONE);
        view(dialog, "btn_rn_send").performClick();
        waitFor(() -> "验证码已发送".equals(toast(dialog)));
        submit(dialog, "et_verification_code", PHONE, "000000");
        waitFor(() -> "验证码错误".equals(toast(dialog)));
        assertFalse(ran[0]);

        String code = RetrofitManager.getInstance().getRetrofit(1).create(ApiService.class).sendSmsCode("user.bind_sms", "1001", "1",
                RequestSigner.sign(ParamBuilder.buildSmsCodeParams(dialog.getContext(), 1001, "tom", PHONE), "demo-key", "n"),
                "0", "0", "8.1", "n", "17", "test").toBlocking().first().getData().getCode();
        submit(dialog, "et_verification_code", PHONE, code);
        waitFor(() -> ran[0]);
        assertEquals(PHONE, server.accounts.get("tom").get("phone"));
        assertFalse(Constants.needBindPhone);

        ran[0] = false;
        Constants.needRealName = true;
        fragment.execute(() -> ran[0] = true);
        IdentifyDialog realName = (IdentifyDialog) ShadowDialog.getLatestDialog();
        assertEquals("实名认证", ((TextView) view(realName, "tv_rn_title")).getText().toString());
        assertEquals(View.GONE, view(realName, "et_verification_code").getVisibility());
        assertTrue(((EditText) view(realName, "et_rn_id")).getKeyListener() instanceof DigitsKeyListener);
        submit(realName, "et_rn_id", "张三", "123");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(Constants.realNameRequiredForPay);
        submit(realName, "et_rn_id", "张三", "11010119900307123X");
        waitFor(() -> ran[0]);
        assertEquals("张三", server.accounts.get("tom").get("realName"));
        assertFalse(Constants.needRealName);
    }

    // job 31: the agreement link shows the server's agreement page; back closes it
    @Test
    public void agreementDialogLoadsTheAgreementPage() {
        SdkActivity activity = startLogin();
        openAccountScreen(activity);
        click(activity, "tv_agreement");
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        WebView page = (WebView) view(dialog, "wv_privacy_and_pgreement");
        assertEquals(server.url() + "sdk/agreement.html", shadowOf(page).getLastLoadedUrl());
        view(dialog, "btn_back").performClick();
        assertFalse(dialog.isShowing());
    }
}
