/*
 * Holds SDK-wide settings in public static fields that any class may read or change; each starts
 * empty, zero or at the value shown until set at runtime.
 */
package com.galneza.config;

/**
 * SDK 的运行配置。baseUrl 在 SDK 界面启动时从字符串资源 sj_base_url 读取（以 "/" 结尾）。
 */
public class Constants {
    public static String baseUrl = "";
    // 当前应用，SDK 界面按游戏传入的 LoginInfo / PaymentInfo 设置
    public static int appId;
    public static String appKey = "";
    public static String channel = "";
    public static String channelId = "";
    public static int platformAppId;
    public static String platformAppKey = "";
    public static String requestKey = "";
    public static String defaultNonce = "";
    // 登录方式：1 位为 QQ，2 位为微信
    public static int loginTypeFlags = 3;
    public static boolean autoLoginPending = false;
    public static boolean thirdPartyReady = true;
    public static boolean thirdPartyCallbackPending = false;
    /**
     * Read with needRealName by BaseFragment2.execute to decide whether an identity dialog comes
     * first.
     */
    public static boolean needBindPhone = false;
    public static boolean needRealName = false;
    public static boolean realNameRequiredForPay = false;
    public static String customerServiceText = "";
    public static String agreementUrl = "";
    public static String privacyUrl = "";
}
