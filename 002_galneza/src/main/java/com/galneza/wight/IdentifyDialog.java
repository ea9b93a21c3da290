/*
 * Non-cancelable dialog that either binds a phone number with an SMS code or submits a real name
 * and ID number, switching forms in toggleMode and tracking the current one in realNameMode. Each
 * parameter map is signed by RequestSigner with the app key, sent through ApiService on the IO
 * scheduler, and its result handled on the main thread by VerificationCodeSubscriber,
 * PhoneBindSubscriber or IdentitySubscriber. Those report back through callback, toastView and
 * showRetryDialog. Every request goes into one CompositeSubscription, which dismiss clears. The
 * first input field is shared: it holds the phone number in one form and the name in the other.
 */
package com.galneza.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneza.config.Constants;
import com.galneza.net.ApiCodeProvider;
import com.galneza.net.api.ApiService;
import com.galneza.net.params.ParamBuilder;
import com.galneza.net.http.RetrofitManager;
import com.galneza.net.http.security.RequestSigner;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.Logger;
import com.galneza.utils.NonceUtil;
import com.galneza.utils.PhoneUtils;
import com.galneza.utils.ResUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class IdentifyDialog extends BaseDialog implements View.OnClickListener {

    private Button bindButton;
    private Button closeButton;
    private Button sendCodeButton;
    private EditText nameInput;
    private EditText idInput;
    private EditText codeInput;
    /**
     * Fetched at the end of onCreate, used by onTouchEvent and set to null in dismiss.
     */
    InputMethodManager inputMethodManager;
    /**
     * Package-visible because the subscribers call it directly, without a null check, so
     * setCallback must run before any request succeeds.
     */
    IdentifyCallback callback;
    /**
     * Package-visible status line that the subscribers write results and errors into.
     */
    TextView toastView;
    private TextView changeView;
    private TextView titleView;
    private TextView serviceView;
    private ImageView nameIcon;
    private ImageView idIcon;
    /**
     * Read once in onCreate: 1 fixes the phone-binding form, 2 fixes the real-name form, and any
     * other value keeps the switch usable.
     */
    private int mode;
    CompositeSubscription subscriptions;
    /**
     * True while the real-name form is shown; toggleMode flips it and submitIdentity branches on
     * it.
     */
    private boolean realNameMode = false;

    public IdentifyDialog(Context context, int mode) {
        super(context, ResUtils.getResId(context, "Sj_MyDialog", "style"));
        this.mode = mode;
        subscriptions = new CompositeSubscription();
    }

    /**
     * Checks the phone number in the shared field and, if it passes, asks the server to send an
     * SMS code, whose reply goes to VerificationCodeSubscriber.
     */
    private void sendVerificationCode() {
        // Set first, then overwritten below if the number fails the check.
        toastView.setText("正在获取，请稍后");
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        String phoneNumber = nameInput.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNumber) && PhoneUtils.isValidPhone(phoneNumber)) {
            HashMap<String, Object> params = ParamBuilder.buildSmsCodeParams(this.getContext(), Constants.appId, userInfo.userId, phoneNumber);
            // A fresh nonce for each request goes both into the signature and into the request
            // itself, so both must carry the same value.
            String nonce = NonceUtil.generate();
            String sign = RequestSigner.sign(params, Constants.appKey, nonce);
            // debounce lets an item through only after 1000 ms with no newer one. observeOn moves
            // delivery to the main thread, where the subscriber may touch views.
            Subscription sub = RetrofitManager.getInstance().getRetrofit(1).create(ApiService.class).sendSmsCode(ApiCodeProvider.getInstance().getCode(25), String.valueOf(Constants.appId), "1", sign, "0", "0", "8.1", nonce, "17", "dordavex")
                    .debounce(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VerificationCodeSubscriber(this));
            // Kept so that dismiss can stop the request before its subscriber writes to a closed
            // dialog.
            subscriptions.add(sub);
        } else {
            toastView.setText("电话号码格式错误");
        }

    }

    /**
     * Submits whichever form is shown. Both requests are signed with Constants.defaultNonce
     * instead of a fresh nonce, and neither sends a nonce as an argument.
     */
    private void submitIdentity() {
        if (!realNameMode) {
            UserInfo userInfo = UserManager.getInstance().getCurrentUser();
            String phoneNumber = nameInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();

            // Only emptiness is checked here; PhoneUtils.isValidPhone runs only in
            // sendVerificationCode.
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(code)) {
                String sign = RequestSigner.sign(ParamBuilder.buildBindPhoneParams(this.getContext(), userInfo.userId, code, phoneNumber, Constants.appId), Constants.appKey, Constants.defaultNonce);
                Subscription sub = RetrofitManager.getInstance().getRetrofit(1).create(ApiService.class).bindPhone(ApiCodeProvider.getInstance().getCode(24), "" + Constants.appId, "1", sign, "1", "0", "8.1", userInfo.userId, "dordavex")
                        .subscribeOn(Schedulers.io()).debounce(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PhoneBindSubscriber(this));
                subscriptions.add(sub);
            } else {
                toastView.setText("电话号码格式错误");
            }
        } else {
            UserInfo userInfo = UserManager.getInstance().getCurrentUser();
            String realName = nameInput.getText().toString().trim();
            String cardId = idInput.getText().toString().trim();
            // The ID field accepts only the characters that toggleMode allowed, while the name is
            // free text.
            if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(cardId)) {
                String sign = RequestSigner.sign(ParamBuilder.buildRealNameParams(this.getContext(), "" + Constants.appId, Constants.channelId, userInfo.userId, realName, cardId),
                        Constants.appKey, Constants.defaultNonce);
                Subscription sub = RetrofitManager.getInstance().getRetrofit(1).create(ApiService.class).verifyRealName(ApiCodeProvider.getInstance().getCode(22), "" + Constants.appId, "1", sign, "1", "0", "8.1", userInfo.userId, "dordavex")
                        .subscribeOn(Schedulers.io()).debounce(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new IdentitySubscriber(this));
                subscriptions.add(sub);
            } else {
                toastView.setText("名字或者证件号码格式错误");
            }
        }
    }

    // switches the form between phone binding and real-name verification
    private void toggleMode() {
        // Entering the real-name form turns the shared field into free text for the name and shows
        // the ID field. The code field and send button are set to GONE, so they leave the layout.
        if (!realNameMode) {
            realNameMode = true;
            titleView.setText(ResUtils.getStringId(getContext(), "sj_real_name"));
            nameIcon.setImageResource(ResUtils.getDrawableId(getContext(), "sj_rn_name"));
            idIcon.setImageResource(ResUtils.getDrawableId(getContext(), "sj_rn_id"));

            nameInput.setText("");
            nameInput.setHint("请填写姓名");
            nameInput.setInputType(InputType.TYPE_CLASS_TEXT);

            idInput.setText("");
            idInput.setVisibility(View.VISIBLE);
            codeInput.setText("");
            codeInput.setVisibility(View.GONE);

            // The characters in the sj_xianzhi string resource become the only ones the ID field
            // accepts.
            String digits = getContext().getResources().getString(ResUtils.getStringId(getContext(), "sj_xianzhi"));
            idInput.setKeyListener(DigitsKeyListener.getInstance(digits));

            sendCodeButton.setVisibility(View.GONE);
            changeView.setText("手机验证");
            toastView.setText("");

        } else {
            // Returning to the phone form makes the ID field INVISIBLE, so it keeps its space in
            // the layout, and brings back the code field and send button.
            realNameMode = false;

            titleView.setText(ResUtils.getStringId(getContext(), "sj_mobile_registration"));
            nameIcon.setImageResource(ResUtils.getDrawableId(getContext(), "sj_rn_phone_num"));
            idIcon.setImageResource(ResUtils.getDrawableId(getContext(), "sj_rn_sms_verification"));

            nameInput.setText("");
            nameInput.setHint("请填写手机号码");
            nameInput.setInputType(InputType.TYPE_CLASS_NUMBER);

            idInput.setText("");
            idInput.setVisibility(View.INVISIBLE);
            codeInput.setText("");
            codeInput.setVisibility(View.VISIBLE);
            sendCodeButton.setVisibility(View.VISIBLE);

            changeView.setText("实名认证");
            toastView.setText("");
        }
    }

    /**
     * IdentitySubscriber calls this after a failed result or an error. Both buttons receive this
     * dialog, and the listener classes decide what each one does.
     */
    final void showRetryDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("实名制失败，重新填写信息？")
                .setPositiveButton("确定", new RetryConfirmListener(this))
                .setNegativeButton("取消", new RetryCancelListener(this))
                .create().show();
    }

    public void setCallback(IdentifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // clear, unlike unsubscribe, leaves the composite usable, so requests added after a later
        // show still run.
        subscriptions.clear();
        inputMethodManager = null;
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Each click resolves the IDs by resource name, matching the lookups in onCreate.
        int id = view.getId();
        if (id == ResUtils.getId(getContext(), "btn_bind_identify")) {
            submitIdentity();
        } else if (id == ResUtils.getId(getContext(), "btn_rn_close")) {
            // The close button does not dismiss anything itself and the dialog is not cancelable,
            // so closing depends on the callback; with no callback set, the button does nothing.
            if (this.callback != null) {
                this.callback.onClose(this);
            }
        } else if (id == ResUtils.getId(getContext(), "tv_rn_change")) {
            toggleMode();
        } else if (id == ResUtils.getId(getContext(), "btn_rn_send")) {
            sendVerificationCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(getContext(), "sjdialog_identify"));
        // The back key and outside taps do not close the dialog, so it stays open until some code
        // calls dismiss.
        setCancelable(false);
        bindButton = (Button) findViewById(ResUtils.getId(getContext(), "btn_bind_identify"));
        closeButton = (Button) findViewById(ResUtils.getId(getContext(), "btn_rn_close"));
        changeView = (TextView) findViewById(ResUtils.getId(getContext(), "tv_rn_change"));
        sendCodeButton = (Button) findViewById(ResUtils.getId(getContext(), "btn_rn_send"));
        nameInput = (EditText) findViewById(ResUtils.getId(getContext(), "et_rn_name"));
        idInput = (EditText) findViewById(ResUtils.getId(getContext(), "et_rn_id"));
        codeInput = (EditText) findViewById(ResUtils.getId(getContext(), "et_verification_code"));
        titleView = (TextView) findViewById(ResUtils.getId(getContext(), "tv_rn_title"));
        toastView = (TextView) findViewById(ResUtils.getId(getContext(), "tv_rn_toast"));
        nameIcon = (ImageView) findViewById(ResUtils.getId(getContext(), "iv_rn_name"));
        idIcon = (ImageView) findViewById(ResUtils.getId(getContext(), "iv_rn_id"));
        serviceView = (TextView) findViewById(ResUtils.getId(getContext(), "tv_kefu"));
        bindButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        changeView.setOnClickListener(this);

        sendCodeButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(Constants.customerServiceText)) {
            serviceView.setText(Constants.customerServiceText);
        }
        // a fixed mode locks the form and hides the switch
        if (mode == 2) {
            // toggleMode flips the flag, so it is set to the opposite first: false here ends in
            // the real-name form.
            realNameMode = false;
            toggleMode();
            changeView.setVisibility(View.GONE);
        } else if (mode == 1) {
            // True here ends in the phone-binding form. toggleMode still runs so the shared field
            // gets the phone hint and numeric input type.
            realNameMode = true;
            toggleMode();
            changeView.setVisibility(View.GONE);
        }
        // Obtained last; onTouchEvent relies on it being set.
        inputMethodManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Gets only the touches that no child view handled, so pressing an empty part of the dialog
     * hides the soft keyboard of the focused field.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug("onTouchEvent:" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
