/*
 * Drives the recharge screen against the local back end: choosing an amount, refusing a
 * confirmation account that differs, paying by Alipay and by the web pay page, and mapping amounts
 * to points and Alipay status codes to messages. Every test starts from the same screen, built
 * once the back end knows payer and payer is signed in. The Alipay path records its order string
 * in PayTask.lastOrderInfo, and both payment paths end with a failure or unpaid message.
 */
package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dordavex.gamebox.R;
import com.draratra.engine.HttpURLConnectionEngine;
import com.galneza.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends InfoScreenTestBase {
    private PayActivity activity;

    @Before
    public void startScreen() throws Exception {
        // Payer is registered on the back end with an empty map and then signed in before start,
        // because the screen fills the confirmation field from the signed-in account when it is
        // created.
        server.accounts.put("payer", new HashMap<String, String>());
        UserManager.getInstance().saveAccount("payer", "pw", "tok");
        activity = start(PayActivity.class, new Intent());
        // The amount grid gets its adapter only after the screen's background load answers, so the
        // tests wait for it before they touch the grid.
        waitFor(() -> activity.amountGrid.getAdapter() != null);
    }

    @Test
    public void rechargesThroughAlipayAndThePayPageAndBothAnswerUnpaid() throws Exception {
        assertEquals(5, activity.amountGrid.getAdapter().getCount());
        assertEquals("100元", activity.amountGrid.getAdapter().getItem(2));
        assertEquals("支付宝快捷支付", activity.namePayView.getText().toString());
        assertEquals("payer", activity.confirmInput.getText().toString());
        // Clicking index 2, the 100元 tile, copies 100 into the sum field and gives that tile
        // pay_checked, while the other tiles keep pay_checked_on, as index 1 shows.
        activity.amountGrid.getAdapter().getView(2, null, activity.amountGrid).performClick();
        assertEquals("100", activity.sumInput.getText().toString());
        assertEquals(R.mipmap.pay_checked, activity.checkedStates.get(2));
        assertEquals(R.mipmap.pay_checked_on, activity.checkedStates.get(1));

        // A confirmation name that differs from the signed-in one shows the warning, and while the
        // warning shows, neither the channel row nor recharge opens a dialog.
        activity.confirmInput.setText("payer2");
        assertEquals(View.VISIBLE, activity.warningView.getVisibility());
        activity.findViewById(R.id.rl_pass).performClick();
        activity.findViewById(R.id.recharge).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        activity.confirmInput.setText("payer");
        assertEquals(View.GONE, activity.warningView.getVisibility());
        // With the names matching again, recharge creates exactly one order (payer, 100, status
        // 0), passes its order id to PayTask as out_trade_no, and the answer is shown as the
        // failure toast.
        activity.findViewById(R.id.recharge).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.orders.size());
        Map<String, String> order = server.orders.get(0);
        assertEquals("payer 100 0", order.get("username") + " " + order.get("amount") + " " + order.get("status"));
        assertTrue(PayTask.lastOrderInfo.contains("&out_trade_no=\"" + order.get("orderid") + "\"&subject="));

        activity.findViewById(R.id.rl_pass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView channels = (ListView) dialog.findViewById(R.id.pay_channel_list);
        assertEquals(5, channels.getAdapter().getCount());
        // Picks the fourth of the five channels; after the main looper runs, the channel name
        // changes and payType becomes "2", which makes recharge start the web pay screen instead
        // of Alipay.
        channels.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("易宝一键支付", activity.namePayView.getText().toString());
        activity.findViewById(R.id.recharge).performClick();
        final ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("2", PayActivity.payType);
        // Builds the web pay screen from the intent that PayActivity asked to start, fetches the
        // page it loaded, and takes the link text before 返回 as the URL the page would go back to.
        YeepayWebActivity web = Robolectric.buildActivity(YeepayWebActivity.class, started.intent).setup().get();
        String page = HttpURLConnectionEngine.Danlimoshi()
                .startGet4Syn(0, shadowOf(web.webView).getLastLoadedUrl(), new HashMap<String, String>());
        String back = page.substring(page.indexOf("href=\"") + 6, page.indexOf("\">返回"));
        // The web client takes over that URL and finishes the screen; passing its result back to
        // PayActivity gives the unpaid message that names the second order.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, back));
        assertTrue(web.isFinishing());
        shadow.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        assertEquals("订单" + server.orders.get(1).get("orderid") + "未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsFollowTheAmountTierAndTheAlipayStatusPicksTheMessage() {
        // Each pair is a sum and its expected points: 499 earns 499, 500 earns 1000 and 1000 earns
        // 3000, so the factor rises from 1 to 2 to 3 across these sums.
        String[][] tiers = {{"499", "499"}, {"500", "1000"}, {"1000", "3000"}};
        for (String[] tier : tiers) {
            activity.sumInput.setText(tier[0]);
            assertEquals("本次充值获得积分:" + tier[1], ((android.widget.TextView) activity.findViewById(R.id.jifen)).getText().toString());
        }
        String[][] answers = {{"9000", "支付成功"}, {"8000", "支付结果确认中"}, {"4000", "支付失败"}};
        for (String[] answer : answers) {
            // Calls handlePayResult with the resultStatus={..};memo={};result={} form directly, so
            // only the status code decides which toast appears.
            activity.handlePayResult("resultStatus={" + answer[0] + "};memo={};result={}");
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
