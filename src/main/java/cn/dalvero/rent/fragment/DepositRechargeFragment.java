/*
 * Shows how much deposit the user still owes and lets them pay it with WeChat Pay or Alipay.
 * newInstance stores a Deposit in the arguments and onCreate reads it back. onCreateView binds the
 * views, registers the WeChat API, subscribes to payment results on RxBus and fills in the
 * amounts. A recharge tap picks a path from the checked radio button, asks RentApi for payment
 * data for the deposit id, and hands it to WeChat or to an Alipay PayTask. Results come back as
 * bus events, and a success opens a dialog whose cancel leaves the page.
 */
package cn.dalvero.rent.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.AppManager;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.AlipayResult;
import cn.dalvero.rent.pay.PayResult;
import cn.dalvero.rent.model.Deposit;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * DESC :充值
 */
public class DepositRechargeFragment extends BaseFragment {
    /**
     * These four fields are filled by the view binder after inflation and nulled in onDestroyView,
     * so they are valid only between those two points.
     */
    @Bind(R.id.tv_package_money)
    TextView tvPackageMoney;
    @Bind(R.id.tv_current_money)
    TextView tvCurrentMoney;
    @Bind(R.id.tv_money_recharge)
    TextView tvMoneyRecharge;
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;

    /**
     * Set in onCreate only when arguments exist. It must be non-null before the view is created,
     * because updateDepositViews and both pay methods read it, so build the fragment through
     * newInstance.
     */
    private Deposit deposit;
    /**
     * Created and registered in initPayment and unregistered in onDestroyView. recharge uses it to
     * check that WeChat is installed, and payWithWechat uses it to send the request.
     */
    IWXAPI wxApi;

    /**
     * Storing the deposit under the "deposit" key in the arguments lets onCreate read it back
     * after the framework re-creates the fragment.
     */
    public static DepositRechargeFragment newInstance(Deposit data) {
        DepositRechargeFragment f = new DepositRechargeFragment();
        Bundle b = new Bundle();
        b.putParcelable("deposit", data);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            deposit = getArguments().getParcelable("deposit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_deposit_recharge, container, false);
        // Binding must come before updateDepositViews, which writes to the bound TextViews.
        ButterKnife.bind(this, rootView);


        initPayment();
        updateDepositViews();

        return rootView;
    }


    /**
     * 初始化支付模块
     */
    private void initPayment() {
        //实例化微信
        wxApi = WXAPIFactory.createWXAPI(MyApplication.getAppContext(), null);
        // Registers with the app id that WXPayEntryActivity declares.
        wxApi.registerApp(WXPayEntryActivity.APP_ID);

        //支付宝支付结果
        RxBus.getInstance().observe(PayResult.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payResult -> {
                    // Events are the PayResult objects posted from payWithAlipay's worker thread.
                    // observeOn moves handling to the main thread so the toast and dialog run
                    // there. Status 9000 opens the success dialog, 8000 shows the pending toast,
                    // and every other value, null included, counts as failure.
                    String resultStatus = payResult.getResultStatus();
                    if ("9000".equals(resultStatus)) {
                        //支付成功
                        showRechargeSuccess();
                    } else if ("8000".equals(resultStatus)) {
                        ToastUtils.showCenter("支付结果确认中");//支付结果确认中
                    } else {
                        // 其他值判断为支付失败
                        ToastUtils.showCenter("支付失败");
                    }
                }, throwable -> Logger.logFormat(className, throwable));

        // 微信支付结果
        RxBus.getInstance().observe(BaseResp.class)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resultCode -> {
                            // Only errCode ERR_OK counts as success. A user cancel or any other
                            // code shows the same failure toast.
                            if (resultCode.errCode == BaseResp.ErrCode.ERR_OK) {
                                showRechargeSuccess();
                            } else {
                                ToastUtils.showCenter("支付失败");
                            }
                        },
                        throwable -> Logger.logCallerWarn(throwable.getMessage()));
    }

