/*
 * Drives the SDK login screen. It inflates a layout looked up by resource name, fills in the first
 * saved account, and logs in with the held username and password through a LoginContract
 * presenter; the constructor creates that presenter, and the presenter registers itself back
 * through setPresenter. Results return through the LoginCallback methods, which close the loading
 * dialog and then either toast an error or save the account with its token, dispatch an event and
 * finish. A LoginHandler runs the delayed auto-login (message 102) and the tap-counter reset, and
 * any click or onPause cancels a pending auto-login. QQ and WeChat launches go through
 * SessionStore, gated by static flags in Constants that onResume sets again.
 */
package com.galneza.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galneza.config.Constants;
import com.galneza.event.EventDispatcher;
import com.galneza.net.model.LoginData;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.module.BaseFragment;
import com.galneza.module.SdkActivity;
import com.galneza.module.login.adapter.AccountAdapter;
import com.galneza.module.login.contract.LoginCallback;
import com.galneza.module.login.contract.LoginContract;
import com.galneza.module.login.presenter.LoginPresenter;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.ResUtils;
import com.galneza.utils.SessionStore;
import com.galneza.wight.DialogBuilder;
import com.galneza.wight.LoadingDialog;

import java.util.List;

public class LoginFragment extends BaseFragment implements View.OnClickListener, LoginCallback {
    /**
     * Message id for clearing the version-tap counter; LoginHandler handles it next to the
     * auto-login message 102.
     */
    static final int RESET_TAP_MESSAGE = 0x2225;
    /**
     * Saved accounts read from UserManager in loadSavedAccount and handed to the popup adapter;
     * the list may be null or empty.
     */
    public List<UserInfo> accounts;
    EditText usernameEdit;
    ListPopupWindow accountPopup;
    LoginContract presenter;
    /**
     * lastTapTime and tapCount track taps on the version area. A lastTapTime of 0 means no tap
     * sequence is in progress, and LoginHandler sets both back to 0.
     */
    long lastTapTime;
    int tapCount;
    /**
     * Credentials sent by doLogin and checked by the auto-login message. They start empty, so the
     * handler skips the login when no account was saved.
     */
    String username = "";
    String password = "";
    private FrameLayout versionLayout;
    private ImageView pulldownArrow;
    private RelativeLayout popupContainer;
    private RelativeLayout qqContainer;
    private RelativeLayout wechatContainer;
    private ImageView wechatButton;
    private ImageView qqButton;
    private ImageView game49Button;
    private Button loginButton;
    private Game49Fragment game49Fragment;
    private LoadingDialog loadingDialog;
    private LoginInfo loginInfo;
    private SessionStore sessionStore;
    /**
     * The handler holds this fragment and reads its package-private fields directly.
     */
    private Handler handler = new LoginHandler(this);
    /**
     * Platform of the last third-party launch; onResume reuses it when a callback is pending.
     */
    private String lastPlatform;

    /**
     * The presenter's constructor calls setPresenter on this fragment, which is how the presenter
     * field gets set; the new object is not stored here.
     */
    public LoginFragment() {
        new LoginPresenter(this);
    }

