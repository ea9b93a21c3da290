/*
 * Checks that the Alipay manager builds an order string of quoted fields, signs it with the RSA
 * private key it is given, and hands the signed string to PayTask. The test makes a fresh key
 * pair, starts the payment, and waits for the answer's toast while running the main looper. It
 * then cuts the signature out of PayTask.lastOrderInfo and verifies it with the public key.
 */
package com.dordavex.tae.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.dordavex.gamebox.util.Base64Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class AlipayManagerTest {

    @Test
    public void quickPaySendsTheSignedOrderAndToastsTheAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        AlipayManager manager = AlipayManager.getInstance(activity);
        // Fields appear in the order partner, seller_id, out_trade_no and, further on, total_fee
        // and notify_url; notify_url is URL-encoded, while total_fee is kept as given.
        String order = manager.getOrderInfo("平台币", "100平台币", "R7", "1.00", "http://127.0.0.1/notify?a=1", "2088", "s@x");
        assertTrue(order.startsWith("partner=\"2088\"&seller_id=\"s@x\"&out_trade_no=\"R7\""));
        assertTrue(order.contains("&total_fee=\"1.00\"&notify_url=\"http%3A%2F%2F127.0.0.1%2Fnotify%3Fa%3D1\""));

        // Clears the recorded order so the checks below see only this payment.
        PayTask.lastOrderInfo = null;
        manager.alipayQuickPay("平台币", "100平台币", "R7", "1.00", "http://127.0.0.1/notify?a=1", "2088", "s@x",
                Base64Util.encode(pair.getPrivate().getEncoded()));
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The answer for this payment produces a toast with an empty message.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        String payInfo = PayTask.lastOrderInfo;
        String tail = "\"&sign_type=\"RSA\"";
        assertTrue(payInfo.startsWith(order + "&sign=\"") && payInfo.endsWith(tail));
        // The signature lies between the order plus &sign=" (7 more characters) and the closing
        // tail. It is URL-decoded, Base64-decoded, and then verified as SHA1WithRSA over the
        // order's UTF-8 bytes.
        String sign = URLDecoder.decode(payInfo.substring(order.length() + 7, payInfo.length() - tail.length()), "UTF-8");
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(order.getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64Util.decode(sign)));
    }
}
