/*
 * Sends HTTP GET and POST requests with form-encoded parameters and returns the response body as a
 * UTF-8 string. The *4Syn methods block the calling thread and never throw. A non-200 status or an
 * exception comes back as text wrapped between KHTTPERRSTART and KHTTPERREND. startGet and
 * startPost run those same methods on a new thread and pass the string to a callback. The success
 * flag they pass is false when the string is null or starts with KHTTPERRSTART.
 */
package com.draratra.engine;

import android.content.Context;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 *	Http访问
 */
public class HttpURLConnectionEngine {

    public static String TAG = "HttpURLConnectionEngine";

    /**
     * 通知错误内容的标识开头
     */
    public static final String KHTTPERRSTART = "<@[ERR]@>";
    /**
     * 通知错误内容的标识结尾，这样可以把错误情况写入到字符串中一起传递
     */
    public static final String KHTTPERREND = "<@[HTTP]@>";

    //单例
    private static HttpURLConnectionEngine danlimoshi;

    /**
     * The constructor is public, so instances other than the one from Danlimoshi can exist; each
     * keeps its own context and default callback.
     */
    public HttpURLConnectionEngine(){
    }

    /**
     * Lazily creates the shared instance; synchronized so two threads calling at once cannot each
     * create one.
     */
    public static synchronized HttpURLConnectionEngine Danlimoshi(){
        if(danlimoshi==null){
            danlimoshi = new HttpURLConnectionEngine();
        }
        return danlimoshi;
    }

    /**
     * Taken from ContextEngine when the instance is built; init replaces it.
     */
    private Context mContext = ContextEngine.getApplicationContext();

    /**
     * 未传入回调的请求使用此回调
     */
    private HttpEngineCallback mCallback;

    public void init(Context aContext) {
        mContext = aContext;
    }

    /**
     * startGet uses the callback set here only when its own callback argument is null.
     */
    public void setCallback(HttpEngineCallback aCallback) {
        mCallback = aCallback;
    }
    
    /**
     * 以get方式提交请求，获取返回数据<br>
     * 请注意写入在aCallback的代码将在子线程内部执行，若要更新UI，请自行修改为主线程发送
     *
     */
    public void startGet(final int aTag, final String aUrl, final Map<String, String> aParams, final HttpEngineCallback aCallback) {
        // This catch covers only creating and starting the thread. Request failures inside run()
        // come back as marked error strings from startGet4Syn. A null aCallback falls back to the
        // callback given to setCallback.
        try {
            // Resolved once, before the thread starts, so a later setCallback does not change the
            // callback of a request already under way.
            final HttpEngineCallback callback = aCallback != null ? aCallback : mCallback;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The blocking request runs on this new thread, so the callback below also
                    // runs here, off the caller's thread.
                    String result = startGet4Syn(aTag, aUrl, aParams);
                    if (result != null && !result.startsWith(KHTTPERRSTART)) {// 有网络和数据，反馈
                        // 回调数据
                        callback.ResultByHttpEngine(aTag, true, result);
                    } else {// 没网络没数据或异常
                        // 回调数据
                        callback.ResultByHttpEngine(aTag, false, result);
                    }
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
            // Reached only if creating or starting the thread throws; this uses aCallback
            // directly, not the fallback chosen above.
            aCallback.ResultByHttpEngine(aTag, false, e.getMessage());
        }
    }

