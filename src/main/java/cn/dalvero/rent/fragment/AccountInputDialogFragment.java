package cn.dalvero.rent.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.BaseActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.util.KeyboardUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.ValidationUtils;
import cn.smssdk.SMSSDK;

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

    private boolean showCancelButton = true;
    private boolean showCellphoneInput = true;

    /**
     * Factory for the dialog. The keys must match the ones read back in onCreate.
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
        // Bundle.getBoolean returns false for a missing key, so a Bundle without these keys turns
        // both options off.
        if (getArguments() != null) {
            showCancelButton = getArguments().getBoolean("isshowcancelbtn");
            showCellphoneInput = getArguments().getBoolean("isshowcellphoneinput");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The custom view is inflated and bound on every creation, also after a state restore.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getContext(), R.layout.dialog_profile_input, null);
        ButterKnife.bind(this, view);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        if (showCancelButton) {
            btnLeft.setOnClickListener(new AccountInputDialogFragment$1(this, dialog));
        } else {
            // With no cancel button, back press, outside touch and cancel are all blocked, so
            // the dialog can only close through a successful submit.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.setOnKeyListener(new AccountInputDialogFragment$2(this));
            btnLeft.setVisibility(View.GONE);
        }
        // Hiding the phone and code rows also skips the SMS setup. submitForm then skips
        // validating those fields.
        if (!showCellphoneInput) {
            layoutUser.setVisibility(View.GONE);
            layoutAuth.setVisibility(View.GONE);
        } else {
            btnSend.setOnClickListener(this);
            initSmsSdk();
        }
        btnRight.setOnClickListener(this);

        return dialog;
    }

    private void initSmsSdk() {
        SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        SMSSDK.registerEventHandler(new AccountInputDialogFragment$3(this));
    }


    private SmsCountDownTimer smsTimer;

    private void requestAuthCode() {
        layoutUsername.setError(null);
        String cellphone = etUsername.getText().toString();
        if (!ValidationUtils.isPhoneNumber(cellphone)) {
            layoutUsername.setError(getString(R.string.not_correct_phonenum));
        } else {
            Logger.logCaller("sendsms" + cellphone);
            SMSSDK.getVerificationCode("86", cellphone);
            // The resend countdown runs for 60 seconds (1000 * 60 ms) with a tick every 1000 ms.
            smsTimer = new SmsCountDownTimer(AccountInputDialogFragment.this, 1000 * 60, 1000);
            smsTimer.start();
        }
    }

    /**
     * Validation runs in order: phone, code, password, confirmation. It stops at the first failure
     * and focuses that field. All old errors are cleared first, so only the current failure shows.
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
            // Submit stays disabled until one of the callbacks restores it, which blocks duplicate
            // submissions.
            btnRight.setEnabled(false);
            btnRight.setText("提交中...");
            // With phone input, the code is verified first. Registration happens only in the SMS
            // callback after verification succeeds.
            if (showCellphoneInput) {
                SMSSDK.submitVerificationCode("86", etUsername.getText().toString(), etAuthcode.getText().toString());
            } else {
                RentApi
                        .getInstance()
                        .initAccount("", etPassword.getText().toString())
                        .compose(((BaseActivity) getActivity()).<Boolean>bindToLifecycle())
                        .subscribe(new AccountInputDialogFragment$4(this), new AccountInputDialogFragment$5(this));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // smsTimer is null if no code was ever requested.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        SMSSDK.unregisterAllEventHandler();
        // Bound view fields are null after this call.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Each id is checked on its own, and at most one can match a given view.
        if (v.getId() == R.id.btn_right) {
            submitForm();
        }
        if (v.getId() == R.id.btn_send_sms) {
            requestAuthCode();
        }
    }
}
