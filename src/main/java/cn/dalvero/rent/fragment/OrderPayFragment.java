/*
 * Shows one order's charges and takes payment for it through WeChat, through Alipay, or through a
 * server call when a coupon brings the total to zero. The order code arrives in the arguments, and
 * loadOrder fetches the Order on resume, on refresh and on network change. updateOrderView derives
 * the displayed total from that order and from the coupon fee that UseCouponResult events deliver
 * over RxBus. pay picks the route; Alipay outcomes come back as PayResult posts and WeChat
 * outcomes as BaseResp posts on RxBus, and the handlers from registerPayCallbacks re-enable the
 * button and, on success, swap in the success screen through replaceInPlace. All subscriptions are
 * bound to the fragment lifecycle.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import cn.dalvero.rent.pay.PayResult;
import cn.dalvero.rent.model.AlipayResult;
import cn.dalvero.rent.model.Order;
import cn.dalvero.rent.model.RxEvent;
import cn.dalvero.rent.model.UseCouponResult;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.SnackbarUtils;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Pay the order.
 */
public class OrderPayFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.tv_order_no) TextView tvOrderNo;
    @Bind(R.id.tv_total_expenses) TextView tvTotalExpenses;
    @Bind(R.id.tv_order_cost) TextView tvOrderCost;
    @Bind(R.id.tv_rent_cost) TextView tvRentCost;
    @Bind(R.id.tv_damage_cost) TextView tvDamageCost;
    @Bind(R.id.img_arrow) ImageView imgArrow;
    @Bind(R.id.tv_expirefee) TextView tvExpirefee;
    @Bind(R.id.tv_coupon_cost) TextView tvCouponCost;
    @Bind(R.id.radio_group) RadioGroup radioGroup;
    @Bind(R.id.layout_refresh_pay) SwipeRefreshLayout layoutRefreshPay;
    @Bind(R.id.layout_orderfee) RelativeLayout layoutOrderfee;
    @Bind(R.id.btn_pay_money) Button btnPay;

    /**
     * Read from the "ordercode" argument in onCreate and sent with every fetch and payment
     * request; stays null when no arguments were set.
     */
    private String orderCode;
    /**
     * Created and registered in registerPayCallbacks, which runs from onCreateView, so payByWeixin
     * relies on the view having been created first.
     */
    IWXAPI wxApi;
    /**
     * Last order fetched by loadOrder; null until the first fetch succeeds, and updateOrderView
     * draws nothing while it is null.
     */
    Order order;

    /**
     * User-selected coupon fee, defaults to zero.
     */
    double couponFee;
    /**
     * User-use coupon code, defaults to empty string("").
     */
    String couponCode;

    /**
     * Stores the order code under "ordercode", the same key onCreate reads back.
     */
    public static OrderPayFragment newInstance(String ordercode) {
        OrderPayFragment fragment = new OrderPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ordercode", ordercode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both handlers restore the button before looking at the outcome. Both success paths replace
     * this screen with OrderPaySuccessFragment and post "rx_event_order_data_changed" for other
     * subscribers of that event.
     */
    private void registerPayCallbacks() {
        // The API handle is registered under WXPayEntryActivity.APP_ID here, before payByWeixin
        // sends any request through it.
        wxApi = WXAPIFactory.createWXAPI(MyApplication.getInstance(), null);
        wxApi.registerApp(WXPayEntryActivity.APP_ID);

        RxBus.getInstance().observe(PayResult.class)
                .compose(this.<PayResult>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayResult>() {
                            @Override
                            public void call(PayResult payResult) {
                                // Runs for every outcome, so the button leaves its disabled
                                // "支付中..." state whether or not payment succeeded.
                                btnPay.setEnabled(true);
                                btnPay.setText("支付");

                                Logger.logCaller("payresult++++" + payResult.toString());
                                String resultStatus = payResult.getResultStatus();
                                // "9000" takes the success path and "8000" only reports that the
                                // result is still being confirmed. Any other status, null
                                // included, falls to the failure toast.
                                if ("9000".equals(resultStatus)) {
                                    replaceInPlace(OrderPaySuccessFragment.newInstance(order))
                                            .commit();
                                    RxBus.getInstance().post(new RxEvent("rx_event_order_data_changed", null));
                                } else if ("8000".equals(resultStatus)) {
                                    //支付结果确认中
                                    ToastUtils.showCenter("支付结果确认中");
                                } else {
                                    ToastUtils.showCenter("支付失败");
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // An error ends this subscription, so later PayResult posts are no
                                // longer seen by this fragment instance.
                                Logger.logCallerWarn("alipayerr:" + throwable.getMessage());
                                btnPay.setEnabled(true);
                                btnPay.setText("支付");
                            }
                        });

        // subscribeOn(Schedulers.io()) only moves the act of subscribing. observeOn still delivers
        // each BaseResp on the main thread, which the button and fragment changes need.
        RxBus.getInstance().observe(BaseResp.class)
                .compose(this.<BaseResp>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResp>() {
                            @Override
                            public void call(BaseResp baseResp) {
                                btnPay.setEnabled(true);
                                btnPay.setText("支付");
                                // Only ERR_OK counts as success; a user cancel and every other
                                // code show the failure toast.
                                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                                    // commitAllowingStateLoss does not throw if the activity has
                                    // already saved its state; the swap is then simply not
                                    // recorded in that saved state.
                                    replaceInPlace(OrderPaySuccessFragment.newInstance(order))
                                            .commitAllowingStateLoss();
                                    RxBus.getInstance().post(new RxEvent("rx_event_order_data_changed", null));
                                } else {
                                    ToastUtils.showCenter("支付失败");
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.logWarn(className, throwable.getMessage());
                                btnPay.setEnabled(true);
                                btnPay.setText("支付");
                            }
                        });
    }

    /**
     * The cast requires the host activity to be a ToolbarActivity. The method sets the title,
     * makes this fragment the refresh listener, and asks for the spinner once layout is done.
     */
    private void initView() {
        TextView title = (TextView) ((ToolbarActivity) getActivity()).getToolbar()
                .findViewById(R.id.toolbar_title);
        title.setText("支付");

        layoutRefreshPay.setOnRefreshListener(this);
        layoutRefreshPay.setColorSchemeResources(R.color.colorGreenLight);

        startRefreshWhenLaidOut();
    }

    /**
     * Waits for the first global layout before calling setRefreshing(true), then removes the
     * listener so it fires only once. Setting refreshing this way does not call onRefresh; the
     * actual load comes from onResume.
     */
    private void startRefreshWhenLaidOut() {
        // With no network the spinner is never started, which matches loadOrder stopping it and
        // showing the network-error snackbar instead.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            layoutRefreshPay.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            layoutRefreshPay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            layoutRefreshPay.setRefreshing(true);
                        }
                    });
        }
    }

    /**
     * Fetches Alipay pay info for the order and the current coupon code, then runs PayTask on a
     * separate thread, because pay blocks until the user leaves the Alipay screen. The raw result
     * string is wrapped in PayResult and posted on RxBus, and registerPayCallbacks handles it on
     * the main thread.
     */
    private void payByAlipay() {
        btnPay.setEnabled(false);
        btnPay.setText("支付中...");
        RentApi.getInstance().requestOrderAlipay(this.orderCode, couponCode)
                .compose(this.<AlipayResult>bindToLifecycle())
                .subscribe(new Action1<AlipayResult>() {
                               @Override
                               public void call(final AlipayResult alipayResult) {
                                   Schedulers.newThread().createWorker().schedule(new Action0() {
                                       @Override
                                       public void call() {
                                           Logger.logCaller(alipayResult.getPayinfo());
                                           PayTask alipay = new PayTask(
                                                   AppManager.getInstance().getActivity(MainActivity.class));
                                           String result = alipay.pay(alipayResult.getPayinfo(), true);

                                           RxBus.getInstance().post(new PayResult(result));
                                       }
                                   });
                               }
                           },
                        new Action1<Throwable>() {
                            // Only a failure of the pay-info request lands here. No PayResult will
                            // follow it, so the button is restored on the spot.
                            @Override
                            public void call(Throwable throwable) {
                                Logger.logCallerWarn(throwable.getMessage());
                                btnPay.setEnabled(true);
                                btnPay.setText("支付");
                            }
                        });
    }

    /**
     * If the WeChat app is missing, the button is left untouched and only a snackbar is shown.
     * Otherwise the server returns a PayReq for the order and coupon, and sendReq hands it to
     * WeChat. The outcome returns later as a BaseResp on RxBus, so the button stays disabled until
     * then.
     */
    private void payByWeixin() {
        if (!wxApi.isWXAppInstalled()) {
            SnackbarUtils.showLong("当前手机未安装微信");
        } else {
            btnPay.setEnabled(false);
            btnPay.setText("支付中...");
            // create order
            RentApi.getInstance().requestOrderWxPay(this.orderCode, couponCode)
                    .compose(this.<PayReq>bindToLifecycle())
                    .subscribe(new Action1<PayReq>() {
                                   @Override
                                   public void call(PayReq req) {
                                       wxApi.sendReq(req);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Only a failure to obtain the PayReq arrives here; the button
                                    // is restored because WeChat was never called.
                                    Logger.logCallerWarn(throwable.getMessage());
                                    btnPay.setEnabled(true);
                                    btnPay.setText("支付");
                                }
                            });
        }
    }

    private void loadOrder() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            // Stopping the spinner through post runs it on the main thread after messages already
            // queued on the view.
            layoutRefreshPay.post(new Runnable() {
                @Override
                public void run() {
                    if (layoutRefreshPay.isRefreshing()) {
                        layoutRefreshPay.setRefreshing(false);
                    }
                }
            });
            NetErrorSnackbars.createNetErrorSnackbar();
            return;
        }
        // On success the order is cached and the view redrawn. On failure the spinner stops, and a
        // connection or unknown-host error shows the network message while anything else shows the
        // server message.
        RentApi.getInstance().fetchOrder(orderCode)
                .compose(this.<Order>bindToLifecycle())
                .subscribe(new Action1<Order>() {
                               @Override
                               public void call(Order order) {
                                   layoutRefreshPay.setRefreshing(false);
                                   // The parameter shadows the field, hence the qualified name.
                                   OrderPayFragment.this.order = order;
                                   updateOrderView();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                layoutRefreshPay.setRefreshing(false);
                                if (throwable instanceof ConnectException
                                        || throwable instanceof UnknownHostException) {
                                    ToastUtils.showCenter(getString(R.string.error_network));
                                } else {
                                    ToastUtils.showCenter(getString(R.string.error_server));
                                }
                            }
                        });
    }

    /**
     * Update views with cached Order.
     */
    final void updateOrderView() {
        // The payable amount is the unpaid fee when the status is "欠费中" and the total fee
        // otherwise, minus couponFee, floored at zero and formatted with "#0.00". For example, an
        // unpaid fee of 12.5 with a coupon of 5 shows "7.50", and a coupon of 20 shows "0.00",
        // which pay then treats as nothing to pay.
        if (order != null) {
            if ("欠费中".equals(order.getStatus())) {
                if (couponFee >= order.getUnpaidfee()) {
                    this.tvTotalExpenses.setText("0.00");
                } else {
                    this.tvTotalExpenses.setText(""
                            + new DecimalFormat("#0.00").format(order.getUnpaidfee() - couponFee));
                }
            } else {
                if (couponFee >= order.getTotalfee()) {
                    this.tvTotalExpenses.setText("0.00");
                } else {
                    this.tvTotalExpenses.setText(""
                            + new DecimalFormat("#0.00").format(order.getTotalfee() - couponFee));
                }
            }

            //订单费用：预约金
            if ("预约".equals(order.getRenttype())) {
                // This method only ever makes the row visible and never hides it again, so the row
                // stays shown after a "预约" order has been drawn once.
                layoutOrderfee.setVisibility(View.VISIBLE);
                tvOrderCost.setText(order.getOrderfee() + "元");
            }

            this.tvRentCost.setText( order.getRentfee() + order.getCombofee() + "元");
            tvDamageCost.setText(order.getDamagefee() + "元");
            tvOrderNo.setText(order.getCode());
            tvExpirefee.setText(order.getExpirefee() + "元");

            // The coupon line and the arrow change only for a positive coupon fee; at zero they
            // keep whatever they showed before.
            if (couponFee > 0) {
                tvCouponCost.setText("-" + new DecimalFormat("#0.00").format(couponFee) + "元");
                imgArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The netType argument is ignored; any call reloads the order through loadOrder, which itself
     * returns early when no network is available.
     */
    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        Logger.logCaller("onconnect");
        // connected to a network, refresh data.
        loadOrder();
    }

    /**
     * A swipe gesture reloads the order, and loadOrder's callbacks clear the spinner on every
     * outcome.
     */
    @Override
    public void onRefresh() {
        loadOrder();
    }

    @OnClick(R.id.btn_order_details)
    public void gotoOrder() {
        // Opens the order details in this screen's place, passing an empty second argument to
        // newInstance.
        replaceInPlace(OrderDetailsFragment.newInstance(orderCode, ""))
                .commit();
    }

    /**
     * The next screen takes this one's place. When this screen was pushed on the back stack, its
     * entry is popped and the next screen pushed instead, so Back leads where it led from here;
     * otherwise (started by startPay) it simply replaces this screen.
     */
    private FragmentTransaction replaceInPlace(Fragment fragment) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (manager.getBackStackEntryCount() > 0) {
            // popBackStack only enqueues the pop. The pop still runs before the returned
            // transaction, because that one is queued later, when the caller commits.
            manager.popBackStack();
            transaction.addToBackStack(null);
        }
        return transaction.replace(R.id.layout_root, fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderCode = getArguments().getString("ordercode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_pay, container, false);
        // Views must be bound before initView and registerPayCallbacks, both of which touch bound
        // fields.
        ButterKnife.bind(this, rootView);

        // Reset on every view creation, so a coupon chosen for an earlier view is dropped when the
        // view is recreated.
        couponFee = 0.00;
        couponCode = "";
        initView();
        registerPayCallbacks();

        // Each UseCouponResult sets the fee that updateOrderView subtracts and the code that every
        // payment request sends, and then redraws the view.
        RxBus.getInstance().observe(UseCouponResult.class)
                .compose(this.<UseCouponResult>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UseCouponResult>() {
                    @Override
                    public void call(UseCouponResult result) {
                        couponFee = result.getDiscountfee();
                        couponCode = result.getCouponcode();
                        updateOrderView();
                    }
                });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, paired with ButterKnife.bind in onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logCaller("onresume");
        // Reloads every time the fragment resumes, such as when the activity comes back to the
        // front after a payment app.
        loadOrder();
    }

    @OnClick(R.id.btn_pay_money)
    public void pay() {
        // With nothing checked, getCheckedRadioButtonId returns -1, findViewById finds nothing,
        // and radioButton is null, which the second branch reports.
        RadioButton radioButton = (RadioButton) getView().findViewById(radioGroup.getCheckedRadioButtonId());

        // A zero total skips the payment apps and settles through payWithoutFee instead. The check
        // compares the displayed text, so it depends on updateOrderView writing exactly "0.00".
        if ("0.00".equals(tvTotalExpenses.getText().toString())) {
            btnPay.setText("支付中...");
            btnPay.setEnabled(false);
            // The success handler ignores the Boolean value; any emitted value leads to the
            // success screen.
            RentApi.getInstance().payWithoutFee(this.orderCode, couponCode)
                    .compose(this.<Boolean>bindToLifecycle())
                    .subscribe(new Action1<Boolean>() {
                                   @Override
                                   public void call(Boolean aBoolean) {
                                       replaceInPlace(OrderPaySuccessFragment.newInstance(order))
                                               .commit();
                                       RxBus.getInstance().post(new RxEvent("rx_event_order_data_changed", null));
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable t) {
                                    // Restores the button that was disabled above, before
                                    // reporting the failure.
                                    btnPay.setText("支付");
                                    btnPay.setEnabled(true);
                                    if ((t instanceof ConnectException)
                                            || (t instanceof UnknownHostException)) {
                                        ToastUtils.showCenter(getString(R.string.error_network));
                                    } else {
                                        ToastUtils.showCenter(getString(R.string.error_server));
                                    }
                                }
                            });
        } else if (radioButton == null) {
            ToastUtils.showShort("请选择支付方式");
        } else if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showCenter(getString(R.string.error_network));
        } else {
            // A checked id matching neither button does nothing, and the button stays enabled.
            if (radioButton.getId() == R.id.Rbtn_weixinpay) {
                payByWeixin();
            } else if (radioButton.getId() == R.id.Rbtn_aliPay) {
                payByAlipay();
            }
        }
    }

    @OnClick(R.id.layout_use_coupon)
    public void userCoupon() {
        // The coupon picker is added on top of this screen and on the back stack rather than
        // replacing it. This fragment's view and its UseCouponResult subscription therefore stay
        // alive while the picker is open.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_root, UseCouponFragment.newInstance(orderCode), NearMapFragment.class.getName())
                .addToBackStack(null).commit();
    }
}
