/*
 * A waiting dialog whose theme, layout and message view are looked up by resource name, with an
 * optional message.
 */
package com.galneza.wight;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.galneza.utils.ResUtils;

/**
 * 转圈加提示文字的等待框。
 */
public class LoadingDialog extends BaseDialog {
    private String message;

    public LoadingDialog(Context context) {
        this(context, ResUtils.getResId(context, "Sj_MyDialog", "style"));
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only onCreate reads this, so it must be set before the dialog is first shown to appear.
     */
    void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(getContext(), "sjdialog_loading"));
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            ((TextView) findViewById(ResUtils.getId(getContext(), "tv_loading_msg"))).setText(message);
        }
    }
}
