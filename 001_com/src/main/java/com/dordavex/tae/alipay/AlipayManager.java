/*
 * Builds, signs and submits Alipay quick-pay orders and shows the outcome as a toast.
 * alipayQuickPay builds the quoted key=value order string with getOrderInfo, signs it with
 * AlipayUtil and starts a thread that runs PayTask. The raw result goes to a static main-looper
 * handler, which parses it in justiceResult and calls showMsg. getInstance must be called first,
 * since it stores the activity used by PayTask and the toasts. getalipayKey separately extracts
 * the partner, seller or private key from an encrypted Base64 payload.
 */
package com.dordavex.tae.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dordavex.gamebox.model.PayResult;
import com.dordavex.gamebox.util.AlipayUtil;
import com.dordavex.gamebox.util.Base64Util;
import com.dordavex.gamebox.util.RsaUtil;
import com.draratra.engine.LogEngine;

import java.net.URLEncoder;

public class AlipayManager {

    private static AlipayManager alipayManager;

    /**
     * Set only on the first getInstance call; later calls with another activity keep the first
     * one.
     */
    private static Activity mActivity;

    public static final int RQF_PAY = 1001;// 支付

    // rsa公钥
    private static String publicKey = "";

    public AlipayManager() {

    }

    /**
     * Creates the single instance lazily; the activity argument is used only when the instance is
     * first created.
     */
    public static AlipayManager getInstance(Activity activity) {
        if (alipayManager == null) {
            alipayManager = new AlipayManager();
            mActivity = activity;
        }
        return alipayManager;
    }

    /**
     * Each value is wrapped in double quotes and joined with &, so subject "Gem" becomes
     * &subject="Gem". The price argument fills out_trade_no and total_fee fills the amount,
     * because alipayQuickPay passes the order number as price.
     */
    public String getOrderInfo(String subject, String body, String price, String total_fee, String notify_url, String ALIPAY_PARTNER, String ALIPAY_SELLER) {
        String orderInfo = "";
        orderInfo += "partner=" + "\"" + ALIPAY_PARTNER + "\"";// 签约合作者身份ID
        orderInfo += "&seller_id=" + "\"" + ALIPAY_SELLER + "\"";// 签约卖家支付宝账号
        orderInfo += "&out_trade_no=" + "\"" + price + "\"";// 商户网站唯一订单号

        orderInfo += "&subject=" + "\"" + subject + "\"";// 商品名称
        orderInfo += "&body=" + "\"" + body + "\"";// 商品详情
        orderInfo += "&total_fee=" + "\"" + total_fee + "\"";// 商品金额
        orderInfo += "&notify_url=" + "\"" + URLEncoder.encode(notify_url) + "\"";// 服务器异步通知页面路径

        orderInfo += "&service=" + "\"mobile.securitypay.pay\"";// 服务接口名称
        orderInfo += "&payment_type=" + "\"1\"";// 支付类型
        orderInfo += "&_input_charset=" + "\"utf-8\"";
        orderInfo += "&it_b_pay=" + "\"30m\"";// 未付款交易的超时时间
        orderInfo += "&return_url=" + "\"m.alipay.com\"";// 固定值
        // Strips any newlines the arguments contain, so the same single-line string is signed and
        // sent.
        orderInfo = orderInfo.replaceAll("\n", "");
        LogEngine.i("kk", " alpay orderInfo = " + orderInfo);
        return orderInfo;
    }

