/*
 * Lists coupons that can be exchanged for points and lets the user exchange one after a
 * confirmation dialog, then reloads the list from page 1. It overrides the hooks of
 * RecyclerViewFragment and uses its inherited page, loadingHelper, loadMoreListener and recycler.
 * loadData asks for the whole list, with no page number. onCouponsLoaded also copies the returned
 * remaining points onto the cached user. loadPage fetches nothing, so reaching the list's end only
 * clears the adapter's loading flag.
 */
package cn.dalvero.rent.fragment;

import android.view.View;
import android.widget.TextView;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.ExchangeCouponAdapter;
import cn.dalvero.rent.adapter.base.HolderClickListener;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.CouponData;
import cn.dalvero.rent.model.CouponResult;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetworkUtil;

public class IntegralExchCouponFragment extends RecyclerViewFragment implements HolderClickListener {
    /**
     * Kept as the concrete adapter type, so item lookups and list updates need no cast; it is the
     * same object that createAdapter returns.
     */
    ExchangeCouponAdapter couponAdapter;

    @Override
    protected LoadMoreAdapter createAdapter() {
        couponAdapter = new ExchangeCouponAdapter(getContext(), R.layout.item_integral_exchange_coupon);
        // Row clicks are delivered to onHolderClick.
        couponAdapter.setHolderClickListener(this);
        return couponAdapter;
    }

    @Override
    protected void loadPage(int page) {
        // Asked from the list's scroll callback, inside its layout: a change made there is not
        // laid out, so the flag is cleared once the layout is done
        recycler.post(() -> couponAdapter.setLoading(false));
    }

    @Override
    public void onHolderClick(View view, int position) {
        // The coupon is read when the row is tapped and captured by the lambda, so the one
        // exchanged is the one the user tapped.
        CouponData coupon = couponAdapter.getItem(position);
        // The exchange request is only sent from the callback passed to the message dialog.
        DialogUtil.showMessageDialog(getContext(), "您确认要兑换吗？", v -> {
            RentApi.getInstance()
                    .exchangeCoupon(coupon.getId())
                    .compose(this.<Boolean>bindToLifecycle())
                    .subscribe(success -> {
                        ToastUtils.showCenter("兑换成功");
                        //从第一页重新获取最新优惠券列表
                        page = 1;
                        loadMoreListener.reset();
                        loadData();
                    }, throwable -> {
                        // A network failure shows the network message and an ApiException shows
                        // the server message; any other error shows nothing.
                        if (throwable instanceof UnknownHostException || throwable instanceof
                                ConnectException) {
                            ToastUtils.showCenter(getString(R.string.error_network));
                        }
                        if (throwable instanceof ApiException) {
                            ToastUtils.showCenter(getString(R.string.error_server));
                        }
                    });
        });
    }

    @Override
    protected void loadData() {
        // With no network, only the snackbar helper is called: no request is sent, and the loading
        // view and loading flag stay as they are.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            NetErrorSnackbars.createNetErrorSnackbar();
        } else {
            RentApi.getInstance().queryExchangeableCoupons()
                    .compose(this.<CouponResult>bindToLifecycle())
                    .subscribe(this::onCouponsLoaded, this::onCouponsError);
        }
    }

    void onCouponsLoaded(CouponResult res) {
        List<CouponData> coupons = res.getData();
        // The reply carries the user's remaining points, which are written to the cached user;
        // this needs a user to be cached.
        MyApplication.getInstance().getUser().setIntegralremain(res.getIntegralremain());
        loadingHelper.restore();
        // For page 1, a null or empty reply shows the empty text and returns, and 3 coupons would
        // replace the contents. For a later page, an empty reply sets hasMore to false and a
        // non-empty one is appended.
        if (page == 1) {
            if (coupons == null || coupons.size() < 1) {
                loadingHelper.showEmpty("没有可兑换的优惠券");
                return;
            } else {
                couponAdapter.replaceAll(coupons);
            }
        }
        if (page > 1) {
            if (coupons == null || coupons.size() < 1) {
                couponAdapter.setHasMore(false);
            } else {
                couponAdapter.addAll(coupons);
            }
        }
    }

    void onCouponsError(Throwable throwable) {
        loadingHelper.restore();
        // Clears the loading flag so loading can be asked for again; no message is shown.
        couponAdapter.setLoading(false);
    }

    @Override
    protected void initRecycler() {
        // Sets the toolbar title; this requires the host to be a ToolbarActivity whose toolbar
        // contains toolbar_title.
        super.initRecycler();
        ((TextView) ((ToolbarActivity) getActivity()).getToolbar().findViewById(R.id
                .toolbar_title)).setText("兑换优惠券");
    }


}
