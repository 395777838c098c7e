/*
 * Shows the user's coupons of one type, which comes from the arguments. The list is loaded page by
 * page through RentApi: page 1 replaces the list and later pages are appended when the scroll
 * listener reaches the end. A full reload runs on resume, on becoming visible once views exist, on
 * network changes, and from the no-network error button; pull-to-refresh also asks for page 1. The
 * fields page and reloads are shared between requests and replies so that stale later pages are
 * dropped. A click on an item's donation button first calls the share API and then opens a share
 * dialog.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.CouponAdapter;
import cn.dalvero.rent.adapter.base.HolderClickListener;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.UserCoupon;
import cn.dalvero.rent.share.ShareParams;
import cn.dalvero.rent.share.ShareStyle;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.EndlessRecyclerOnScrollListener;
import cn.dalvero.rent.widget.LoadStateManager;
import cn.dalvero.rent.widget.VerticalSwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

public class CouponListFragment extends BaseFragment implements HolderClickListener {
    @Bind(R.id.recycler_coupon)
    RecyclerView recyclerCoupon;
    @Bind(R.id.layout_refresh)
    VerticalSwipeRefreshLayout layoutRefresh;
    CouponAdapter adapter;
    LoadStateManager statusView;
    /**
     * This is the page number for the next query. It is set to 1 on view creation, on reload and
     * on pull-to-refresh, and to the scroll listener's page on load-more.
     */
    int page;
    /** Counts the requests for page 1; a later page asked for before the last of them is dropped. */
    int reloads;
    EndlessRecyclerOnScrollListener scrollListener;
    String couponType;
    /**
     * This is true only between onCreateView and onDestroyView. It keeps setUserVisibleHint from
     * reloading before the bound views and scrollListener exist.
     */
    private boolean viewReady = false;


    /**
     * The type is stored under the key "type" and read back in onCreate. There it chooses the item
     * layout in setupAdapter and appears in the empty message.
     */
    public static CouponListFragment newInstance(String intentType) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putString("type", intentType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * statusView is created before setupRefresh, which may call showError on it at once.
     * setupAdapter runs before setupRefresh, so scrollListener already exists when that error's
     * reload button is used.
     */
    private void initViews() {
        layoutRefresh.setColorSchemeResources(R.color.colorGreenLight);
        statusView = new LoadStateManager(recyclerCoupon);
        setupAdapter();
        setupRefresh();

    }

    /**
     * Builds a share dialog around one link that carries the coupon code, the URL-encoded user
     * name and the URL-encoded coupon type. That link is used as the title URL, the page URL and
     * the site URL, and is appended to the text.
     */
    final void shareCoupon(String couponCode, String type) {
        ShareParams p = new ShareParams();
        p.setSilent(false);
        p.setTheme(ShareStyle.CLASSIC);
        p.disableSsoWhenAuthorize();
        p.setTitle("分享优惠券");
        String shareUrl = null;
        try {
            shareUrl = "http://coupon-share.example/rent/front/sharecoupon.html" +
                    "?couponcode=" + couponCode +
                    "&profilename=" + URLEncoder.encode(MyApplication.getInstance().getUser().getName(), "UTF-8") +
                    "&coupontype=" + URLEncoder.encode(type, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        p.setTitleUrl(shareUrl);
        p.setText("领取好友的优惠券，来易行+，让出行更简单 " + shareUrl);
        p.setImageUrl("http://coupon-share.example/rent/assets/img/sharecouponnew.png");
        p.setUrl(shareUrl);
        p.setSiteUrl(shareUrl);
        p.show(MyApplication.getAppContext());
    }

    private void setupRefresh() {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // The listener removes itself on its first call, so the spinner is switched on once,
            // after the layout has been laid out.
            layoutRefresh.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layoutRefresh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    layoutRefresh.setRefreshing(true);
                }
            });
        } else {
            // Without network, the list area shows an error whose button does a full reload.
            statusView.showError(getString(R.string.error_no_available_net), "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadCoupons();
                }
            });
        }
    }

    /**
     * A full reload: page 1 again (replacing the list) and the scroll listener starts over.
     */
    final void reloadCoupons() {
        page = 1;
        scrollListener.reset();
        loadCoupons();
    }

    final void loadCoupons() {
        // Without network no request is made. The spinner is stopped in a posted runnable, and a
        // snackbar reports the error.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            layoutRefresh.post(new Runnable() {
                @Override
                public void run() {
                    if (layoutRefresh.isRefreshing()) {
                        layoutRefresh.setRefreshing(false);
                    }
                }
            });
            NetErrorSnackbars.createNetErrorSnackbar();
        } else {
            // Clears any empty or error state from the list area before asking.
            statusView.restore();
            // The reply is handled as the page it answers, even if a refresh or load-more has
            // changed the field since.
            final int requestedPage = page;
            // Example: reloads is 3 and page 2 is asked for, so reload is 3. A pull-to-refresh
            // then asks for page 1 and reloads becomes 4. When the page-2 reply arrives, 3 differs
            // from 4 and the reply is dropped. A page-1 request always takes the new count, so its
            // own reply is never dropped.
            final int reload = requestedPage == 1 ? ++reloads : reloads;
            // bindToLifecycle ties the subscription to the fragment's lifecycle.
            RentApi.getInstance().queryCoupons(couponType, requestedPage).compose(this.<List<UserCoupon>>bindToLifecycle()).subscribe(new Subscriber<List<UserCoupon>>() {
                @Override
                public void onCompleted() {
                    // The refresh spinner stops on completion, whether the reply was used or
                    // dropped.
                    layoutRefresh.setRefreshing(false);
                }

                @Override
                public void onError(Throwable e) {
                    // On failure both spinners stop and nothing else is shown; a later page is
                    // asked for again at the next scroll to the end.
                    layoutRefresh.setRefreshing(false);
                    adapter.setLoading(false);
                    // pageFailed is only reported for a later page that still belongs to the
                    // current list. A failed page 1 or a stale page leaves the scroll listener
                    // untouched.
                    if (requestedPage > 1 && reload == reloads) {
                        scrollListener.pageFailed();
                    }
                }

                @Override
                public void onNext(List<UserCoupon> userCoupons) {
                    // A later page asked for before the list was reloaded belongs to the old list.
                    if (requestedPage > 1 && reload != reloads) {
                        return;
                    }
                    // The first page replaces the list, later pages are appended
                    if (requestedPage == 1) {
                        // An empty or null first page shows the empty state with the coupon type
                        // and clears any old items.
                        if (userCoupons == null || userCoupons.size() == 0) {
                            statusView.showEmpty("您还没有" + couponType + "的优惠券");
                            adapter.clear();
                            return;
                        } else {
                            adapter.replaceAll(userCoupons);
                        }
                    }
                    if (requestedPage > 1) {
                        // An empty or null later page marks the list as having no more pages.
                        if (userCoupons == null || userCoupons.size() == 0) {
                            adapter.setHasMore(false);
                        } else {
                            adapter.addAll(userCoupons);
                        }
                    }
                }
            });
        }
    }

    private void setupAdapter() {
        // The item layout depends on the coupon state shown by this page
        switch (couponType) {
            case "未使用":
                adapter = new CouponAdapter(getContext(), R.layout.item_coupon_no_used);
                break;
            case "已使用":
                adapter = new CouponAdapter(getContext(), R.layout.item_coupon_used);
                break;
            case "已过期":
                adapter = new CouponAdapter(getContext(), R.layout.item_coupon_expire);
                break;
        }
        // Item clicks come back to this fragment through onHolderClick.
        adapter.setHolderClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerCoupon.setLayoutManager(layoutManager);
        recyclerCoupon.setAdapter(adapter);
        // The listener is kept in scrollListener so that reloadCoupons can reset it and onError
        // can report a failed page. It is also given the refresh layout and handles
        // pull-to-refresh.
        recyclerCoupon.addOnScrollListener(scrollListener = new EndlessRecyclerOnScrollListener(layoutManager, layoutRefresh) {
            @Override
            public void onLoadMore(int page) {
                // Without network the footer is turned off and nothing is requested, so page keeps
                // its old value.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    adapter.setLoading(false);
                    NetErrorSnackbars.createNetErrorSnackbar();
                } else {
                    adapter.setLoading(true);
                    CouponListFragment.this.page = page;
                    loadCoupons();
                }
            }

            @Override
            public void onRefresh() {
                // The base listener's onRefresh runs first. Loading page 1 afterwards also raises
                // reloads in loadCoupons, which makes any later page still in flight stale.
                super.onRefresh();
                CouponListFragment.this.page = 1;
                loadCoupons();
            }
        });

    }

    @Override
    public void onNetStateChanged(NetType type) {
        super.onNetStateChanged(type);
        // Every network change reloads from page 1.
        reloadCoupons();
    }

    @Override
    public void onHolderClick(View view, int position) {
        // Only the donation button reacts. The share dialog opens only after shareCoupon
        // succeeds.
        if (view.getId() == R.id.btn_donation) {
            // If getItem gives null, the click does nothing.
            final UserCoupon coupon = adapter.getItem(position);
            if (coupon != null) {
                RentApi.getInstance().shareCoupon(coupon.getCode()).compose(this.<Boolean>bindToLifecycle())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // The Boolean value is not checked: any success reply opens the
                                // dialog with the coupon's code and type.
                                shareCoupon(coupon.getCode(), coupon.getType());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Connection and unknown-host failures show a network message, and
                                // ApiException shows a server message. Other errors show nothing.
                                if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                                    ToastUtils.showCenter(getString(R.string.error_network));
                                }
                                if (throwable instanceof ApiException) {
                                    ToastUtils.showCenter(getString(R.string.error_server));
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, couponType stays null.
        if (getArguments() != null) {
            couponType = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        ButterKnife.bind(this, root);
        // viewReady is set before initViews, and page starts at 1 for the first load.
        viewReady = true;
        page = 1;
        initViews();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        // viewReady is cleared before unbinding, so a later visibility change does not reach
        // unbound views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so returning to the screen refreshes the list.
        reloadCoupons();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible reloads only once views are bound. Before that, onResume does the first
        // load.
        if (isVisibleToUser && viewReady) {
            reloadCoupons();
        }
    }
}