    /**
     * @param subject  商品标题
     * @param body     商品描述
     * @param price    商品订单号
     * @param itemCost 商品价格
     * @param param    服务器回调地址
     * @param ALIPAY_PARTNER 合作商ID
     * @param ALIPAY_SELLER 商家账号ID
     * @param ALIPAY_RSA_PRIVATE 私钥
     */
    public void alipayQuickPay(String subject, String body, String price, String itemCost, String param, String ALIPAY_PARTNER, String ALIPAY_SELLER, String ALIPAY_RSA_PRIVATE) {
        // 订单
        String orderInfo = getOrderInfo(subject, body, price, itemCost, param, ALIPAY_PARTNER, ALIPAY_SELLER);
        LogEngine.i("kk", "orderInfo =" + orderInfo);
        // 对订单做RSA 签名
        String sign = AlipayUtil.sign(orderInfo, ALIPAY_RSA_PRIVATE);
        LogEngine.i("kk", "sign=" + sign);
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
                + "sign_type=\"RSA\"";
        // PayTask.pay blocks until the payment flow returns, so it runs off the main thread and
        // sends its result string back as an RQF_PAY message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                LogEngine.i("kk", alipay.toString());
                LogEngine.i("kk", alipay.getVersion());
                LogEngine.i("kk", alipay.checkAccountIfExist());
                // 调用pay 方法获取支付结果
                LogEngine.i("kk", "payInfo = " + payInfo);
                String result = alipay.pay(payInfo);
                LogEngine.i("kk", "result = " + result);
                Message msg = new Message();
                msg.what = RQF_PAY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步 调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Bound to the main looper, so result handling and its toast run on the UI thread whichever
     * thread sent the message.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY: {
                    String rawPayResult = (String) msg.obj;
                    justiceResult(rawPayResult);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private static void justiceResult(String rawPayResult) {
        PayResult payResult = new PayResult(rawPayResult);

        String resultStatus = payResult.resultStatus.toString();

        LogEngine.i("kk", "alipay result = " + resultStatus + " -- " + payResult.result);
        LogEngine.i("kk", "alipay=" + TextUtils.equals(resultStatus, "9000"));
        // Status 8000 shows the confirming-result message; 9000 and every other status also end in
        // a showMsg toast.
        if (TextUtils.equals(resultStatus, "9000")) {
            showMsg("");
        } else if (TextUtils.equals(resultStatus, "8000")) {
            showMsg("支付结果确认中");
        } else {
            showMsg("");
        }

    }

    /**
     * Depends on mActivity having been set by getInstance and must run on a looper thread, as the
     * handler provides.
     */
    public static void showMsg(String msg) {
        // 吐司提示
        Toast toast = Toast.makeText(mActivity, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 获取alipay key
     */
    public String getalipayKey(String body, int keyIndex) {
        // Stays null when keyIndex is outside 0 to 2 or when any step throws.
        String finalAlipayKey = null;
        try {
            byte[] baseByte = Base64Util.decode(body);
            byte[] decodeData = RsaUtil.decryptByPublicKey(baseByte, publicKey);
            String parthAppid = new String(decodeData);
            // The decrypted text needs at least three &-separated name$value segments, and the
            // text after each first $ is taken. For "a$P&b$Q&c$R", index 0 returns Q, 1 returns R
            // and 2 returns P, since the private key comes first.
            String[] splitKey = parthAppid.split("\\&");
            String[] rsa_pri = splitKey[0].split("\\$");
            String[] partn = splitKey[1].split("\\$");
            String[] sell = splitKey[2].split("\\$");
            String ALIPAY_PARTNER = partn[1];
            String ALIPAY_SELLER = sell[1];
            String ALIPAY_RSA_PRIVATE = rsa_pri[1];
            if (keyIndex == 0) {
                // partner index = 0
                finalAlipayKey = ALIPAY_PARTNER;
                LogEngine.i("kk", "key index = " + keyIndex + "--PARTNER=" + finalAlipayKey);
            } else if (keyIndex == 1) {
                //seller index = 1
                finalAlipayKey = ALIPAY_SELLER;
                LogEngine.i("kk", "key index = " + keyIndex + "--SELLER=" + finalAlipayKey);
            } else if (keyIndex == 2) {
                // ALIPAY_RSA_PRIVATE index = 2
                finalAlipayKey = ALIPAY_RSA_PRIVATE;
                LogEngine.i("kk", "key index = " + keyIndex + "--RSA_PRIVATE loaded");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalAlipayKey;
    }

}
