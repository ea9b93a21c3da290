/*
 * Runs a recharge screen: the user enters and confirms an account name and an amount, picks a
 * payment channel from a bottom dialog, and presses recharge to start that channel's flow.
 * onCreate binds the views and calls loadAmounts, which runs a query off the main thread and
 * passes its result to a subscriber holding this activity. The amount list, point rates and
 * channel maps are fields that methods such as fillChannels, buildAmountLabels and mapChannelIcons
 * fill, and the grid, preview and dialog read. Each payment path builds an Observable that works
 * on the io scheduler and reports on the main thread. Results reach the user as toasts.
 */
package com.dordavex.gamebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordavex.gamebox.MyApplication;
import com.dordavex.gamebox.R;
import com.dordavex.gamebox.adapter.AmountGridAdapter;
import com.dordavex.gamebox.model.PayChannel;
import com.dordavex.gamebox.model.PayResult;
import com.dordavex.gamebox.util.AlipayUtil;
import com.dordavex.gamebox.util.Base64Util;
import com.dordavex.gamebox.util.RsaUtil;
import com.dordavex.gamebox.view.AmountGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only by validateInput; being static, it keeps the last validated name for every instance
     * in the process.
     */
    public static String username;

    public AmountGridView amountGrid;

    public AmountGridAdapter gridAdapter;
    /**
     * Bound to the same view id as sumInput, so both fields refer to one EditText.
     */
    public EditText sumField;
  
  //加密秘钥
  	private static String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC04bV191VtLj2uzVEYKqPaIGp7\r17l+ixYRPflXvlvtR+3CAZ90z/R94z029eyMI8NRBFWjuJA4eL3z8E2mw0ow+vmc\rWW5oMZgGks9qhACPgn9d5scm+VGZE6jy/M0qqH8xMDwaHNMsOoNfSGvG/342Fq/E\rjxD5h37+lPaex5M12QIDAQAB\r";
  	
    /**
     * Index-to-channel-key map filled by fillChannels in step with payNames; mapChannelIcons walks
     * indices 0 to size()-1, so keys must sit at consecutive indices from 0.
     */
    public SparseArray channelKeys = new SparseArray();
  	public ArrayList channels = new ArrayList();
  	
    /**
     * Multiplier kept as a decimal string; updateAmountPreview parses it, so an amount of 50
     * previews 500 coins.
     */
    private String coinRate = "10";
    
    private com.dordavex.gamebox.model.PayConfig sessionInfo = new com.dordavex.gamebox.model.PayConfig();
    private RelativeLayout passLayout;
    /**
     * Used only when it holds exactly three multipliers, for the bands below 500, 500 to 999, and
     * 1000 and above.
     */
    public List pointRates;

    TextView typeView;
	  TextView namePayView;
  	public List extraList;
  	public List amounts;
  	private TextView platformCoinView;
  	private TextView pointsView;
  	private TextView bonusView;
  	private Button rechargeButton;
  	SparseIntArray channelIcons = new SparseIntArray();
  	EditText usernameInput;
  	
  	static String sum;
  	/**
  	 * Channel key compared in onClick; it must be set before recharge is pressed, since equals is
  	 * called on it.
  	 */
  	String payChannel;
  	EditText confirmInput;
  	
    TextView rateView;
    TextView warningView;

    /**
     * Set to "1" or "2" in onClick before the shared one-key flow starts, so one flow serves both
     * channel keys.
     */
    static String payType = "1";
    
    com.dordavex.gamebox.view.PayChannelDialog payDialog;
    EditText sumInput;
    public SparseArray amountLabels;
    
    /**
     * Index-to-drawable map shared with gridAdapter; each cell holds either pay_checked or
     * pay_checked_on.
     */
    SparseIntArray checkedStates;
    SparseArray payNames;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case 1000:
                    showToast(data.getStringExtra("result"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * observeOn follows the subscribeOn inside createOrderObservable, so the work runs on the io
     * scheduler and PayOrderSubscriber's callbacks run on the main thread.
     */
    final void fetchPayOrder() {
        Observable observable = createOrderObservable();
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new PayOrderSubscriber(this));
    }

    private static Observable createOrderObservable() {
        return Observable.create(new PayOrderOnSubscribe()).subscribeOn(Schedulers.io());
    }

    /**
     * Succeeds only when the name and its confirmation match exactly, with no trimming and case
     * counting; two empty fields also match. Only on success are the static sum and username
     * copied from the inputs.
     */
    private Boolean validateInput() {
        Boolean result = false;
        if (usernameInput.getText().toString()
                .equals(confirmInput.getText().toString())) {
        	sum = sumInput.getText().toString();
            username = usernameInput.getText().toString();
            result = true;
        }
        return result;
    }

    /**
     * Shared by both one-key channel keys; the variant is carried by payType, which onClick sets
     * first.
     */
    private void payWithYeepayOnekey() {
        Observable observable = createYeepayOnekeyObservable();
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new YeepayOnekeySubscriber(this));
    }

    private static Observable createYeepayOnekeyObservable() {
        return Observable.create(new YeepayOnekeyOnSubscribe()).subscribeOn(Schedulers.io());
    }


    final void handlePayResult(String result) {
        // Any status other than the two known codes, including a null one, ends in the failure
        // toast.
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.resultStatus;
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            showToast("支付成功");
        } else {
            // 判断resultStatus 为非“9000”则代表可能支付失败
            // “8000”代表支付结果还在等待确认
            if (TextUtils.equals(resultStatus, "8000")) {
                showToast("支付结果确认中");
            } else {
                // 其他值判断为支付失败
                showToast("支付失败");
            }
        }
    }

    /**
     * selection must be a decimal integer string, or parseInt throws. Worked: "600" with coinRate
     * "10" shows 6000 coins; with pointRates [1, 2, 3], 600 falls in the 500 to 999 band, so
     * points = 600 * 2 = 1200. The bonus text is written but then hidden.
     */
    final void updateAmountPreview(String selection) {
        Integer result = Integer.parseInt(selection) * Integer.parseInt(coinRate);
        platformCoinView.setText("本次充值获得平台币：" + result);
        bonusView.setText("获得赠宝:" + result);
        bonusView.setVisibility(View.GONE);
        Integer points = 10;
        // With any other number of rates, pointsView keeps its earlier text and the default of 10
        // is never shown.
        if (pointRates.size() == 3) {
            Integer amountValue = Integer.parseInt(selection);
            if (amountValue < 500) {
                points = amountValue * (Integer) pointRates.get(0);
            } else if (amountValue >= 500 && amountValue < 1000) {
                points = amountValue * (Integer) pointRates.get(1);
            } else if (amountValue >= 1000) {
                points = amountValue * (Integer) pointRates.get(2);
            }
            pointsView.setText("本次充值获得积分:" + points);
        }
    }

    /**
     * Writes name and key at the same index so the names shown in the dialog and the keys compared
     * on recharge stay aligned; entries past the new list's size from an earlier call are kept.
     */
    void fillChannels(ArrayList payChannelList) {
        for (int i = 0; i < payChannelList.size(); i++) {
            payNames.put(i, ((PayChannel) payChannelList.get(i)).name);
             channelKeys.put(i, ((PayChannel) payChannelList.get(i)).key );
        }
    }

    /**
     * Signs the order string with the private key held in AlipayUtil, URL-encodes the signature,
     * and appends sign and sign_type in the same key="value" form; the finished payInfo goes to
     * AlipayPayRunnable on a new thread, off the main thread.
     */
    final void pay(String subject, String body, String orderNo, String price, String notifyUrl) {
        // 订单
        String orderInfo = buildOrderString(subject, body, price, orderNo,
                notifyUrl);
        String sign = AlipayUtil.sign(orderInfo, AlipayUtil.rsaPrivateKey);//RSA签名
        // 完整的符合支付宝参数规范的订单信息
        String payInfo = null;
        try {
            // Java requires every platform to support UTF-8, so the catch below does not run in
            // practice.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        payInfo = orderInfo + "&sign=\"" + sign + "\"&" + "sign_type=\"RSA\"";

        Runnable payRunnable = new AlipayPayRunnable(this, payInfo);
        // 开线程请求
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    Handler handler = new PayHandler(this);

    /**
     * Must run after setContentView, since every lookup needs the activity_pay layout. It also
     * creates the lists and maps that later methods fill, so they are empty rather than null until
     * data arrives.
     */
    private void initViews() {
        amounts = new ArrayList();
        pointRates = new ArrayList();
        extraList = new ArrayList();
        amountLabels = new SparseArray();
        checkedStates = new SparseIntArray();
        payNames = new SparseArray();
        sumField = (EditText) findViewById(R.id.username_et_sum);
        typeView = (TextView) findViewById(R.id.type);
        namePayView = (TextView) findViewById(R.id.name_pay);
        usernameInput = (EditText) findViewById(R.id.username_et);
        confirmInput = (EditText) findViewById(R.id.username_et_confirm);
        sumInput = (EditText) findViewById(R.id.username_et_sum);
        // When a user is logged in, both name fields get the same text, so validateInput passes
        // without typing.
        if (MyApplication.getInstance().getUserInfo() != null) {
            usernameInput.setText(MyApplication.getInstance().getUserName() + "");
            confirmInput.setText(MyApplication.getInstance().getUserName() + "");
        }

        usernameInput.addTextChangedListener(new UsernameTextWatcher(this));
        confirmInput.addTextChangedListener(new ConfirmUsernameTextWatcher(this));
        sumInput.addTextChangedListener(new AmountTextWatcher(this));
        rateView = (TextView) findViewById(R.id.rate);
        platformCoinView = (TextView) findViewById(R.id.pingtai);
        pointsView = (TextView) findViewById(R.id.jifen);
        bonusView = (TextView) findViewById(R.id.zengbao);
        warningView = (TextView) findViewById(R.id.warning);
        rechargeButton = (Button) findViewById(R.id.recharge);
        rechargeButton.setOnClickListener(this);
        passLayout = (RelativeLayout) findViewById(R.id.rl_pass);
        passLayout.setOnClickListener(this);
        amountGrid = (AmountGridView) findViewById(R.id.cardgrid);
        gridAdapter = new AmountGridAdapter(this, amountLabels, checkedStates);
    }

    private static Observable createQueryObservable() {
        return Observable.create(new AmountQueryOnSubscribe()).subscribeOn(Schedulers.io());
    }

    /**
     * Every click first runs validateInput, so while the two name fields differ neither the dialog
     * nor recharge proceeds, and no message is shown. Recharge also needs a logged-in user, then
     * dispatches on payChannel; an unknown key does nothing.
     */
    @Override
    public void onClick(View v) {
        if (!validateInput()) {
            return;
        }
        if (v.getId() == R.id.rl_pass) {
            showPayDialog();
        } else if (v.getId() == R.id.recharge) {
        	if (MyApplication.getInstance().getUserInfo() == null) {
                showToast("请登录");
                return;
            }
            if (payChannel.equals("OnekeyDepositPaybox")) {
                payType = "1";
                payWithYeepayOnekey();
            } else if (payChannel.equals("YeepayOnekeyPay")) {
                payType = "2";
                payWithYeepayOnekey();
            } else if (payChannel.equals("alipayQuickWapbox")) {
                payWithAlipayWap();
            } else if (payChannel.equals("alipayQuickbox")) {
                payWithAlipay();
            }else if (payChannel.equals("Wechatbox")) {
            	payWithWechat();
            }

        }
    }
    
    private void payWithWechat() {
      Observable observable = createWechatObservable();
      observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new WechatPaySubscriber(this));
    }

    private static Observable createWechatObservable() {
      return Observable.create(new WechatPayOnSubscribe()).subscribeOn(Schedulers.io());
  }
      
    private void payWithAlipayWap() {
        Observable observable = createAlipayWapObservable();
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new AlipayWapSubscriber(this));
    }

    private static Observable createAlipayWapObservable() {
        return Observable.create(new AlipayWapOnSubscribe()).subscribeOn(Schedulers.io());
    }
    
    //快捷
    private void payWithAlipay() {
        Observable observable = createAlipayObservable();
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new AlipaySubscriber(this));
    }

    private static Observable createAlipayObservable() {
        return Observable.create(new AlipayOnSubscribe()).subscribeOn(Schedulers.io());
    }

    /**
     * Joins the fields as key="value" pairs separated by & in a fixed order; only notify_url is
     * URL-encoded, and the other arguments are inserted as given.
     */
    public String buildOrderString(String subject,
            String body,
            String price,
            String orderNo,
            String notifyUrl) {
        String orderInfo = "partner=\"" + AlipayUtil.partner + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=\"" + AlipayUtil.sellerId + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=\"" + orderNo + "\"";

        // 商品名称
        orderInfo += "&subject=\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=\"" + URLEncoder.encode(notifyUrl) + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * Passes the url and the request code (as extra "type") to YeepayWebActivity and starts it for
     * a result under the same code; onActivityResult reacts only to 1000.
     */
    public void openYeepayWeb(int requestCode, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("type", requestCode);
        intent.setClass(this, YeepayWebActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Splits comma-separated text into trimmed integers, so "1, 2 ,3" gives [1, 2, 3]. Null or
     * empty text gives an empty list. Parsing stops at the first non-numeric part and keeps the
     * values before it, so "5,x,7" gives [5].
     */
    public List parseIntList(String text) {
        List values = new ArrayList();
        if (!TextUtils.isEmpty(text)) {
            List parts = Arrays.asList(text.split(","));
            try {
                for (String part : (List<String>) parts) {
                    values.add(Integer.parseInt(part.trim()));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    /**
     * Shows a long toast centred on screen; showMessage below does the same.
     */
    public void showToast(String text) {
        Toast mToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Base64-decodes code, decrypts it with rsaPublicKey and expects at least three &-separated
     * parts shaped name$value. The second $-piece of parts 0, 1 and 2 becomes AlipayUtil's private
     * key, partner and seller id, in that order. Any failure is caught and printed, leaving only
     * the fields assigned before it changed.
     */
    public void parseConfig(String code) {
        try {
            byte[] bb = Base64Util.decode(code);
            byte[] bts = RsaUtil.decryptByPublicKey(bb, rsaPublicKey);
            String resString = new String(bts);
            // A literal & needs no escaping in a regex, but $ must be escaped below, since it is
            // an end anchor.
            String[] split = resString.split("\\&");
            String resKey = split[0];
            String resA = split[1];
            String resB = split[2];
            String[] kv_key = resKey.split("\\$");
            String[] kv_a = resA.split("\\$");
            String[] kv_b = resB.split("\\$");

            AlipayUtil.rsaPrivateKey = kv_key[1];
            AlipayUtil.partner = kv_a[1];
            AlipayUtil.sellerId = kv_b[1];

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every cell, then marks with pay_checked each amount whose decimal text equals value.
     * Duplicates are all marked, and a value matching none leaves every cell at pay_checked_on.
     * notifyDataSetChanged redraws the grid.
     */
    public void selectAmount(String value) {
        resetChecked();

        for (int i = 0; i < amounts.size(); i++) {
            Integer amount = (Integer) amounts.get(i);
            if (amount.toString().equals(value)) {
                checkedStates.put(i, R.mipmap.pay_checked);
            }
        }
        gridAdapter.notifyDataSetChanged();
    }

    public void showMessage(String content) {
        Toast mToast = Toast.makeText(this, content, Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
    
    public void loadAmounts() {
        Observable observable = createQueryObservable();
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new AmountQuerySubscriber(this));
    }

    /**
     * Labels each amount at its index with 元 appended, so 100 becomes "100元"; labels past the
     * current size from a longer earlier list remain.
     */
    public void buildAmountLabels() {
        if (amounts.size() == 0) {
          return;
        }
        for (int i = 0; i < amounts.size(); i++) {
            amountLabels.put(i, amounts.get(i) + "元");
        }
    }
    
    /**
     * Writes indices 0 to amounts.size()-1 only, so higher entries from a longer earlier list
     * survive; clearChecked empties the map first for that reason.
     */
    public void resetChecked() {
        for (int i = 0; i < amounts.size(); i++) {
            checkedStates.put(i, R.mipmap.pay_checked_on);
        }
    }

    final void clearChecked() {
        checkedStates.clear();
        resetChecked();
    }
    
    /**
     * Builds the dialog from payNames and channelIcons, so fillChannels and mapChannelIcons must
     * have run for it to list channels. After show(), the decor padding is zeroed and the layout
     * is set to full width, so the dialog spans the screen at the bottom.
     */
    private void showPayDialog() {
        payDialog = new com.dordavex.gamebox.view.PayChannelDialog(this, R.style.Sj_MyDialog, payNames, channelIcons, new PayChannelClickListener(this), new PayDialogDismissListener(this));
        
        payDialog.getWindow().setGravity(Gravity.BOTTOM); // 对话框显示在底部
        payDialog.show();
        
        Window dialogWindow = payDialog.getWindow();
        
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = android.view.WindowManager.LayoutParams.MATCH_PARENT; // 宽度占满屏幕
        p.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT; // 高度随内容
        dialogWindow.setAttributes(p);
    }
    
    /**
     * Example: for keys [Wechatbox, unknown], both indices get wechat; an unknown key at index 0
     * gets alipayquick. Every key must be non-null, since equals is called on it.
     */
    final void mapChannelIcons() {
    	
    	// 未识别的渠道沿用上一个图标
    	int icon = R.mipmap.alipayquick;
  		 for(int index = 0;index < channelKeys.size();index++){
    		
  			if (channelKeys.get(index).equals("OnekeyDepositPaybox")) {
	      	icon = R.mipmap.yeepay;
          } else if (channelKeys.get(index).equals("YeepayOnekeyPay")) {
          	icon = R.mipmap.yeepay;
          } else if (channelKeys.get(index).equals("alipayQuickWapbox")) {
          	icon = R.mipmap.alipayquick;
          } else if (channelKeys.get(index).equals("alipayQuickbox")) {
          	icon = R.mipmap.alipayquick;
          } else if (channelKeys.get(index).equals("Wechatbox")) {
          	icon = R.mipmap.wechat;
          }
      	channelIcons.put(index, icon);
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initViews();
        loadAmounts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().sendLocalBroadcast(new Intent("get_gift"));
    }

}
