/*
 * Runs the first registration step. requestAuthCode checks the phone and asks the SMS SDK to send
 * a code, while a 60-second SmsCountDownTimer locks the send button; submitForm checks the form
 * and asks the SDK to verify the code. The SDK answers through the handler from initSmsSdk, which
 * moves each answer to the main thread and into onSmsEvent. A verified code replaces layout_root
 * with RegisterProtocolFragment, carrying the phone and password. The handler is registered in
 * each onCreateView and removed, together with the timer, in onDestroyView.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.util.KeyboardUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.ValidationUtils;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 注册第一步：手机号、短信验证码、密码。验证码通过后进入租车协议页（RegisterProtocolFragment），
 * 在那里注册并自动登录。
 */
public class RegisterFragment extends BaseFragment {

    @Bind(R.id.et_username)
    EditText etUsername;
    @Bind(R.id.et_authcode)
    EditText etAuthcode;
    @Bind(R.id.btn_send_sms)
    Button btnSend;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_confirmpassword)
    EditText etConfirmpassword;

    /**
     * Kept so onDestroyView can cancel a running countdown; it is null until the first send.
     */
    private SmsCountDownTimer smsTimer;

    private void initSmsSdk() {
        SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // Registered on every onCreateView, for example after coming back from the terms screen.
        // onDestroyView's unregisterAllEventHandler removes it, so only one handler is active per
        // view.
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Told on the SDK's thread; handled on the main thread while the view lives.
                Observable.just(new int[]{event, result})
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RegisterFragment.this.<int[]>bindToLifecycle())
                        .subscribe(e -> onSmsEvent(e[0], e[1]));
            }
        });
    }

    /**
     * event 2 = code sent, 3 = code checked; result -1 = complete, 0 = error
     */
    final void onSmsEvent(int event, int result) {
        if (event == 2) {
            ToastUtils.showCenter(result == -1 ? getString(R.string.sendsms_success) : "短信发送失败");
        } else if (event == 3) {
            if (result == -1) {
                // The phone and password are read from the fields at the moment the answer
                // arrives. addToBackStack lets the back key return to this form.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.layout_root, RegisterProtocolFragment.newInstance(
                        etUsername.getText().toString(), etPassword.getText().toString()));
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                ToastUtils.showCenter("请输入正确的验证码");
            }
        }
    }

    @OnClick(R.id.btn_send_sms)
    public void requestAuthCode() {
        String cellphone = etUsername.getText().toString();
        if (!ValidationUtils.isPhoneNumber(cellphone)) {
            ToastUtils.showCenter(getString(R.string.not_correct_phonenum));
        } else {
            Logger.logCaller("sendsms" + cellphone);
            SMSSDK.getVerificationCode("86", cellphone);
            // The timer runs 60000 ms in 1000 ms steps. SmsCountDownTimer shows the whole seconds
            // left by integer division, so 45300 ms left shows 45, and it enables the button again
            // at the end.
            smsTimer = new SmsCountDownTimer(this, 60000, 1000);
            smsTimer.start();
        }
    }

    /**
     * Checked in order: phone, code, password, confirmation; the code is then checked by SMS.
     */
    @OnClick(R.id.btn_next)
    public void submitForm() {
        String cellphone = etUsername.getText().toString();
        String authcode = etAuthcode.getText().toString();
        String password = etPassword.getText().toString();
        // Only the first failing check shows a toast. An empty code is rejected here, but whether
        // the code is right is decided by the SDK's answer in onSmsEvent.
        if (!ValidationUtils.isPhoneNumber(cellphone)) {
            ToastUtils.showCenter(getString(R.string.not_correct_phonenum));
        } else if (TextUtils.isEmpty(authcode)) {
            ToastUtils.showCenter(getString(R.string.please_input_auth_code));
        } else if (!ValidationUtils.isPassword(password)) {
            ToastUtils.showCenter(getString(R.string.password_format));
        } else if (!password.equals(etConfirmpassword.getText().toString())) {
            ToastUtils.showCenter(getString(R.string.two_ps_not_same));
        } else {
            KeyboardUtil.hideKeyboard(getView());
            SMSSDK.submitVerificationCode("86", cellphone, authcode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, view);
        // Set again on return from the terms screen, which shows its own title.
        ((TextView) ((ToolbarActivity) getActivity()).getToolbar().findViewById(R.id.toolbar_title))
                .setText(R.string.title_register);
        initSmsSdk();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        // Removes the SDK handler before ButterKnife.unbind nulls the fields that onSmsEvent
        // reads.
        SMSSDK.unregisterAllEventHandler();
        ButterKnife.unbind(this);
    }
}
