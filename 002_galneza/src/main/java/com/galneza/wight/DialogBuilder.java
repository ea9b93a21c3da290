package com.galneza.wight;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 建等待框：提示文字、主题、能否取消、取消时的回调。
 */
public class DialogBuilder {
    private final Context context;
    private boolean cancelable;
    private String message;
    private int theme;
    private DialogInterface.OnCancelListener cancelCallback;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public DialogBuilder setCancelCallback(DialogInterface.OnCancelListener cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    public LoadingDialog build() {
        LoadingDialog dialog = new LoadingDialog(context, theme);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelCallback);
        return dialog;
    }
}
