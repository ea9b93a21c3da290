/*
 * Full-screen dialog that shows either the agreement page or the privacy page in a WebView, chosen
 * by the type given to the constructor, with a back button that closes it. onCreate sets the
 * layout first and then calls initWebView to look up and configure the views.
 */
package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.galneza.config.Constants;
import com.galneza.utils.ResUtils;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String url = null;

    public AgreementDialog(Context context, int type) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;

        // Type 1 selects the agreement URL and type 2 the privacy URL; any other value leaves url
        // null.
        if (type == 1) {
            url = Constants.agreementUrl;
        } else if (type == 2) {
            url = Constants.privacyUrl;
        }
    }

    public void initWebView() {
        // Depends on setContentView having run first, as it does in onCreate; before that, these
        // lookups find no views.
        Button backButton = (Button) this.findViewById(ResUtils.getId(this.getContext(), "btn_back"));
        backButton.getPaint().setFakeBoldText(true);
        backButton.setOnClickListener(this);

        WebView webView = (WebView) this.findViewById(ResUtils.getId(this.getContext(), "wv_privacy_and_pgreement"));
        // Together these lay the page out at its own viewport width and then zoom out so it fits
        // the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResUtils.getLayoutId(this.getContext(), "sjdialog_web2"));
        initWebView();
    }
}
