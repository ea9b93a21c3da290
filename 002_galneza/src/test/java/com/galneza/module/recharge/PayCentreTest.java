package com.galneza.module.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.config.Constants;
import com.galneza.module.SdkActivity;
import com.galneza.user.UserManager;
import com.galneza.utils.ResUtils;
import com.galneza.wight.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Jobs 27-29: the game opens the SDK activity with a PaymentInfo; the stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class PayCentreTest {
    private BackendServer server;
    private SdkActivity activity;

    @Before
    public void openPayCentre() throws Exception {
        server = new BackendServer(0).start();
        Constants.baseUrl = server.url();
        Constants.needBindPhone = false;
        Constants.needRealName = false;
        AppConfig.couponEnabled = true;
        UserManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().saveAccount("tom", "pw1", "t");
        PaymentInfo payment = new PaymentInfo(1001, "demo-key", "tom", "B7", "60元宝", "元宝", 30f,
                "s1", "r1", "hero", "10", "x", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkActivity.class)
                .putExtra(SdkActivity.EXTRA_PAYMENT_INFO, payment);
        activity = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
        waitFor(() -> !payCentre().items.isEmpty());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // job 27: enabled channels and the summary; a coupon chosen (an expired one refused); each kind of
    // channel dispatched; the records; close
    @Test
    public void payCentreShowsChannelsTakesACouponAndDispatches() throws Exception {
        PayCenterFragment centre = payCentre();
        assertEquals(5, channels().getChildCount()); // mo9 is disabled
        assertEquals("tom", text("tv_account"));
        assertEquals("30.0", text("tv_absamount"));
        assertTrue(text("tv_prompt").startsWith("充值公告"));

        click("btnTv_more");
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("coupon") != null);
        CouponDialog coupons = (CouponDialog) activity.getFragmentManager().findFragmentByTag("coupon");
        ListView list = (ListView) ((ViewGroup) coupons.getDialog().findViewById(android.R.id.custom)).getChildAt(0);
        list.performItemClick(null, 1, 1);
        assertEquals("该代金券已使用或已过期", ShadowToast.getTextOfLatestToast());
        assertNull(centre.paymentInfo.getCoupon());
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals("25.0", text("tv_absamount"));
        assertEquals("已选择：新手代金券 代金券", text("btnTv_more"));
        assertEquals("新手代金券", centre.paymentInfo.getCoupon().getName());

        assertEquals(AlipayChargeFragment.class, tapChannel(0).getClass());
        back();
        assertEquals(YeepayChargeFragment.class, tapChannel(1).getClass());
        back();
        assertEquals(PlatformPayFragment.class, tapChannel(2).getClass());
        back();
        tapChannel(3);
        waitFor(() -> current() instanceof OrderBuilder);
        String payPage = loadedUrl();
        assertTrue(payPage, payPage.startsWith(server.url() + "sdk/pay.page?order="));
        assertTrue(fetch(payPage).contains("状态：未支付"));
        back();

        click("sj_tv_right");
        assertEquals("充值记录", ((OrderBuilder) current()).getTitle());
        assertTrue(fetch(loadedUrl()).contains("30.0 元 wechat 未支付"));
        back();
        back();
        assertTrue(activity.isFinishing());
    }

    // job 28: the Alipay items as rows; the web row opens the pay page, the app row goes to the Alipay
    // SDK, whose answer (unpaid) is shown
    @Test
    public void alipayRowsOpenThePayPageOrPayThroughTheSdk() throws Exception {
        tapChannel(0);
        RadioGroup rows = (RadioGroup) view("groud");
        assertEquals(2, rows.getChildCount());
        assertEquals("支付宝网页", ((TextView) rows.getChildAt(1).findViewById(ResUtils.getId(activity, "sjpay_alipay_text"))).getText());
        click("btn_payment");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        rows.getChildAt(1).performClick();
        waitFor(() -> current() instanceof OrderBuilder);
        assertEquals("支付宝", ((OrderBuilder) current()).getTitle());
        assertTrue(fetch(loadedUrl()).contains("金额 30.0 元"));
        back();

        ((ViewGroup) view("groud")).getChildAt(0).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付未完成"));
        idle();
        assertEquals(PayCenterFragment.class, current().getClass());
    }

    // job 29: the pay items, the amount buttons of the selected item, and a card charge
    @Test
    public void platformCoinRechargeBuildsAmountsAndCharges() throws Exception {
        tapChannel(1);
        YeepayChargeFragment charge = (YeepayChargeFragment) current();
        RadioGroup amounts = (RadioGroup) view("groud");
        assertEquals(3, amounts.getChildCount()); // "10,50,100"
        click("btn_charge");
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        HorizontalListView items = (HorizontalListView) ((ViewGroup) view("rl_container")).getChildAt(0);
        items.getChildAt(1).performClick();
        assertEquals(5, amounts.getChildCount());
        assertEquals("50元", ((TextView) amounts.getChildAt(2)).getText());
        amounts.getChildAt(2).performClick();
        assertEquals("联通充值卡", text("tv_protuct"));
        ((EditText) view("et_num")).setText("1234567890");
        ((EditText) view("et_pwd")).setText("9999");
        click("btn_charge");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("充值卡已提交"));
        assertTrue(fetch(server.url() + "sdk/pay.records?uid=tom").contains("50 元 UNICOM 未支付"));
        assertEquals(charge, current());
    }

    private PayCenterFragment payCentre() {
        return (PayCenterFragment) activity.getFragmentManager().findFragmentById(ResUtils.getId(activity, "sj_container"));
    }

    private Fragment current() {
        return activity.getFragmentManager().findFragmentById(ResUtils.getId(activity, "sj_container"));
    }

    private HorizontalListView channels() {
        return (HorizontalListView) ((ViewGroup) view("rl_container")).getChildAt(0);
    }

    private Fragment tapChannel(int position) {
        channels().getChildAt(position).performClick();
        idle();
        return current();
    }

    private View view(String id) {
        return current().getView().findViewById(ResUtils.getId(activity, id));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(String id) {
        view(id).performClick();
        idle();
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    private String loadedUrl() {
        ViewGroup content = (ViewGroup) view("sj_fl_content");
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the stand-in answer and the main thread run until done. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
