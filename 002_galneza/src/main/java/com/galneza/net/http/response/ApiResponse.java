/*
 * Gson fills the private fields. A reply without code leaves it at 0, which isSuccess then counts
 * as success.
 */
package com.galneza.net.http.response;

/**
 * 服务器的统一回复：{"code":0,"msg":"...","data":...}，code 为 0 表示成功。
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