    /**
     * 以get方式提交请求，获取返回数据<br>
     *
     */
    public String startGet4Syn(int aTag,String aUrl,Map<String,String> aParams){
        String result = "";

        try {
            // Values are URL-encoded as UTF-8, as in startPost4Syn; keys are appended as given.
            StringBuffer sb = new StringBuffer(aUrl);
            sb.append("?");
            for(Map.Entry<String,String> entry :aParams.entrySet()){
                String key =entry.getKey();
                String value =URLEncoder.encode(entry.getValue(), "UTF-8");
                sb.append(key).append("=").append(value).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
            URL url = new URL(sb.toString());
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            // This 5000 ms limit covers connecting only; no read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            // getResponseCode sends the request; failures such as no network or a connect timeout
            // throw and go to the catch.
            int responseCode = conn.getResponseCode();
            if(responseCode==200) {
                try (InputStream is = conn.getInputStream()) {
                    char[] tchars = new char[1024];
                    int nNew = 0;
                    int nOld = 0;
                    StringBuilder strBld = new StringBuilder();
                    Reader reader = new InputStreamReader(is, "UTF-8");
                    // read returns -1 at end of stream, which ends the loop since nOld stays 0; a
                    // read of 0 chars appends nothing.
                    while ((nNew = reader.read(tchars, 0, tchars.length)) >= nOld) {
                        if (nNew == nOld) {
                            // 表示无数据
                        } else {
                            strBld.append(tchars, 0, nNew);
                        }
                    }
                    result = strBld.toString();
                }
            }else {
                // A non-200 status gives, for example, "<@[ERR]@>404<@[HTTP]@>", and the body is
                // not read.
                result = KHTTPERRSTART + responseCode + KHTTPERREND;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message sits between the markers, so an exception without a message
            // gives "<@[ERR]@>null<@[HTTP]@>".
            result = KHTTPERRSTART + e.getMessage() + KHTTPERREND;
        }

        return result;
    }

    /**
     * 以POST形式提交<br>
     *
     */
    public void startPost(final int aTag, final String aUrl, final Map<String, String> aParams, final HttpEngineCallback aCallback) {
        // Same flow as startGet, but aCallback is used as given, with no fallback to the callback
        // from setCallback.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = startPost4Syn(aTag, aUrl, aParams);
                    if (result != null && !result.startsWith(KHTTPERRSTART)) {// 有网络和数据，反馈
                        // 回调数据
                        aCallback.ResultByHttpEngine(aTag, true, result);
                    } else {
                        // 回调数据
                        aCallback.ResultByHttpEngine(aTag, false, result);
                    }
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
            aCallback.ResultByHttpEngine(aTag, false, e.getMessage());
        }
    }

    /**
     * 以POST形式提交
     *
     */
    public String startPost4Syn(int aTag,String aUrl,Map<String,String> aParams){
        String result = "";

        try {
            StringBuilder builder = new StringBuilder();
            for(Map.Entry<String,String> entry :aParams.entrySet()){
                builder.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
            }
            // Drops the last "&"; an empty map gives an empty body.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }

            //把参数转换为字节数组
            byte[] data = builder.toString().getBytes();
            // The parameters travel in the body, so the URL is used unchanged.
            URL url = new URL(aUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
            // The byte count of the body, e.g. "a=1&b=2" gives 7.
            conn.setRequestProperty("Content-Length", data.length + "");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            // Must be set before getOutputStream, which the POST body needs.
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(data);
            // The body is fully written and the stream closed before getResponseCode reads the
            // reply.
            os.close();
            int responseCode = conn.getResponseCode();
            if(responseCode==200) {
                InputStream inputStream = conn.getInputStream();

                //通过网络得到网页HTML内容
                byte[] bBuff = new byte[1024];
                int len = -1;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while((len = inputStream.read(bBuff)) != -1){
                    baos.write(bBuff, 0, len);
                }
                // Bytes are gathered first and decoded once, so a multi-byte character split
                // across two 1024-byte reads is still decoded whole.
                result = baos.toString("UTF-8");

                inputStream.close();
                baos.close();
            }else {
                result = KHTTPERRSTART + responseCode + KHTTPERREND;
            }
            // Runs after both the 200 and non-200 paths; an exception skips it.
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            result = KHTTPERRSTART + e.getMessage() + KHTTPERREND;
        }

        return result;
    }

    /**
     * Fills a local map with sample parameters and returns; no request is sent.
     */
    public static void testDemo(){
        Map<String, String> parameters = new HashMap<String, String>();//保存要提交的参数
        parameters.put("userId","123456");
        parameters.put("pa","hello");
    }

    /**
     * 将失败信息通知显示到主UI线程上
     * @param result 显示的内容
     */
    private void threadRunToToast(final String result) {
        // Posts to the UI thread of the activity held by ContextEngine, because a Toast is shown
        // from the main thread.
        ContextEngine.Danlimoshi().mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextEngine.Danlimoshi().mActivity, result, Toast.LENGTH_SHORT).show();
            }


        });
    }
}
