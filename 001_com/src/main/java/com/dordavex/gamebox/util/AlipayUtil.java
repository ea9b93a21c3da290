/*
 * Holds the merchant's Alipay settings in static fields that are filled at run time, and signs
 * order strings with a Base64 PKCS8 RSA key.
 */
package com.dordavex.gamebox.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝快捷支付：商户参数（由PayActivity.parseConfig从服务器下发的配置中取得）与订单的RSA签名
 */
public class AlipayUtil {
    // 合作者身份ID
    public static String partner = "";
    // 收款支付宝账号
    public static String sellerId = "";
    // 商户私钥，PKCS8格式、Base64编码
    public static String rsaPrivateKey = "";

    /**
     * SHA1WithRSA签名，Base64编码；私钥无效时返回空串
     */
    public static String sign(String content, String privateKey) {
        try {
            // The key text is Base64-decoded first, then read as a PKCS8 private key.
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64Util.decode(privateKey)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            // Signs the UTF-8 bytes, so the verifier must encode the same text the same way.
            signature.update(content.getBytes("UTF-8"));
            // Base64Util.encode uses NO_WRAP, so the signature is a single line with no breaks.
            return Base64Util.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
