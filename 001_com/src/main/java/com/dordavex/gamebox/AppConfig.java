/*
 * Static settings that MyApplication.onCreate fills in once at startup; both start as empty
 * strings.
 */
package com.dordavex.gamebox;

/**
 * 应用配置：版本名与服务器地址（MyApplication启动时从包信息和字符串资源server_url读取）
 */
public class AppConfig {
    public static String versionName = "";
    /** 服务器地址，以"/"结尾 */
    public static String serverUrl = "";
}
