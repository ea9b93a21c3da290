package com.draratra.engine;

/**
 * HttpURLConnectionEngine的请求结果回调，在子线程内执行
 */
public interface HttpEngineCallback {

    /**
     * @param aTag 请求时传入的标识
     * @param aSuc 是否成功
     * @param aData 返回内容，失败时为错误信息
     */
    void ResultByHttpEngine(int aTag, boolean aSuc, String aData);
}
