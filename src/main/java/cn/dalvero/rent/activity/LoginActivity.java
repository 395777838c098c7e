/*
 * Logs the user in with a phone number and password, or through WeChat authorization. Password
 * login checks the input, disables the button while the request runs, and only showLoginError
 * enables it again. WeChat login sends an auth request tagged with WX_LOGIN_STATE. The answer
 * comes back on the RxBus, is filtered by that state, and loginWithCode trades its code for an
 * account. Both paths end in keepLogin, which saves the token and the user in MyApplication,
 * reports the push id with retries and posts the alias message.
 */
package cn.dalvero.rent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.fragment.AccountInputDialogFragment;
import cn.dalvero.rent.model.AccountResult;
import cn.dalvero.rent.model.LoginResult;
import cn.dalvero.rent.model.User;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.SnackbarUtils;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.ValidationUtils;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.wxapi.WXPayEntryActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 登录：手机号+密码，或微信授权
 */
public class LoginActivity extends ToolbarActivity {

    /**
     * Retries a failed request after 5 seconds, as long as it keeps failing.
     */
    public static Func1<Observable<? extends Throwable>, Observable<?>> retryDelay =
            errors -> errors.delay(5, TimeUnit.SECONDS);

    /**
     * Sets the push alias (message 1001 with the user code).
     */
    public static Handler loginHandler = new JPushAliasHandler();

    /**
     * Only logs the alias result. Failures are not retried here.
     */
    static TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            Logger.logCaller("setalias " + alias + " result:" + code);
        }
    };

    /**
     * The state this screen sends with its WeChat request; answers with another state (the
     * WeChat bind of the profile screen) are not for it.
     */
    private static final String WX_LOGIN_STATE = "wechat_login";

    @Bind(R.id.et_username)
    EditText etUsername;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.btn_login)
    Button btnLogin;

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Built on the application context, so the API object doesn't hold this activity.
        wxApi = WXAPIFactory.createWXAPI(MyApplication.getAppContext(), null);
        wxApi.registerApp(WXPayEntryActivity.APP_ID);
        // Subscribes once per screen, bound to the lifecycle, so answers that arrive after the
        // screen is destroyed are dropped.
        listenWxAuthResponse();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerApp in onCreate.
        wxApi.unregisterApp();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_login)
    public void login() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        // Checks run in order: phone format, then password, then network. Only the first failure
        // shows a toast, and no request is sent.
        if (!ValidationUtils.isPhoneNumber(username)) {
            ToastUtils.showCenter(getString(R.string.not_correct_phonenum));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showCenter("请输入密码");
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showCenter(getString(R.string.error_network));
        } else {
            // Blocks repeated taps while the request runs. On success the screen finishes, so only
            // the error path turns the button back on.
            btnLogin.setEnabled(false);
            btnLogin.setText("登录中...");
            RentApi.getInstance()
                    .login(username, password)
                    .compose(this.<LoginResult>bindToLifecycle())
                    .subscribe(loginResult -> {
                        // The login is stored before the screen closes, so the screen that returns
                        // sees isLoggedIn as true.
                        keepLogin(loginResult.getToken(), loginResult.getUser());
                        finish();
                    }, this::showLoginError);
        }
    }

    @OnClick(R.id.btn_wx_login)
    public void loginWithWx() {
        // Without WeChat installed, no request is sent, so no answer will come through the RxBus.
        if (!wxApi.isWXAppInstalled()) {
            SnackbarUtils.showLong("当前手机未安装微信");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = WX_LOGIN_STATE;
            wxApi.sendReq(req);
        }
    }

    @OnClick(R.id.tv_register)
    public void register() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    /**
     * 忘记密码：短信验证后设置新密码，成功后回到本界面
     */
    @OnClick(R.id.tv_forget_password)
    public void forgetPassword() {
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("datatype", "authcode");
        startActivity(intent);
    }

    /**
     * WeChat's answer comes back through WXEntryActivity on the RxBus.
     */
    private void listenWxAuthResponse() {
        // Another screen's WeChat request (the profile bind) posts the same response type, so the
        // state filter keeps only this screen's answers.
        RxBus.getInstance().observe(SendAuth.Resp.class)
                .filter(resp -> WX_LOGIN_STATE.equals(resp.state))
                .compose(this.<SendAuth.Resp>bindToLifecycle())
                .subscribe(resp -> {
                    // Any error code, a user cancel included, shows the same failure toast.
                    if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                        loginWithCode(resp.code);
                    } else {
                        ToastUtils.showCenter("微信授权失败");
                    }
                });
    }

    /**
     * An account without a phone number is completed first; the dialog closes this screen when
     * it succeeds.
     */
    final void loginWithCode(String code) {
        RentApi.getInstance()
                .loginWithCode(code)
                .compose(this.<AccountResult>bindToLifecycle())
                .subscribe(accountResult -> {
                    // The login is stored before the phone check, so it stays saved while the
                    // dialog asks for a phone number.
                    keepLogin(accountResult.getToken(), accountResult.getUser());
                    // Uses getUser() right after it was stored.
                    if (TextUtils.isEmpty(accountResult.getUser().getCellphone())) {
                        AccountInputDialogFragment.newInstance(false, true)
                                .show(getSupportFragmentManager(), "account_input");
                    } else {
                        finish();
                    }
                }, this::showLoginError);
    }

    /**
     * Keeps the token and the user, reports the push id and sets the push alias to the user code.
     */
    private void keepLogin(String token, User user) {
        MyApplication.getInstance().setToken(token);
        MyApplication.getInstance().setUser(user);
        String pushId = JPushInterface.getRegistrationID(MyApplication.getAppContext());
        // With retryDelay, each failure waits 5 seconds and then subscribes again, with no cap on
        // tries. The result is discarded and the call is not bound to the lifecycle, so it can
        // outlive this screen.
        RentApi.getInstance()
                .updatePushId(pushId)
                .retryWhen(retryDelay)
                .subscribe();
        // Sends message 1001 with the user code as its object.
        loginHandler.sendMessage(loginHandler.obtainMessage(1001, user.getCode()));
    }

    /**
     * Both login paths end here on failure, so the button is reset even after a WeChat failure.
     */
    final void showLoginError(Throwable throwable) {
        btnLogin.setEnabled(true);
        btnLogin.setText("登录");
        Logger.logCallerWarn(throwable.getMessage());
        // Network errors and ApiException get separate toasts. Any other exception is only logged.
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            ToastUtils.showCenter(getString(R.string.error_network));
        }
        if (throwable instanceof ApiException) {
            // Only this server message code means a wrong phone number or password. Every other
            // ApiException shows the generic server error.
            if ("error_user_login_invalid_param".equals(throwable.getMessage())) {
                ToastUtils.showCenter("登录失败，手机号或密码错误");
            } else {
                ToastUtils.showCenter(getString(R.string.error_server));
            }
        }
    }
}
