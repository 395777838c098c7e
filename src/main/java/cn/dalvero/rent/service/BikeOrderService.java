/*
 * Both public addOrder overloads take the host's context and its bindToLifecycle transformer and
 * pass them into one private addOrder. That method checks the bike, then login, then the network,
 * and only then calls RentApi.addOrder. The inner subscriber handles every outcome locally, then
 * forwards the same event to the caller's optional subscriber. On success it shows a toast, posts
 * an RxBus event and opens the order screen. On a deposit refusal it opens the deposit dialog;
 * otherwise it shows an error toast.
 */
package cn.dalvero.rent.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.BaseActivity;
import cn.dalvero.rent.activity.DepositActivity;
import cn.dalvero.rent.activity.LoginActivity;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.model.AddOrderResult;
import cn.dalvero.rent.model.RentBike;
import cn.dalvero.rent.model.RxEvent;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetworkUtil;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscriber;

/**
 * 下单服务: places a rent ("现场") or reservation ("预约") order for one bike, from the bike lists
 * and from the bike details screen. The outcome is shown here; a given subscriber gets it too.
 */
public class BikeOrderService {

    /**
     * Fragment entry point. It supplies the fragment's context and its lifecycle transformer,
     * typed explicitly for AddOrderResult.
     */
    public static void addOrder(BaseFragment host, String priceType, String rentType, RentBike bike, Subscriber<AddOrderResult> subscriber) {
        addOrder(host.getContext(), host.<AddOrderResult>bindToLifecycle(), priceType, rentType, bike, subscriber);
    }

    /**
     * Activity entry point. The activity itself serves as the Context for dialogs, toasts and
     * startActivity.
     */
    public static void addOrder(BaseActivity host, String priceType, String rentType, RentBike bike, Subscriber<AddOrderResult> subscriber) {
        addOrder(host, host.<AddOrderResult>bindToLifecycle(), priceType, rentType, bike, subscriber);
    }

    /**
     * A null bike (details not loaded yet) does nothing. Logged out → login prompt; offline →
     * snackbar; else order/add, whose deposit refusal opens the deposit prompt.
     */
    private static void addOrder(final Context context, Observable.Transformer<AddOrderResult, AddOrderResult> lifecycle,
                                 String priceType, final String rentType, final RentBike bike, final Subscriber<AddOrderResult> subscriber) {
        // Returns before any other check, so the caller's subscriber receives no callback at all
        // in this case.
        if (bike == null) {
            return;
        }
        // Login is checked before the network, so a logged-out user who is also offline sees the
        // login prompt, not the snackbar.
        if (!MyApplication.getInstance().isLoggedIn()) {
            DialogUtil.showMessageDialog(context, "你还没有登录,去登录吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            });
        } else if (!NetworkUtil.isNetworkAvailable(context)) {
            // Neither this branch nor the login branch sends anything to the caller's subscriber.
            NetErrorSnackbars.createNetErrorSnackbar();
        } else {
            // The request identifies the bike by its code16 together with the rent and price
            // types.
            RentApi.getInstance().addOrder(rentType, bike.getCode16(), priceType)
                    .compose(lifecycle)
                    .subscribe(new Subscriber<AddOrderResult>() {
                        @Override
                        public void onCompleted() {
                            // The caller's subscriber is optional, so each callback forwards only
                            // when one was given.
                            if (subscriber != null)
                                subscriber.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only refused connections and unresolved hosts count as network
                            // errors. Timeouts and every other exception get the server-error
                            // toast.
                            if (e instanceof ConnectException || e instanceof UnknownHostException) {
                                ToastUtils.showCenter(context.getString(R.string.error_network));
                            } else {
                                ToastUtils.showCenter(context.getString(R.string.error_server));
                            }
                            if (subscriber != null)
                                subscriber.onError(e);
                        }

                        @Override
                        public void onNext(AddOrderResult result) {
                            if (result.isOk()) {
                                // Example: rentType "预约" with point name A shows 预约成功,请到A取车; any
                                // other rentType gets the 租车成功 wording instead.
                                ToastUtils.showCenter(("预约".equals(rentType) ? "预约成功,请到" : "租车成功,请到")
                                        + bike.getPointname() + "取车");
                                // The home card shows the new order.
                                RxBus.getInstance().post(new RxEvent("rx_event_order_data_changed", null));
                                // Opens the details of the order just created, using its
                                // ordercode. The second argument is passed as an empty string.
                                OrderActivity.startDetails(context, result.getOrdercode(), "");
                            } else if ("error_order_add_deposit_not_enough".equals(result.getMsg())) {
                                // Only this exact msg opens the deposit prompt. Any other failure
                                // message falls through to the generic server-error toast.
                                showDepositDialog(context);
                            } else {
                                ToastUtils.showCenter(context.getString(R.string.error_server));
                            }
                            // Forwarded after the local handling for every result, so by then the
                            // caller's toast has already been shown.
                            if (subscriber != null)
                                subscriber.onNext(result);
                        }
                    });
        }
    }

    /**
     * The dialog's listener starts DepositActivity from the given context.
     */
    private static void showDepositDialog(final Context context) {
        DialogUtil.showMessageDialog(context, "您的押金不足,去充值吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DepositActivity.class));
            }
        });
    }
}
