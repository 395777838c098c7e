/*
 * Shows a dialog that collects a password, and optionally a phone number with an SMS code, and
 * creates the account through RentApi. Two arguments decide whether the cancel button and the
 * phone fields appear. Clicks reach onClick, which either requests a code or validates the form.
 * With phone input, the form only submits the code to SMSSDK; account creation starts later, when
 * SmsEventHandler gets the SDK's verification result and runs it through an Rx chain. Without
 * phone input, submitForm calls initAccount directly, and the result handlers or the SMS filter
 * re-enable the submit button.
 */
package cn.dalvero.rent.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.BaseActivity;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.util.KeyboardUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.ValidationUtils;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 完善个人资料弹窗
 *
 */
public class AccountInputDialogFragment extends DialogFragment implements View.OnClickListener {

    @Bind(R.id.layout_user)
    LinearLayout layoutUser;
    @Bind(R.id.et_username)
    EditText etUsername;
    @Bind(R.id.layout_username)
    TextInputLayout layoutUsername;
    @Bind(R.id.et_authcode)
    EditText etAuthcode;
    @Bind(R.id.btn_send_sms)
    Button btnSend;
    @Bind(R.id.layout_auth)
    TextInputLayout layoutAuth;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.layout_password)
    TextInputLayout layoutPassword;
    @Bind(R.id.et_confirmpassword)
    EditText etConfirmpassword;
    @Bind(R.id.layout_confirmpassword)
    TextInputLayout layoutConfirmpassword;
    @Bind(R.id.btn_left)
    Button btnLeft;
    @Bind(R.id.btn_right)
    Button btnRight;

    /**
     * Both flags default to true, which is what a fragment built with no arguments gets.
     */
    private boolean showCancelButton = true;
    private boolean showCellphoneInput = true;

    /**
     * Passing false for the first flag makes the dialog uncancellable. Passing false for the
     * second hides the phone and code fields and skips the SMS setup.
     */
    public static AccountInputDialogFragment newInstance(boolean isshowcancelbtn, boolean isshowcellphoneinput) {
        AccountInputDialogFragment fragment = new AccountInputDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putBoolean("isshowcancelbtn", isshowcancelbtn);
        args.putBoolean("isshowcellphoneinput", isshowcellphoneinput);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys read as false here, unlike the field defaults. So a Bundle without
            // these keys hides both the cancel button and the phone fields.
            showCancelButton = getArguments().getBoolean("isshowcancelbtn");
            showCellphoneInput = getArguments().getBoolean("isshowcellphoneinput");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The custom view is inflated and bound on every creation, also after a state restore.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Views are inflated and bound here, not in onCreateView, so the bound fields exist only
        // once the dialog has been created.
        View view = View.inflate(getContext(), R.layout.dialog_profile_input, null);
        ButterKnife.bind(this, view);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        if (showCancelButton) {
            btnLeft.setOnClickListener(new CancelClick(this, dialog));
        } else {
            // Without a cancel button, the user can't leave the dialog by touching outside it or,
            // through BackKeyBlocker, with the back key. Within this class, only the success
            // handlers dismiss it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.setOnKeyListener(new BackKeyBlocker(this));
            btnLeft.setVisibility(View.GONE);
        }
        if (!showCellphoneInput) {
            layoutUser.setVisibility(View.GONE);
            layoutAuth.setVisibility(View.GONE);
        } else {
            btnSend.setOnClickListener(this);
            // SMS handlers are registered only on this path, and onDestroyView unregisters them.
            initSmsSdk();
        }
        btnRight.setOnClickListener(this);

        return dialog;
    }

    private void initSmsSdk() {
        SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        SMSSDK.registerEventHandler(new SmsEventHandler(this));
    }


    private SmsCountDownTimer smsTimer;

    private void requestAuthCode() {
        // Clears any earlier error first, so a now-valid number does not keep showing the old
        // message.
        layoutUsername.setError(null);
        String cellphone = etUsername.getText().toString();
        if (!ValidationUtils.isPhoneNumber(cellphone)) {
            layoutUsername.setError(getString(R.string.not_correct_phonenum));
        } else {
            Logger.logCaller("sendsms" + cellphone);
            SMSSDK.getVerificationCode("86", cellphone);
            // Created with 60 000 and 1 000 as its time arguments. Keeping it in the field lets
            // onDestroyView cancel it.
            smsTimer = new SmsCountDownTimer(AccountInputDialogFragment.this, 1000 * 60, 1000);
            smsTimer.start();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, focusing that field. The
     * order is phone number, then code (both only with phone input), then password format, then
     * match with the confirmation. For example, a valid phone with an empty code and an invalid
     * password shows only the code error.
     */
    private void submitForm() {
        layoutUsername.setError(null);
        layoutAuth.setError(null);
        layoutPassword.setError(null);
        layoutConfirmpassword.setError(null);

        if (showCellphoneInput) {
            String cellphone = etUsername.getText().toString();
            String authcode = etAuthcode.getText().toString();
            if (!ValidationUtils.isPhoneNumber(cellphone)) {
                layoutUsername.setError(getString(R.string.not_correct_phonenum));
                etUsername.requestFocus();
                return;
            } else if (TextUtils.isEmpty(authcode)) {
                layoutAuth.setError(getString(R.string.please_input_auth_code));
                etAuthcode.requestFocus();
                return;
            }
        }

        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmpassword.getText().toString();
        if (!ValidationUtils.isPassword(password)) {
            layoutPassword.setError(getString(R.string.password_format));
            etPassword.requestFocus();
        } else if (!password.equals(confirmPassword)) {
            layoutConfirmpassword.setError(getString(R.string.two_ps_not_same));
            layoutConfirmpassword.requestFocus();
        } else {
            KeyboardUtil.hideKeyboard(getDialog().getCurrentFocus());
            // Disabled so a second tap cannot submit twice while a request is pending. Each
            // success or error path sets it back to enabled with the original label.
            btnRight.setEnabled(false);
            btnRight.setText("提交中...");
            if (showCellphoneInput) {
                // Only the code is checked here. SmsEventHandler reacts to the SDK's answer and
                // creates the account on success.
                SMSSDK.submitVerificationCode("86", etUsername.getText().toString(), etAuthcode.getText().toString());
            } else {
                // The username is sent empty on this path because no phone number was entered.
                RentApi
                        .getInstance()
                        .initAccount("", etPassword.getText().toString())
                        .compose(((BaseActivity) getActivity()).<Boolean>bindToLifecycle())
                        .subscribe(new InitAccountSuccess(this), new InitAccountError(this));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if no code was ever requested.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        // Handlers are removed before the view fields are cleared, because their callbacks write
        // to those views.
        SMSSDK.unregisterAllEventHandler();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // The two ids are checked separately, but a view has only one id, so at most one branch
        // runs per click.
        if (v.getId() == R.id.btn_right) {
            submitForm();
        }
        if (v.getId() == R.id.btn_send_sms) {
            requestAuthCode();
        }
    }

    static class CancelClick implements View.OnClickListener {
        final AccountInputDialogFragment fragment;
        final Dialog dialog;

        CancelClick(AccountInputDialogFragment fragment, Dialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    static class BackKeyBlocker implements DialogInterface.OnKeyListener {
        final AccountInputDialogFragment fragment;

        BackKeyBlocker(AccountInputDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returns true, consuming the event, only for the first down event of the back key.
            // Repeats and the key-up pass through, and they don't close the dialog either, since
            // it is not cancelable.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
        }
    }

    static class SmsEventHandler extends EventHandler {
        final AccountInputDialogFragment fragment;

        SmsEventHandler(AccountInputDialogFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * SMSSDK calls this both for sending and for verifying a code. observeOn moves the filter
         * and all later steps onto the Android main thread, because they change views, whatever
         * thread the SDK calls from.
         */
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Event goes into arg1 and result into arg2; the checks in SmsEventFilter read these two fields.
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            // SmsEventFilter classifies the event before SmsInitAccount registers; success then goes to
            // SmsInitAccountSuccess and any error to SmsInitAccountError.
            Observable.just(msg)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(new SmsEventFilter(this))
                    .compose(((BaseActivity) fragment.getActivity()).<Message>bindToLifecycle())
                    .flatMap(new SmsInitAccount(this))
                    .subscribe(new SmsInitAccountSuccess(this), new SmsInitAccountError(this));
        }
    }

    static class SmsInitAccountSuccess implements Action1<Boolean> {
        final SmsEventHandler handler;

        SmsInitAccountSuccess(SmsEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public void call(Boolean result) {
            // Runs once SmsInitAccount's request emits. Closing the dialog and finishing the host
            // activity ends the flow.
            handler.fragment.btnRight.setEnabled(true);
            handler.fragment.btnRight.setText("提交");
            ToastUtils.showCenter("提交成功");
            handler.fragment.dismiss();
            handler.fragment.getActivity().finish();
        }
    }

    static class SmsInitAccountError implements Action1<Throwable> {
        final SmsEventHandler handler;

        SmsInitAccountError(SmsEventHandler handler) {
            this.handler = handler;
        }

        /**
         * Restores the submit button on any failure. The duplicate-username error gets its own message,
         * other server errors and network errors the common ones.
         */
        @Override
        public void call(Throwable throwable) {
            handler.fragment.btnRight.setEnabled(true);
            handler.fragment.btnRight.setText("提交");
            // The literal is on the left of equals, so a throwable with a null message falls
            // through to the type checks instead of failing.
            if ("error_user_initaccount_username_already_exists".equals(throwable.getMessage())) {
                Logger.logCallerWarn(throwable.getMessage());
                ToastUtils.showCenter("该账号已存在");
            } else if (throwable instanceof ApiException) {
                ToastUtils.showCenter(handler.fragment.getString(R.string.error_server));
            } else {
                ToastUtils.showCenter(handler.fragment.getString(R.string.error_network));
            }
        }
    }

    static class SmsInitAccount implements Func1<Message, Observable<Boolean>> {
        final SmsEventHandler handler;

        SmsInitAccount(SmsEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public Observable<Boolean> call(Message msg) {
            // Reads the phone and password as they are when the verification result arrives, not
            // as they were when submit was pressed.
            return RentApi.getInstance().initAccount(handler.fragment.etUsername.getText().toString(), handler.fragment.etPassword.getText().toString());
        }
    }

    static class SmsEventFilter implements Func1<Message, Boolean> {
        final SmsEventHandler handler;

        SmsEventFilter(SmsEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public Boolean call(Message msg) {
            // arg1: 2 = code sent, 3 = code submitted; arg2: -1 = complete, 0 = error
            if (msg.arg2 == 0) {
                if (msg.arg1 == 3) {
                    handler.fragment.layoutAuth.setError("请输入正确的验证码");
                }
                if (msg.arg1 == 2) {
                    ToastUtils.showCenter("短信发送失败");
                }
                // Restores the submit button on either error, since no later stage runs for this
                // message.
                handler.fragment.btnRight.setEnabled(true);
                handler.fragment.btnRight.setText("提交");
                return false;
            } else {
                if (msg.arg2 == -1 && msg.arg1 == 2) {
                    ToastUtils.showCenter(handler.fragment.getString(R.string.sendsms_success));
                }
            }
            // Any non-zero result for event 3, not only -1, passes on to account creation.
            return msg.arg1 == 3;
        }
    }

    static class InitAccountSuccess implements Action1<Boolean> {
        final AccountInputDialogFragment fragment;

        InitAccountSuccess(AccountInputDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void call(Boolean aBoolean) {
            fragment.btnRight.setEnabled(true);
            fragment.btnRight.setText("提交");
            ToastUtils.showCenter("提交成功");
            fragment.dismiss();
            // Same ending as the phone path: the dialog closes and the host activity finishes.
            fragment.getActivity().finish();
        }
    }

    static class InitAccountError implements Action1<Throwable> {
        final AccountInputDialogFragment fragment;

        InitAccountError(AccountInputDialogFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Failure for the path without phone input. It re-enables submit; the duplicate-username error
         * gets its own message, other server errors and network errors the common ones.
         */
        @Override
        public void call(Throwable throwable) {
            fragment.btnRight.setEnabled(true);
            fragment.btnRight.setText("提交");
            if ("error_user_initaccount_username_already_exists".equals(throwable.getMessage())) {
                Logger.logCallerWarn(throwable.getMessage());
                ToastUtils.showCenter("该账号已存在");
            } else if (throwable instanceof ApiException) {
                ToastUtils.showCenter(fragment.getString(R.string.error_server));
            } else {
                ToastUtils.showCenter(fragment.getString(R.string.error_network));
            }
        }
    }
}
