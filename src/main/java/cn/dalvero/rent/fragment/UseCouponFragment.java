/*
 * Lists the coupons the server allows for one order. When the user taps a coupon's use button, it
 * asks the server for the discount and posts the result on RxBus before leaving. newInstance puts
 * the order code in the arguments, onCreate reads it back, and both requests use it. onCreateView
 * saves the current toolbar title, shows its own title and starts loadCoupons; onDestroyView puts
 * the saved title back. A network change reloads the list, and a failed load shows an error view
 * whose button retries.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.adapter.UserCouponAdapter;
import cn.dalvero.rent.adapter.base.HolderClickListener;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.UseCouponResult;
import cn.dalvero.rent.model.UserCoupon;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.LoadStateManager;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import rx.functions.Action1;

/**
 * The coupons usable for one order, added over the pay screen. Choosing one asks the server for
 * its discount, posts the UseCouponResult on the RxBus for the pay screen and closes this screen.
 */
public class UseCouponFragment extends BaseFragment implements HolderClickListener {

    /**
     * These are found with findViewById in onCreateView, not bound by ButterKnife, so they are
     * null before the first view is created.
     */
    RecyclerView recyclerCoupon;
    UserCouponAdapter adapter;
    LoadStateManager statusView;

    private String orderCode;
    /**
     * The pay screen's title, put back when this screen closes (the pay screen stays added and
     * does not set it again).
     */
    private CharSequence payTitle;

    public static UseCouponFragment newInstance(String orderCode) {
        UseCouponFragment fragment = new UseCouponFragment();
        Bundle args = new Bundle();
        // The framework keeps arguments when the fragment is recreated, so the order code survives
        // a configuration change; onCreate reads the same key.
        args.putString("ordercode", orderCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderCode = getArguments().getString("ordercode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_use_coupon, container, false);
        TextView title = (TextView) ((ToolbarActivity) getActivity()).getToolbar()
                .findViewById(R.id.toolbar_title);
        payTitle = title.getText();
        title.setText("选择优惠券");

        recyclerCoupon = (RecyclerView) rootView.findViewById(R.id.recycler_use_coupon);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerCoupon.setLayoutManager(layoutManager);
        adapter = new UserCouponAdapter(getContext(), R.layout.item_use_coupon);
        adapter.setHolderClickListener(this);
        recyclerCoupon.setAdapter(adapter);
        // Lets loadCoupons switch the recycler between loading, empty, error and list states; it
        // must exist before loadCoupons runs on the next line.
        statusView = new LoadStateManager(recyclerCoupon);
        loadCoupons();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getActivity() may be null once the fragment is detached, and then there is no toolbar to
        // reset.
        if (getActivity() != null) {
            ((TextView) ((ToolbarActivity) getActivity()).getToolbar()
                    .findViewById(R.id.toolbar_title)).setText(payTitle);
        }
    }

    /**
     * One page: the server answers every usable coupon of the order at once.
     */
    final void loadCoupons() {
        // With no network, no request is made: a snackbar and an error view appear instead. The
        // error view's button calls loadCoupons again, which repeats this check.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            NetErrorSnackbars.createNetErrorSnackbar();
            statusView.showError(getString(R.string.error_no_available_net), "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCoupons();
                }
            });
            return;
        }
        statusView.showLoading();
        RentApi.getInstance().queryUsableCoupons(orderCode)
                .compose(this.<List<UserCoupon>>bindToLifecycle())
                .subscribe(new Action1<List<UserCoupon>>() {
                    @Override
                    public void call(List<UserCoupon> coupons) {
                        // restore leaves the loading state first. An empty or null list then
                        // clears any old items and shows the empty message instead of a blank
                        // list.
                        statusView.restore();
                        if (coupons == null || coupons.size() == 0) {
                            adapter.clear();
                            statusView.showEmpty("没有可用的优惠券");
                        } else {
                            adapter.replaceAll(coupons);
                        }
                        // The whole list came in one answer, so paging is turned off in both
                        // branches.
                        adapter.setHasMore(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logCallerWarn(throwable.getMessage());
                        statusView.showError(getString(errorText(throwable)), "重新加载", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCoupons();
                            }
                        });
                    }
                });
    }

    /**
     * Clicks on any other view of the item are ignored, and a position with no item does nothing.
     */
    @Override
    public void onHolderClick(View view, int position) {
        if (view.getId() != R.id.btn_now_use) {
            return;
        }
        final UserCoupon coupon = adapter.getItem(position);
        if (coupon == null) {
            return;
        }
        RentApi.getInstance().calculateCouponDiscount(orderCode, coupon.getCode())
                .compose(this.<UseCouponResult>bindToLifecycle())
                .subscribe(new Action1<UseCouponResult>() {
                    @Override
                    public void call(UseCouponResult result) {
                        // A failed answer leaves this screen open, so another coupon can be
                        // chosen.
                        if (!result.isOk()) {
                            Logger.logCallerWarn(result.getMsg());
                            ToastUtils.showCenter(getString(R.string.error_server));
                            return;
                        }
                        // The pay screen pays with the code it gets here.
                        if (TextUtils.isEmpty(result.getCouponcode())) {
                            result.setCouponcode(coupon.getCode());
                        }
                        RxBus.getInstance().post(result);
                        popBackOrFinish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logCallerWarn(throwable.getMessage());
                        ToastUtils.showCenter(getString(errorText(throwable)));
                    }
                });
    }

    /**
     * ConnectException and UnknownHostException mean the server was not reached, so they get
     * error_network; any other throwable gets error_server.
     */
    private static int errorText(Throwable throwable) {
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            return R.string.error_network;
        }
        return R.string.error_server;
    }

    /**
     * Any change reloads the list, including a change to no network, which then shows the offline
     * error view through loadCoupons's first check.
     */
    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        loadCoupons();
    }
}