    /**
     * 更新界面上的关于余额的文本
     */
    private void updateDepositViews() {
        // Casts the host to ToolbarActivity, so this fragment can only sit in such an activity,
        // and its toolbar must contain toolbar_title.
        final TextView toolbarTitle = (TextView) ((ToolbarActivity) getActivity()).getToolbar().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("押金充值");

        // The amount still owed is the package deposit minus what the user has already paid,
        // floored at zero. For example, a 299 deposit with 100 paid shows 199.0, while 350 paid
        // shows 0.0 rather than -51.0.
        double current = MyApplication.getInstance().getUser().getDeposit();
        double recharge = deposit.getDeposit() - current;//还需充值的金额
        recharge = current >= deposit.getDeposit() ? 0 : recharge;

        // Doubles are concatenated directly, so whole values print with a trailing .0, such as
        // 299.0元. The current balance gets a leading minus to show it as a deduction.
        tvPackageMoney.setText(deposit.getDeposit() + "元");
        tvCurrentMoney.setText("-" + current + "元");
        tvMoneyRecharge.setText(recharge + "元");
        tvMoneyRecharge.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGreenLight));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        // wxApi is set in onCreateView, so it is non-null here whenever the view existed; this
        // ties the WeChat registration to the view's lifetime.
        wxApi.unregisterApp();
    }

    /**
     * 进行微信支付
     */
    private void payWithWechat() {
        // Sends the PayReq returned for this deposit id straight to the WeChat app. The payment
        // outcome is not handled here; it arrives later as a BaseResp on the bus.
        RentApi.getInstance().requestDepositWxPay(deposit.getId())
                .compose(bindToLifecycle())
                .subscribe(
                        payReq -> wxApi.sendReq(payReq),
                        throwable -> {
                            // Connection and DNS failures get the network message. Anything else
                            // gets the server message and is logged with the class name.
                            if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                                ToastUtils.showCenter(getString(R.string.error_network));
                            } else {
                                ToastUtils.showCenter(getString(R.string.error_server));
                                Logger.logFormat(className, throwable);
                            }
                        });
    }

    /**
     * 支付宝支付
     */
    private void payWithAlipay() {
        RentApi.getInstance().requestDepositAlipay(deposit.getId())
                .compose(bindToLifecycle())
                .subscribe(
                        alipayResult -> {
                            // PayTask.pay blocks until the Alipay flow ends, so it runs off the
                            // main thread. The result returns through RxBus to the handler in
                            // initPayment.
                            // The worker is unsubscribed once done, which ends its thread.
                            final Scheduler.Worker worker = Schedulers.newThread().createWorker();
                            worker.schedule(() -> {
                                // PayTask is given the MainActivity instance held by AppManager,
                                // not this fragment's getActivity().
                                PayTask alipay = new PayTask(AppManager.getInstance().getActivity(MainActivity.class));
                                String result = alipay.pay(alipayResult.getPayinfo(), true);
                                // Wraps the raw result string in a PayResult, whose
                                // getResultStatus the handler in initPayment checks.
                                RxBus.getInstance().post(new PayResult(result));
                                worker.unsubscribe();
                            });
                        },
                        throwable -> {
                            // Uses the same network/server split as payWithWechat, logging only
                            // non-network errors.
                            if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                                ToastUtils.showCenter(getString(R.string.error_network));
                            } else {
                                ToastUtils.showCenter(getString(R.string.error_server));
                                Logger.logFormat(className, throwable);
                            }
                        });
    }


    /**
     * 充值成功的提示
     */
    final void showRechargeSuccess() {
        // show() runs before setContentView, so dialog_ok replaces the builder's default content.
        // tv_message must exist in that layout, or setText below throws.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).show();
        dialog.setContentView(R.layout.dialog_ok);
        // Touching outside cancels the dialog, which fires the cancel listener set below and
        // leaves the page through popBackOrFinish.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setIcon(R.drawable.radio_checked);

        TextView message = (TextView) dialog.findViewById(R.id.tv_message);
        message.setText("恭喜您 充值成功！");

        // 对话框取消后返回上一页
        dialog.setOnCancelListener(dialogInterface -> popBackOrFinish());
    }

    @OnClick(R.id.recharge_btn)
    public void recharge() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById(-1) gives
        // null, which the next check catches.
        RadioButton radioButton = (RadioButton) getView().findViewById(radioGroup.getCheckedRadioButtonId());
        if (radioButton == null) {
            ToastUtils.showShort("请选择支付方式");
            return;
        }
        // The payment path is chosen by the button's visible label, so these strings must match
        // the layout text exactly. A label that matches neither string does nothing.
        String payway = radioButton.getText().toString();

        // 微信支付
        if ("微信支付".equals(payway)) {
            // WeChat Pay is refused before any server request when the WeChat app is missing.
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showCenter("当前手机未安装微信");
                return;
            }
            payWithWechat();
        }
        //支付宝支付
        else if ("支付宝支付".equals(payway)) {
            payWithAlipay();
        }
    }

    /**
     * Action1 form of the Alipay status handler in initPayment. call casts the value to PayResult
     * and applies the same 9000 / 8000 / other split.
     */
    static class AlipayResultHandler implements Action1 {
        final DepositRechargeFragment fragment;

        AlipayResultHandler(DepositRechargeFragment depositRechargeFragment) {
            super();
            this.fragment = depositRechargeFragment;
        }

        public void onPayResult(PayResult payResult) {
            String s = payResult.getResultStatus();
            if ("9000".equals(s)) {
                this.fragment.showRechargeSuccess();
            } else if ("8000".equals(s)) {
                ToastUtils.showCenter("支付结果确认中");
            } else {
                ToastUtils.showCenter("支付失败");
            }
        }

        @Override
        public void call(Object value) {
            this.onPayResult(((PayResult) value));
        }
    }

    /**
     * Logs a bus error under the fragment's className, like the Alipay error lambda in
     * initPayment.
     */
    static class AlipayResultError implements Action1 {
        final DepositRechargeFragment fragment;

        AlipayResultError(DepositRechargeFragment depositRechargeFragment) {
            super();
            this.fragment = depositRechargeFragment;
        }

        public void onPayResultError(Throwable throwable) {
            Logger.logFormat(this.fragment.className, throwable);
        }

        @Override
        public void call(Object value) {
            this.onPayResultError(((Throwable) value));
        }
    }

    /**
     * Named form of the WeChat result lambda: ERR_OK opens the success dialog, and any other code
     * shows the failure toast.
     */
    static class WechatResultHandler implements Action1 {
        final DepositRechargeFragment fragment;

        WechatResultHandler(DepositRechargeFragment depositRechargeFragment) {
            super();
            this.fragment = depositRechargeFragment;
        }

        public void onWechatResult(BaseResp baseResp) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                this.fragment.showRechargeSuccess();
            } else {
                ToastUtils.showCenter("支付失败");
            }
        }

        @Override
        public void call(Object value) {
            this.onWechatResult(((BaseResp) value));
        }
    }

    /**
     * Logs only the throwable's message, as the WeChat error lambda in initPayment does.
     */
    static class WechatResultError implements Action1 {
        final DepositRechargeFragment fragment;

        WechatResultError(DepositRechargeFragment depositRechargeFragment) {
            super();
            this.fragment = depositRechargeFragment;
        }

        public void onWechatError(Throwable throwable) {
            Logger.logCallerWarn(throwable.getMessage());
        }

        @Override
        public void call(Object value) {
            this.onWechatError(((Throwable) value));
        }
    }

    /**
     * Casts the value to PayReq and sends it through the fragment's wxApi, so wxApi must already
     * be created.
     */
    static class SendWechatRequest implements Action1 {
        final DepositRechargeFragment fragment;

        SendWechatRequest(DepositRechargeFragment depositRechargeFragment) {
            super();
            this.fragment = depositRechargeFragment;
        }

        public void sendWechatRequest(PayReq payReq) {
            this.fragment.wxApi.sendReq(payReq);
        }

        @Override
        public void call(Object value) {
            this.sendWechatRequest(((PayReq) value));
        }
    }

    /**
     * Same network/server split as the error handler in payWithWechat, reading the strings through
     * the held fragment.
     */
    static class WechatRequestError implements Action1 {
        final DepositRechargeFragment fragment;

        WechatRequestError(DepositRechargeFragment depositRechargeFragment) {
            super();
            this.fragment = depositRechargeFragment;
        }

        public void onPayRequestError(Throwable throwable) {
            if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                ToastUtils.showCenter(this.fragment.getString(R.string.error_network));
            } else {
                ToastUtils.showCenter(this.fragment.getString(R.string.error_server));
                Logger.logFormat(this.fragment.className, throwable);
            }
        }

        @Override
        public void call(Object value) {
            this.onPayRequestError(((Throwable) value));
        }
    }

    static class StartAlipay implements Action1 {
        final DepositRechargeFragment fragment;

        StartAlipay(DepositRechargeFragment depositRechargeFragment) {
            super();
            this.fragment = depositRechargeFragment;
        }

        /**
         * Schedules an AlipayPayTask on a new-thread worker so the blocking pay call stays off the
         * caller's thread.
         */
        public void startAlipayPay(AlipayResult alipayResult) {
            Schedulers.newThread().createWorker().schedule(new AlipayPayTask(this, alipayResult));
        }

        @Override
        public void call(Object value) {
            this.startAlipayPay(((AlipayResult) value));
        }
    }

    /**
     * Runs the blocking Alipay payment with the stored order info and posts the result string as a
     * PayResult on the bus. It keeps a reference to the StartAlipay that created it.
     */
    static class AlipayPayTask implements Action0 {
        final StartAlipay action;
        final AlipayResult result;

        AlipayPayTask(StartAlipay action, AlipayResult alipayResult) {
            super();
            this.action = action;
            this.result = alipayResult;
        }

        @Override
        public void call() {
            PayTask payTask = new PayTask(AppManager.getInstance().getActivity(MainActivity.class));
            String s = payTask.pay(this.result.getPayinfo(), true);
            RxBus.getInstance().post(new PayResult(s));
        }
    }

    /**
     * Same network/server split as the error handler in payWithAlipay, logging only non-network
     * errors.
     */
    static class AlipayRequestError implements Action1 {
        final DepositRechargeFragment fragment;

        AlipayRequestError(DepositRechargeFragment depositRechargeFragment) {
            super();
            this.fragment = depositRechargeFragment;
        }

        public void onAlipayRequestError(Throwable throwable) {
            if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                ToastUtils.showCenter(this.fragment.getString(R.string.error_network));
            } else {
                ToastUtils.showCenter(this.fragment.getString(R.string.error_server));
                Logger.logFormat(this.fragment.className, throwable);
            }
        }

        @Override
        public void call(Object value) {
            this.onAlipayRequestError(((Throwable) value));
        }
    }

    /**
     * Cancel listener that calls popBackOrFinish on the held fragment, like the lambda in
     * showRechargeSuccess.
     */
    static class LeaveOnCancel implements DialogInterface.OnCancelListener {
        final DepositRechargeFragment fragment;

        LeaveOnCancel(DepositRechargeFragment depositRechargeFragment) {
            super();
            this.fragment = depositRechargeFragment;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            this.fragment.popBackOrFinish();
        }
    }
}