    /**
     * A popup that is already showing is dismissed and replaced, so repeated taps on the arrow
     * rebuild the list from the current accounts instead of stacking windows.
     */
    private void showAccountPopup(View anchor) {
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
            accountPopup = null;
        }
        accountPopup = new ListPopupWindow(getActivity());
        accountPopup.setAdapter(new AccountAdapter(getActivity(), accounts, new AccountActionListener(this)));
        accountPopup.setAnchorView(anchor);
        accountPopup.setModal(true);
        accountPopup.setOnItemClickListener(new AccountItemClickListener(this));
        accountPopup.show();
    }

    /**
     * Clears the auto-login flag so a later loadSavedAccount does not schedule another attempt.
     * loginInfo must already be set by onActivityCreated, because the presenter reads the app id
     * and key from it.
     */
    void doLogin(String username, String password) {
        showLoadingDialog();
        Constants.autoLoginPending = false;
        presenter.login(getActivity(), loginInfo, username, password);
    }

    private void loadSavedAccount() {
        accounts = UserManager.getInstance().getAccounts();
        sessionStore = new SessionStore(getActivity());
        if (accounts != null && accounts.size() > 0) {
            usernameEdit.setText(accounts.get(0).userName + "");
            username = accounts.get(0).userName;
            password = accounts.get(0).password;
        }
        // A pending auto-login is scheduled 100 ms later and the flag is cleared at once, so it
        // fires at most once per flag set. A click or onPause before then removes message 102 and
        // cancels it.
        if (Constants.autoLoginPending) {
            handler.sendEmptyMessageDelayed(102, 100);
            Constants.autoLoginPending = false;
        }
    }

    /**
     * The dialog is built on first use and kept; later calls only show it again if it is hidden.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new DialogBuilder(getActivity())
                    .setCancelable(true)
                    .setMessage("登录中...")
                    .setTheme(ResUtils.getResId(getActivity(), "Sj_MyDialog", "style"))
                    .setCancelCallback(new DialogCancelListener(this))
                    .build();
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so failure, error and
     * onPause can each call it.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // Four quick taps on the version area show the external version number
    private void onVersionTap() {
        // Taps less than 800 ms apart raise tapCount. For example, taps at t, t+500, t+900 and
        // t+1300 give counts 1 to 4, and the fourth shows the toast and sets the count back to 0.
        // A gap of 800 ms or more restarts the count at 1.
        if (lastTapTime == 0) {
            lastTapTime = System.currentTimeMillis();
            tapCount = 1;
        } else if (System.currentTimeMillis() - lastTapTime < 800) {
            tapCount += 1;
            if (tapCount >= 2 && tapCount < 4) {
                lastTapTime = System.currentTimeMillis();
            } else if (tapCount == 4) {
                Toast.makeText(getActivity(), "外部版本号是：8.0.7", Toast.LENGTH_SHORT).show();
                lastTapTime = System.currentTimeMillis();
                tapCount = 0;
            }
        } else {
            lastTapTime = System.currentTimeMillis();
            tapCount = 1;
        }
        // Every tap pushes the reset 1000 ms ahead. If no tap follows within that time,
        // LoginHandler zeroes lastTapTime and tapCount, so the next tap takes the first branch.
        handler.removeMessages(RESET_TAP_MESSAGE);
        handler.sendEmptyMessageDelayed(RESET_TAP_MESSAGE, 1000);
    }

    @Override
    public void onLoginFailed(int errorCode) {
        dismissLoadingDialog();
        showToast("登录失败：" + errorCode);
    }

    @Override
    public void onLoginSuccess(ApiResponse<LoginData> login) {
        dismissLoadingDialog();
        // Saves the fragment's username and password fields that were sent, paired with the token
        // from the response, which assumes getData() is non-null on success. Event 49001 then
        // carries the whole response before the fragment finishes.
        UserManager.getInstance().saveAccount(username, password, login.getData().getToken());
        EventDispatcher.getInstance().dispatch(49001, login);
        finish();
    }

    @Override
    public void setPresenter(LoginContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoginError(String desc) {
        dismissLoadingDialog();
        showToast("登录失败：" + desc);
    }

    // Hides the WeChat (bit 2) and QQ (bit 1) entries when their flag is not set
    void updateLoginOptions() {
        // For example, flags 1 hides only WeChat, 2 hides only QQ, 3 keeps both and 0 hides both.
        // This method only hides entries and never makes them visible again.
        int flags = Constants.loginTypeFlags;
        if ((flags & 2) != 2) {
            wechatContainer.setVisibility(View.GONE);
        }
        if ((flags & 1) != 1) {
            qqContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loginInfo comes from the hosting activity's intent; doLogin hands it to the presenter.
        loginInfo = getActivity().getIntent().getParcelableExtra(SdkActivity.EXTRA_LOGIN_INFO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Any click cancels a scheduled auto-login, so the user's action replaces the pending
        // automatic attempt.
        handler.removeMessages(102);

        // Ids are looked up from resource names at run time rather than taken from constants, so
        // an if-else chain is needed where a switch would require compile-time constants.
        int id = v.getId();
        if (id == ResUtils.getResId(getActivity(), "fl_tosatver", "id")) {
            onVersionTap();
        } else if (id == ResUtils.getResId(getActivity(), "sjpulldown", "id")) {
            showAccountPopup(popupContainer);
        } else if (id == ResUtils.getResId(getActivity(), "useelogin", "id")) {
            doLogin(username, password);
        } else if (id == ResUtils.getResId(getActivity(), "imgBtn_QQ", "id")) {
            // thirdPartyReady is cleared on launch and set again in onResume, so taps before the
            // screen resumes do not start a second launch.
            if (Constants.thirdPartyReady) {
                sessionStore.startThirdParty("qq", Constants.appId, Constants.channel);
                lastPlatform = "qq";
                Constants.thirdPartyReady = false;
            }
        } else if (id == ResUtils.getResId(getActivity(), "imgBtn_49", "id")) {
            // One Game49Fragment instance is created on the first tap and reused on later taps.
            if (game49Fragment == null) {
                game49Fragment = new Game49Fragment();
            }
            showFragment(game49Fragment, true);
        } else if (id == ResUtils.getResId(getActivity(), "imgBtn_wechat", "id")) {
            if (Constants.thirdPartyReady) {
                sessionStore.startThirdParty("wx", Constants.appId, Constants.channel);
                lastPlatform = "wx";
                Constants.thirdPartyReady = false;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids are resolved by name through ResUtils; getResId takes an
        // explicit type, while getId is used for the three containers.
        View customView = inflater.inflate(ResUtils.getResId(getActivity(), "sjfrg_login_no_pwd", "layout"), container, false);

        versionLayout = (FrameLayout) customView.findViewById(ResUtils.getResId(getActivity(), "fl_tosatver", "id"));
        versionLayout.setOnClickListener(this);
        pulldownArrow = (ImageView) customView.findViewById(ResUtils.getResId(getActivity(), "sjpulldown", "id"));
        pulldownArrow.setOnClickListener(this);
        popupContainer = (RelativeLayout) customView.findViewById(ResUtils.getId(getActivity(), "pop"));
        qqContainer = (RelativeLayout) customView.findViewById(ResUtils.getId(getActivity(), "rl_container_qq"));
        wechatContainer = (RelativeLayout) customView.findViewById(ResUtils.getId(getActivity(), "rl_container_wechat"));

        usernameEdit = (EditText) customView.findViewById(ResUtils.getResId(getActivity(), "usernamedt", "id"));
        loginButton = (Button) customView.findViewById(ResUtils.getResId(getActivity(), "useelogin", "id"));
        loginButton.setOnClickListener(this);
        qqButton = (ImageView) customView.findViewById(ResUtils.getResId(getActivity(), "imgBtn_QQ", "id"));
        qqButton.setOnClickListener(this);
        game49Button = (ImageView) customView.findViewById(ResUtils.getResId(getActivity(), "imgBtn_49", "id"));
        game49Button.setOnClickListener(this);
        wechatButton = (ImageView) customView.findViewById(ResUtils.getResId(getActivity(), "imgBtn_wechat", "id"));
        wechatButton.setOnClickListener(this);
        // Both calls need the views found above: loadSavedAccount writes to usernameEdit and
        // creates the sessionStore that onClick and onResume use, and updateLoginOptions hides the
        // containers.
        loadSavedAccount();
        updateLoginOptions();
        return customView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's subscriptions so a pending login result does not call back into a
        // destroyed fragment.
        presenter.stop();
    }

    @Override
    public void onPause() {
        // Cancels the scheduled auto-login before pausing, then hides the loading dialog.
        handler.removeMessages(102);
        super.onPause();
        dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the third-party buttons on every resume. If a callback is pending, the last
        // platform is launched again with the same app id and channel, and the flag is cleared.
        Constants.thirdPartyReady = true;
        if (Constants.thirdPartyCallbackPending) {
            sessionStore.startThirdParty(lastPlatform, Constants.appId, Constants.channel);
            Constants.thirdPartyCallbackPending = false;
        }
    }
}
