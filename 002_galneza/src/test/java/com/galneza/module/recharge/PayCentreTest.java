/*
 * Drives the pay centre of SdkActivity against BackendServer for player "tom", who has a bound
 * phone and a real name. Tests grant coupons through form POSTs to sdk/coupon.give. They tap
 * channels by position and read whichever fragment sits in sj_container. From the assertions,
 * position 0 is Alipay with a web row and an app row, and position 1 is YeepayChargeFragment.
 * Position 2 reaches an OrderBuilder page through btn_payment, and position 3 opens one directly.
 * The private helpers look up views inside the current fragment, not the whole activity, so after
 * each navigation they read the new screen.
 */
package com.galneza.module.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.module.SdkActivity;
import com.galneza.module.login.SdkTestBase;
import com.galneza.user.UserManager;
import com.galneza.utils.ResUtils;
import com.galneza.wight.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Map;

/** The game opens the SDK activity with a PaymentInfo; the stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class PayCentreTest extends SdkTestBase {
    /**
     * Replaced in couponChosenWithoutSignedInPlayer by a second activity built from the same
     * intent.
     */
    private SdkActivity activity;

    // the player has a bound phone and a real name, so no identity dialog comes first
    @Before
    public void openPayCentre() throws Exception {
        // Set before startPayCentre builds the screen; AppConfig.couponEnabled is static and
        // nothing here resets it after the test.
        AppConfig.couponEnabled = true;
        account("tom", "pw1");
        server.accounts.get("tom").put("phone", "13800138000");
        server.accounts.get("tom").put("realName", "张三");
        activity = startPayCentre();
    }

    /** Taps the coupon button and gives the list of the dialog it opens. */
    private ListView openCoupons() throws Exception {
        // The dialog comes up as the fragment tagged "coupon" only after the coupon list is
        // fetched, hence the wait.
        click("btnTv_more");
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("coupon") != null);
        CouponDialog coupons = (CouponDialog) activity.getFragmentManager().findFragmentByTag("coupon");
        // The ListView is taken as the first child of the dialog's android.R.id.custom frame.
        return (ListView) ((ViewGroup) coupons.getDialog().findViewById(android.R.id.custom)).getChildAt(0);
    }

    // enabled channels and the summary; a coupon the operator gave chosen (an expired one refused);
    // the platform-coin order and a channel's order opened at their pay pages; the records; close
    @Test
    public void payCentreShowsChannelsTakesACouponAndDispatches() throws Exception {
        PayCenterFragment centre = payCentre();
        assertEquals(5, channels(activity).getChildCount()); // mo9 is disabled
        assertEquals("tom", text("tv_account"));
        // The PaymentInfo amount 30f is displayed as "30.0".
        assertEquals("30.0", text("tv_absamount"));
        assertTrue(text("tv_prompt").startsWith("充值公告"));

        // C1 has already expired and C2 is valid. The names are URL-encoded because they travel as
        // Chinese text in a form body.
        post("sdk/coupon.give", "uid=tom&code=C1&money=20&expiry=2000-01-01&name=" + URLEncoder.encode("过期代金券", "UTF-8"));
        post("sdk/coupon.give", "uid=tom&code=C2&money=8&expiry=2099-12-31&name=" + URLEncoder.encode("周末代金券", "UTF-8"));
        ListView list = openCoupons();
        // Both coupons are listed, including the expired one. Choosing it only shows a toast and
        // leaves paymentInfo without a coupon.
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("该代金券已使用或已过期", ShadowToast.getTextOfLatestToast());
        assertNull(centre.paymentInfo.getCoupon());
        list.performItemClick(null, 1, 1);
        idle();
        // C2 is worth 8, so 30.0 - 8 = 22.0.
        assertEquals("22.0", text("tv_absamount"));
        assertEquals("已选择：周末代金券 代金券", text("btnTv_more"));
        assertEquals("C2", centre.paymentInfo.getCoupon().getCode());

        tapChannel(2);
        // Channel 2 needs the pay button; channel 3 below opens its order page on tap alone.
        click("btn_payment");
        waitFor(() -> current() instanceof OrderBuilder);
        assertEquals("订单支付", ((OrderBuilder) current()).getTitle());
        String platformPage = loadedUrl();
        assertTrue(platformPage, platformPage.startsWith(server.url() + "sdk/pay.page?order="));
        // Two backs are needed: the first leaves the order page and the second leaves channel 2's
        // screen, returning to the centre.
        back();
        back();
        tapChannel(3);
        waitFor(() -> current() instanceof OrderBuilder);
        String payPage = loadedUrl();
        assertTrue(payPage, payPage.startsWith(server.url() + "sdk/pay.page?order="));
        // Each order gets its own pay-page URL, so the two orders must differ.
        assertNotEquals(platformPage, payPage);
        back();

        click("sj_tv_right");
        assertEquals("充值记录", ((OrderBuilder) current()).getTitle());
        // The appid 1001 and uid tom come from the PaymentInfo built in startPayCentre.
        assertEquals(server.url() + "sdk/pay.records?appid=1001&uid=tom", loadedUrl());
        back();
        back();
        // The last back pops the centre itself, which finishes the activity.
        assertTrue(activity.isFinishing());
    }

    // a coupon chosen while no player is signed in to the SDK (the game gives the uid)
    @Test
    public void couponChosenWithoutSignedInPlayer() throws Exception {
        // Removes the locally saved player; the rebuilt activity still carries uid "tom" in its
        // PaymentInfo extra.
        UserManager.getInstance().deleteAccount("tom");
        activity = Robolectric.buildActivity(SdkActivity.class, activity.getIntent()).setup().get();
        waitFor(() -> channels(activity).getChildCount() > 0);
        // Granted after the screen is built; the wait inside openCoupons still finds it.
        post("sdk/coupon.give", "uid=tom&code=C2&money=8&expiry=2099-12-31&name=C2");
        openCoupons().performItemClick(null, 0, 0);
        idle();
        // Same sum as in the first test: 30.0 minus the 8 of C2 gives 22.0.
        assertEquals("22.0", text("tv_absamount"));
    }

    // the pay centre closed while a channel's order is being created; its answer reaches no one
    // (an error on the main thread ends the app, as on a phone)
    @Test
    public void orderAnswerAfterCloseReachesNoScreen() throws Exception {
        // Starts a channel-3 order request, then removes the centre with commitNow so the removal
        // is complete before any answer can arrive.
        channels(activity).getChildAt(3).performClick();
        activity.getFragmentManager().beginTransaction().remove(payCentre()).commitNow();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // The handler throws the uncaught exception back out; finally restores the previous
        // handler so later tests keep it.
        main.setUncaughtExceptionHandler((thread, e) -> { throw (RuntimeException) e; });
        try {
            // The real-time pause lets the server answer, and idle() then delivers that answer.
            // The test has no assertion: it passes when nothing is thrown.
            Thread.sleep(1500);
            idle();
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
    }

    // the Alipay items as rows; the web row opens the pay page, the app row goes to the Alipay
    // SDK, whose answer (unpaid) is shown
    @Test
    public void alipayRowsOpenThePayPageOrPayThroughTheSdk() throws Exception {
        tapChannel(0);
        RadioGroup rows = (RadioGroup) view("groud");
        // Row 0 is the app row and row 1 is the web row ("支付宝网页").
        assertEquals(2, rows.getChildCount());
        assertEquals("支付宝网页", ((TextView) rows.getChildAt(1).findViewById(ResUtils.getId(activity, "sjpay_alipay_text"))).getText());
        click("btn_payment");
        // Paying before choosing a row only shows this toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        rows.getChildAt(1).performClick();
        waitFor(() -> current() instanceof OrderBuilder);
        assertEquals("支付宝", ((OrderBuilder) current()).getTitle());
        // Choosing the web row goes straight to the pay page without pressing the pay button.
        assertTrue(loadedUrl().startsWith(server.url() + "sdk/pay.page?order="));
        back();

        ((ViewGroup) view("groud")).getChildAt(0).performClick();
        // String.valueOf turns a missing toast into "null", so startsWith cannot throw while
        // waiting.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付未完成"));
        idle();
        // The unpaid answer returns the player to the pay centre itself.
        assertEquals(PayCenterFragment.class, current().getClass());
    }

    // the pay items, the amount buttons of the selected item, and a card charge
    @Test
    public void platformCoinRechargeBuildsAmountsAndCharges() throws Exception {
        tapChannel(1);
        YeepayChargeFragment charge = (YeepayChargeFragment) current();
        RadioGroup amounts = (RadioGroup) view("groud");
        // The first item offers three amounts.
        assertEquals(3, amounts.getChildCount()); // "10,50,100"
        click("btn_charge");
        // Charging before an amount is chosen only shows this toast.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        HorizontalListView items = (HorizontalListView) ((ViewGroup) view("rl_container")).getChildAt(0);
        items.getChildAt(1).performClick();
        // Choosing item 1 rebuilds the same RadioGroup with five amount buttons.
        assertEquals(5, amounts.getChildCount());
        assertEquals("50元", ((TextView) amounts.getChildAt(2)).getText());
        amounts.getChildAt(2).performClick();
        assertEquals("联通充值卡", text("tv_protuct"));
        ((EditText) view("et_num")).setText("1234567890");
        ((EditText) view("et_pwd")).setText("9999");
        // Card number and password are entered before this tap submits the card charge.
        click("btn_charge");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("充值卡已提交"));
        // Index 0 is valid only because no earlier order was created on this test's server.
        Map<String, String> order = server.orders.get(0);
        assertEquals("tom 50 UNICOM 1234567890", order.get("username") + " " + order.get("amount") + " "
                + order.get("pay_type") + " " + order.get("cardno"));
        // The charge screen stays in place after submitting.
        assertEquals(charge, current());
    }

    private PayCenterFragment payCentre() {
        // Casts whatever fragment is in sj_container, so calling this after navigating away throws
        // ClassCastException.
        return (PayCenterFragment) activity.getFragmentManager().findFragmentById(ResUtils.getId(activity, "sj_container"));
    }

    private Fragment current() {
        return activity.getFragmentManager().findFragmentById(ResUtils.getId(activity, "sj_container"));
    }

    private void tapChannel(int position) {
        channels(activity).getChildAt(position).performClick();
        idle();
    }

    /**
     * Searches only the current fragment's view, so an id reused on several screens resolves to
     * the visible one.
     */
    private View view(String id) {
        return current().getView().findViewById(ResUtils.getId(activity, id));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * An overload, not an override, of the static click(Activity, String) in SdkTestBase.
     */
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
        // Assumes the page's WebView is the first child of sj_fl_content; the shadow only records
        // the last URL passed to loadUrl.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    private static void idle() {
        // Runs only tasks already due at the current fake time; delayed work needs waitFor, which
        // moves the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
