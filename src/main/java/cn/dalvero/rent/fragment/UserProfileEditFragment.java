/*
 * Shows one profile-editing form, chosen by the datatype argument: password change, forgot
 * password by SMS code, nickname, birthday, bound phone number or email. onCreate reads the
 * argument. onCreateView binds the views, registers an SMS SDK event handler and calls
 * setupContent, which inflates the matching item into layoutContent and wires the toolbar actions
 * to RentApi calls. The two SMS flows run in steps: a request sends a code, the user submits it,
 * and the shared handler reacts to a verified code by showing the new-password form or by
 * rebinding the phone and logging in again. phoneNum and password carry data between those steps
 * and survive recreation through the saved instance state.
 */
package cn.dalvero.rent.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Calendar;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.LoginActivity;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.LoginResult;
import cn.dalvero.rent.util.KeyboardUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.SnackbarUtils;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.ValidationUtils;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class UserProfileEditFragment extends BaseFragment {

    /**
     * Kept from onCreateView so the show methods can inflate items later, including from click and
     * SMS callbacks.
     */
    private LayoutInflater inflater;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.toolbar_title) TextView toolbarTitle;
    @Bind(R.id.toolbar_right) TextView toolbarRight;
    @Bind(R.id.toolbar_right_btn) Button toolbarRightBtn;

    @Bind(R.id.layout_content) LinearLayout layoutContent;
    /**
     * Assigned only in the forgot-password form; the other forms never set it.
     */
    Button sendSmsButton;

    /**
     * Selects the form, and is read again in the SMS callback to decide which step follows a
     * verified code.
     */
    String dataType;
    /**
     * Set from a phone field when a code is requested or submitted, then reused by
     * showForgetPasswordEdit and loginWithPhone after the SMS round trip.
     */
    String phoneNum;
    /**
     * Set only in the phone-change form; loginWithPhone sends it both to the number update and to
     * the new login.
     */
    String password;
    /**
     * Gives the anonymous listeners a receiver for the generic bindToLifecycle call, since an
     * explicit type argument needs a qualified call.
     */
    UserProfileEditFragment self = this;

    /**
     * The value goes through the arguments Bundle so it is still there when the system recreates
     * the fragment; onCreate reads it back.
     */
    public static UserProfileEditFragment newInstance(String datatype) {
        UserProfileEditFragment fragment = new UserProfileEditFragment();
        Bundle args = new Bundle();
        args.putString("datatype", datatype);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both casts assume the host is an AppCompatActivity. A null, empty or unrecognised datatype
     * leaves layoutContent empty with only the toolbar shown.
     */
    private void setupContent() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!TextUtils.isEmpty(dataType)) {
            switch (dataType) {
                case "password":
                    showPasswordModify();
                    break;
                case "authcode":
                    showForgetPasswordAuthCode();
                    break;
                case "nickname":
                    showNicknameEdit();
                    break;
                case "birthday":
                    showBirthdayEdit();
                    break;
                case "cellphone":
                    showCellphoneModify();
                    break;
                case "email":
                    showEmailEdit();
                    break;
            }
        }
    }

    /**
     * Second step of the phone change, reached after the password check passes. The typed code is
     * submitted with the number captured at that point, and the verdict arrives in the handler
     * from initSms, which calls loginWithPhone when the code is accepted.
     */
    final void showAuthCodeEdit(final String phone) {
        // The phone-change item is cleared first. Inflate with a root attaches the new item and
        // returns layoutContent itself, so the lookup below searches only the new item's views.
        layoutContent.removeAllViews();
        final View authCodeItem = inflater.inflate(R.layout.item_user_auth_code_edit, layoutContent);

        final EditText etAuthCode = (EditText) authCodeItem.findViewById(R.id.et_auth_code);

        authCodeItem.findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(getView());
                String authCode = etAuthCode.getText().toString();
                Logger.logCaller("euthcode auth");
                // "86": country code of the phone number
                SMSSDK.submitVerificationCode("86", phone, authCode);
            }
        });
    }

    private void showBirthdayEdit() {
        layoutContent.setOrientation(LinearLayout.HORIZONTAL);
        layoutContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        View birthdayItem = inflater.inflate(R.layout.item_user_birthday_edit, layoutContent);
        toolbarTitle.setText("生日");

        final EditText etEdit= (EditText) birthdayItem.findViewById(R.id.et_edit);
        String birthday = MyApplication.getInstance().getUser().getBirthday();
        // When the stored value matches this exact string, the field is left empty; any other
        // stored value is shown.
        if (!"1900-01-01 00:00:00".equals(birthday)) {
            etEdit.setText("" + birthday);
        }
        // Tapping the field opens a date picker that starts at today's date. The chosen date is
        // written back unpadded, e.g. 5 March 2020 gives 2020-3-5.
        etEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based
                        etEdit.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, year, month, day);
                datePickerDialog.show();
                // Lets a tap outside the dialog dismiss it without touching the field.
                datePickerDialog.setCanceledOnTouchOutside(true);
            }
        });
        toolbarRightBtn.setVisibility(View.VISIBLE);
        toolbarRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(getView());
                // Only emptiness is checked before the text is sent.
                if (TextUtils.isEmpty(etEdit.getText().toString())) {
                    SnackbarUtils.showShort("请输入您的生日");
                } else {
                    RentApi.getInstance().updateBirthday(etEdit.getText().toString()).compose(self.<Boolean>bindToLifecycle())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean res) {
                                    // The cached user changes only once the server accepts the new
                                    // value.
                                    MyApplication.getInstance().getUser().setBirthday(etEdit.getText().toString());
                                    // Leaving waits for the snackbar to be dismissed, so the
                                    // confirmation is seen before popBackOrFinish runs.
                                    SnackbarUtils.showLongWithCallback("生日修改成功", new Snackbar.Callback(){
                                        @Override
                                        public void onDismissed(Snackbar snackbar, int event) {
                                            super.onDismissed(snackbar, event);
                                            popBackOrFinish();
                                        }
                                    });
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                    // Only an ApiException gets a toast; any other throwable ends
                                    // the request without a message.
                                    if (error instanceof ApiException) {
                                        ToastUtils.showCenter(getString(R.string.error_server));
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * First step of changing the bound phone: the current login password is confirmed with the
     * server before any SMS is sent.
     */
    private void showCellphoneModify() {
        View cellphoneModifyItem = inflater.inflate(R.layout.item_user_cellphone_modify, layoutContent);
        toolbarTitle.setText("修改绑定手机");
        toolbarRight.setText("");
        layoutContent.setBackgroundResource(R.drawable.login_back);

        final EditText etPassword = (EditText) cellphoneModifyItem.findViewById(R.id.et_password);
        final EditText etCellphone = (EditText) cellphoneModifyItem.findViewById(R.id.et_new_cellphone);


        cellphoneModifyItem.findViewById(R.id.btn_send_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(getView());
                // Stored in fields rather than locals because loginWithPhone needs both after the
                // SMS round trip, and onSaveInstanceState keeps them across recreation.
                password = etPassword.getText().toString();
                phoneNum = etCellphone.getText().toString();

                // The password is checked before the number, so when both are wrong only the
                // password toast appears.
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showCenter("登录密码不能为空");
                }
                else if (!ValidationUtils.isPhoneNumber(phoneNum)) {
                    ToastUtils.showCenter(getString(R.string.not_correct_phonenum));
                } else {
                    RentApi.getInstance().confirmPassword(password).compose(self.<Boolean>bindToLifecycle())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean res) {
                                    // Requests a code for the new number with country code 86 and
                                    // at once swaps in the code-entry item; the send outcome
                                    // arrives later through the initSms handler.
                                    SMSSDK.getVerificationCode("86", phoneNum);
                                    showAuthCodeEdit(phoneNum);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                    // Tested before the ApiException check so this specific
                                    // wrong-password toast wins over the generic server error.
                                    if ("error_user_confirmpassword_invalid_param_password".equals(error.getMessage())) {
                                        ToastUtils.showCenter(getString(R.string.password_not_correct));
                                    } else if (error instanceof ApiException) {
                                        ToastUtils.showCenter(getString(R.string.error_server));
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Password change with old, new and repeated password, submitted from the toolbar text action.
     */
    private void showPasswordModify() {
        View passwordModifyItem = inflater.inflate(R.layout.item_user_password_modify, layoutContent);
        toolbarTitle.setText("密码修改");
        toolbarRight.setText("确定");
        layoutContent.setBackgroundResource(R.drawable.login_back);

        TextView tvForgetPassword = (TextView) passwordModifyItem.findViewById(R.id.tv_forget_password);
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the whole fragment in layout_root with the forgot-password flow and
                // adds it to the back stack, so Back returns to this form.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.layout_root, newInstance("authcode"));
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        final EditText password1 = (EditText) passwordModifyItem.findViewById(R.id.et_opasswod);
        final EditText password2 = (EditText) passwordModifyItem.findViewById(R.id.et_npassword);
        final EditText password3 = (EditText) passwordModifyItem.findViewById(R.id.et_rp_pasword);

        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(getView());
                final String oldPassword = password1.getText().toString();
                final String newPassword1 = password2.getText().toString();
                final String newPassword2 = password3.getText().toString();

                // Only the new password is checked locally; the old one is checked by the server,
                // whose rejection is matched in the error handler. Format is checked before the
                // match, so an invalid new password shows the format toast even when the repeat
                // differs.
                if (!ValidationUtils.isPassword(newPassword1)) {
                    ToastUtils.showCenter(getString(R.string.password_format));
                } else if (!newPassword1.equals(newPassword2)){
                    ToastUtils.showCenter(getString(R.string.two_ps_not_same));
                } else {
                    RentApi.getInstance().updatePassword(oldPassword, newPassword1).compose(self.<Boolean>bindToLifecycle())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean res) {
                                    ToastUtils.showCenter("密码修改成功");
                                    // Success finishes the whole activity, whereas the
                                    // single-field forms pop back.
                                    getActivity().finish();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                    if ("error_user_updatepassword_invalid_param_opassword".equals(error.getMessage())) {
                                        ToastUtils.showCenter(getContext().getString(R.string.opassword_not_correct));
                                    } else if (error instanceof ApiException) {
                                        ToastUtils.showCenter(getContext().getString(R.string.error_server));
                                    }
                                }
                            });
                }
            }
        });

    }

    /**
     * First forgot-password step: the user requests a code for a number, then Next submits it. The
     * number is re-read and re-validated on Next, so it may differ from the one the code was sent
     * to. The verdict comes back through the initSms handler.
     */
    private void showForgetPasswordAuthCode() {
        View forgetPasswordAuthCodeItem = inflater.inflate(R.layout.item_user_phone_authcode_edit,
                layoutContent);
        toolbarTitle.setText("忘记密码");
        toolbarRight.setText("下一步");
        layoutContent.setBackgroundResource(R.drawable.login_back);

        sendSmsButton = (Button) forgetPasswordAuthCodeItem.findViewById(R.id.btn_send_sms);
        final EditText etCellphone = (EditText) forgetPasswordAuthCodeItem.findViewById(R.id.et_cellphone);
        final EditText etAuthCode = (EditText) forgetPasswordAuthCodeItem.findViewById(R.id.et_auth_code);

        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = etCellphone.getText().toString();
                if (!ValidationUtils.isPhoneNumber(phoneNum)) {
                    ToastUtils.showCenter(getString(R.string.not_correct_phonenum));
                }  else {
                    KeyboardUtil.hideKeyboard(getView());
                    SMSSDK.getVerificationCode("86", phoneNum);
                    // Counts down 60000 ms in 1000 ms ticks; held in a field so onDestroyView can
                    // cancel it.
                    countDownTimer = new SmsCountDownTimer(UserProfileEditFragment.this, 60000L, 1000L);
                    countDownTimer.start();
                }
            }
        });

        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = etCellphone.getText().toString();
                if (!ValidationUtils.isPhoneNumber(phoneNum)) {
                    ToastUtils.showCenter(getString(R.string.not_correct_phonenum));
                }  else {
                    KeyboardUtil.hideKeyboard(getView());
                    String authCode = etAuthCode.getText().toString();
                    // The code is not checked locally; its verdict arrives in the initSms handler.
                    SMSSDK.submitVerificationCode("86", phoneNum, authCode);
                }
            }
        });

    }

    /**
     * Second forgot-password step, shown by the SMS handler after the code is accepted. The caller
     * clears layoutContent first, because this method only adds. The password is reset for the
     * phoneNum from step one.
     */
    final void showForgetPasswordEdit() {
        View forgetPasswordItem = inflater.inflate(R.layout.item_user_password_edit, layoutContent);
        toolbarTitle.setText("忘记密码");
        toolbarRight.setText("确定");
        layoutContent.setBackgroundResource(R.drawable.login_back);

        final EditText etPassword1 = (EditText) forgetPasswordItem.findViewById(R.id.et_npassword);
        final EditText etPassword2 = (EditText) forgetPasswordItem.findViewById(R.id.et_rp_pasword);

        // Replaces the Next listener from step one, since both steps share toolbarRight.
        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(getView());
                String newPassword = etPassword1.getText().toString();
                String newPassword2 = etPassword2.getText().toString();

                if (!ValidationUtils.isPassword(newPassword)) {
                    ToastUtils.showCenter(getString(R.string.password_format));
                } else if (!newPassword.equals(newPassword2)) {
                    ToastUtils.showCenter(getString(R.string.two_ps_not_same));
                } else {
                    // phoneNum is the number last read in step one, kept across recreation by
                    // onSaveInstanceState.
                    RentApi.getInstance().forgotPassword(phoneNum, newPassword).compose(self.<Boolean>bindToLifecycle())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean res) {
                                    ToastUtils.showCenter("新密码设置成功");
                                    getActivity().finish();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                    if (error instanceof ApiException) {
                                        ToastUtils.showCenter(getString(R.string.error_server));
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Same single-field pattern as nickname and birthday: horizontal white layout, visible toolbar
     * button, server update, cache update, then leave after the snackbar.
     */
    private void showEmailEdit() {
        layoutContent.setOrientation(LinearLayout.HORIZONTAL);
        layoutContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        View emailEditItem = inflater.inflate(R.layout.item_user_email_edit, layoutContent);
        toolbarTitle.setText("邮箱");

        final EditText etEdit= (EditText) emailEditItem.findViewById(R.id.et_edit);
        etEdit.setText(""+MyApplication.getInstance().getUser().getEmail());

        toolbarRightBtn.setVisibility(View.VISIBLE);
        toolbarRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(getView());
                // An invalid address gets a long snackbar and no request is sent.
                if (!ValidationUtils.isEmail(etEdit.getText().toString())) {
                    SnackbarUtils.showLong(getContext().getString(R.string.no_correct_email));
                } else {
                    RentApi.getInstance().updateEmail(etEdit.getText().toString()).compose(self.<Boolean>bindToLifecycle())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean res) {
                                    MyApplication.getInstance().getUser().setEmail(etEdit.getText().toString());
                                    SnackbarUtils.showLongWithCallback("邮箱修改成功", new Snackbar.Callback(){
                                        @Override
                                        public void onDismissed(Snackbar snackbar, int event) {
                                            super.onDismissed(snackbar, event);
                                            popBackOrFinish();
                                        }
                                    });
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                    if (error instanceof ApiException) {
                                        ToastUtils.showCenter(getString(R.string.error_server));
                                    }
                                }
                            });
                }
            }
        });
    }

    private void showNicknameEdit() {
        layoutContent.setOrientation(LinearLayout.HORIZONTAL);
        layoutContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        View nicknameItem = inflater.inflate(R.layout.item_user_nickname_edit, layoutContent);
        toolbarTitle.setText("昵称");

        final EditText nicknameEditText = (EditText) nicknameItem.findViewById(R.id.et_edit);
        nicknameEditText.setText(""+MyApplication.getInstance().getUser().getNickname());
        // Caps the field at 10 characters; because the filter is set after the prefill, it governs
        // edits made from then on.
        nicknameEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(10)
        });
        toolbarRightBtn.setVisibility(View.VISIBLE);
        toolbarRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(getView());
                // TextUtils.isEmpty tests length only, so a nickname of just spaces passes this
                // check.
                if (TextUtils.isEmpty(nicknameEditText.getText().toString())) {
                    SnackbarUtils.showShort(getContext().getString(R.string.nickname_should_not_empty));
                } else {
                    RentApi.getInstance().updateNickname(nicknameEditText.getText().toString()).compose(self.<Boolean>bindToLifecycle())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean res) {
                                    MyApplication.getInstance().getUser().setNickname(nicknameEditText.getText().toString());
                                    SnackbarUtils.showLongWithCallback("昵称修改成功", new Snackbar.Callback(){
                                        @Override
                                        public void onDismissed(Snackbar snackbar, int event) {
                                            super.onDismissed(snackbar, event);
                                            popBackOrFinish();
                                        }
                                    });
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                    if (error instanceof ApiException) {
                                        ToastUtils.showCenter(getString(R.string.error_server));
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Initialises the SMS SDK and registers the one handler that receives every send and verify
     * result for this fragment. Each result is wrapped in a Message and observed on the main
     * thread before any toast or view change.
     */
    private void initSms() {
        SMSSDK.initSDK(getContext(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // The Message only holds the values: arg1 carries the event, arg2 the result and
                // obj the payload; it is never sent to a Handler.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;

                Logger.logCaller("afterevent："+msg.arg1+msg.arg2);

                Observable.just(msg)
                        .compose(self.<Message>bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(new Func1<Message, Boolean>() {
                            // Lets through only a successful check of the entered code (event 3)
                            @Override
                            public Boolean call(Message msg) {
                                Boolean result;

                                // With result 0 nothing passes: event 3 gets the wrong-code toast
                                // and event 2 the send-failed toast. Otherwise only event 3
                                // passes. For example, event 2 with result -1 shows the sent toast
                                // and is dropped, while event 3 with result -1 reaches the
                                // subscriber.
                                if (msg.arg2 == 0) {
                                    if (msg.arg1 == 3) {
                                        ToastUtils.showCenter("请输入正确的验证码");
                                    }
                                    if (msg.arg1 == 2) {
                                        ToastUtils.showCenter("短信发送失败");
                                    }
                                    result = false;
                                } else {
                                    if (msg.arg2 == -1 && msg.arg1 == 2) {
                                        ToastUtils.showCenter(getString(R.string.sendsms_success));
                                    }
                                    result = msg.arg1 == 3;
                                }
                                return result;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Message>() {
                            @Override
                            public void call(Message msg) {

                                // The next step depends on the form: the forgot-password flow
                                // swaps to the new-password item, and the phone-change flow
                                // rebinds and logs in. Any other datatype ignores a verified code.
                                if ("authcode".equals(dataType)) {
                                    layoutContent.removeAllViews();
                                    showForgetPasswordEdit();
                                }

                                if ("cellphone".equals(dataType)) {
                                    loginWithPhone();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors in the callback chain are only logged; the user sees
                                // nothing.
                                Logger.logCallerWarn("sms callback error:"+throwable.getMessage());
                            }
                        });
            }
        });
    }

    SmsCountDownTimer countDownTimer;

    /**
     * Final step of the phone change, run once the code for the new number is verified. It asks
     * the server to bind phoneNum using password, then clears the local session and logs in with
     * the new number and the same password. The login result replaces the token and user.
     */
    final void loginWithPhone() {
        RentApi.getInstance().updateCellphone(phoneNum , password)
        .compose(this.<Boolean>bindToLifecycle())
        .flatMap(new Func1<Boolean, Observable<LoginResult>>() {
                @Override
                public Observable<LoginResult> call(Boolean isSuccess) {
                    // The old session is dropped here, before the new token is stored in onNext.
                    MyApplication.getInstance().logout();
                    return RentApi.getInstance().login(phoneNum , password);
                }
            }, new Func1<Throwable, Observable<? extends LoginResult>>() {
                @Override
                public Observable<? extends LoginResult> call(Throwable e) {
                    Logger.logCallerWarn(e.getMessage());
                    // This server message means the number already belongs to an account. Only it
                    // gets a toast; other update errors are just logged.
                    if ("error_user_updatecellphone_cellphone_already_exists".equals(e.getMessage())) {
                        ToastUtils.showCenter("该手机号已被注册");
                    }

                    return null;
                }
            }, new Func0<Observable<? extends LoginResult>>() {
                @Override
                public Observable<? extends LoginResult> call() {
                    return null;
                }
            })
        .subscribe(new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable error) {
                Logger.logCallerWarn(error.getMessage());
                SnackbarUtils.showShortWithCallback("自动登录失败,即将帮您跳转登录页面...", new Snackbar.Callback(){
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings an existing LoginActivity in the task
                        // forward and closes the activities above it, instead of stacking a new
                        // login screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onNext(LoginResult loginResult) {
                ToastUtils.showCenter("手机号绑定修改成功");
                // Token and user both come from the fresh login, so later requests use the new
                // session.
                MyApplication.getInstance().setToken(loginResult.getToken());
                MyApplication.getInstance().setUser(loginResult.getUser());

                popBackOrFinish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments dataType stays null and setupContent shows no form.
        if (getArguments() != null) {
            dataType = getArguments().getString("datatype");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_user_profile_edit, container, false);
        // Must run before initSms and setupContent, which use the bound toolbar and layoutContent.
        ButterKnife.bind(this, view);
        // Runs on every view creation; onDestroyView unregisters all SDK handlers, so handlers do
        // not pile up when the view is recreated.
        initSms();


        // Restored before setupContent so later steps still have the number and password; the form
        // itself restarts at its first step.
        if (savedInstanceState != null) {
            phoneNum = savedInstanceState.getString("phonenum");
            password = savedInstanceState.getString("password");
        }

        setupContent();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtil.hideKeyboard(getView());
        // The timer exists only if a code was requested in the forgot-password form.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Removes every handler registered with the SDK, not only the one from initSms.
        SMSSDK.unregisterAllEventHandler();
        ButterKnife.unbind(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty values are skipped, so after a restore those fields are null rather than empty.
        if (!TextUtils.isEmpty(phoneNum)) {
            outState.putString("phonenum", phoneNum);
        }
        if (!TextUtils.isEmpty(password)) {
            outState.putString("password", password);
        }
    }

}
