/*
 * Lists the user's orders page by page and runs the actions offered on each order. onCreateView
 * binds views, sets pageIndex to 1 and wires the adapter and an endless scroll listener.
 * Pull-to-refresh and reloadOrders request page 1 and replace the list; scrolling to the end
 * requests later pages and appends them. pageIndex and reloads are shared by the scroll listener,
 * the reload paths and the reply handlers, so each request captures both when it is sent. Row taps
 * open the order's details, and button taps are routed by their label to payment, vehicle
 * commands, pick-up, cancellation or a comment.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.OrderAdapter;
import cn.dalvero.rent.adapter.base.HolderClickListener;
import cn.dalvero.rent.adapter.base.ItemClickListener;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.Order;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.EndlessRecyclerOnScrollListener;
import cn.dalvero.rent.widget.LoadStateManager;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Implements both click interfaces because the adapter reports whole-row taps to onItemClick and
 * button taps inside a row to onHolderClick.
 */
public class OrderListFragment extends BaseFragment implements HolderClickListener, ItemClickListener {
    @Bind(R.id.recycler_order)
    RecyclerView recyclerOrder;
    @Bind(R.id.layout_refresh)
    SwipeRefreshLayout layoutRefresh;

    /**
     * Holds the rows shown. Replies replace its contents for page 1 and append to it for later
     * pages.
     */
    OrderAdapter adapter;
    /**
     * Page being requested, starting at 1. loadOrders asks for it and handles the reply as that
     * page, replacing or appending, so it must be set before loadOrders runs.
     */
    int pageIndex;
    /** Counts the requests for page 1; a later page asked for before the last of them is dropped. */
    int reloads;
    /**
     * Lets the anonymous dialog listeners reach the fragment's bindToLifecycle, since this inside
     * them is the listener.
     */
    OrderListFragment self = this;
    /**
     * Shows the empty and error states for recyclerOrder; loadOrders calls restore before each
     * request.
     */
    LoadStateManager emptyView;
    /**
     * Supplies the page numbers for load-more. reloadOrders resets it to count from 1, and a
     * failed later page is reported back to it through pageFailed.
     */
    EndlessRecyclerOnScrollListener scrollListener;

    public OrderListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        ButterKnife.bind(this, view);
        // Set again every time the view is created, because the fragment object outlives its view
        // when it comes back from the back stack.
        pageIndex = 1;
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which is why the first-layout listener checks
        // layoutRefresh before using it.
        ButterKnife.unbind(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        TextView tv = (TextView) ((ToolbarActivity) getActivity()).getToolbar().findViewById(R.id.toolbar_title);
        tv.setText("我的订单");
        // Built after ButterKnife.bind, because it needs the bound recyclerOrder.
        emptyView = new LoadStateManager(recyclerOrder);
        layoutRefresh.setColorSchemeResources(R.color.colorGreenLight);
        setupRecycler();
        loadInitial();
    }


    /**
     * 配置recyclerORDER 视图
     */
    private void setupRecycler() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new OrderAdapter(getContext(), R.layout.item_order);
        // Row taps come back to onItemClick and button taps to onHolderClick.
        adapter.setClickListener(this);
        adapter.setHolderClickListener(this);
        recyclerOrder.setHasFixedSize(true);
        recyclerOrder.setLayoutManager(layoutManager);
        recyclerOrder.setAdapter(adapter);
        //滑动监听
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager, layoutRefresh) {
            @Override
            public void onLoadMore(int currentPage) {
                // When offline, no request is sent and the loading footer is cleared; pageIndex
                // keeps the last page that was requested.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    NetErrorSnackbars.createNetErrorSnackbar();
                    adapter.setLoading(false);
                } else {
                    // currentPage comes from the listener; for example, after page 1 is shown,
                    // reaching the end gives 2, and that reply is appended.
                    pageIndex = currentPage;
                    adapter.setLoading(true);
                    loadOrders();

                }
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // A page-1 request increments reloads in loadOrders, so replies still pending for
                // later pages of the old list are dropped.
                pageIndex = 1;
                loadOrders();
            }
        };
        recyclerOrder.addOnScrollListener(scrollListener);

    }


    private void loadInitial() {
        // When a network is available this shows only the spinner. The request itself is sent by
        // onResume through reloadOrders, which runs after onCreateView.
        if (NetworkUtil.isNetworkAvailable(getContext())) {

            layoutRefresh.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // No view any more when the screen was put back and replaced again (a result
                    // screen taking its successor's place) before its first layout.
                    if (layoutRefresh == null) {
                        return;
                    }
                    // Removed on its first call, so the spinner is switched on once after the
                    // first layout pass and not at every later layout.
                    layoutRefresh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    layoutRefresh.setRefreshing(true);
                }
            });
        } else {
            // The retry button reloads through loadOrders, which checks connectivity again itself.
            emptyView.showError(getString(R.string.error_no_available_net), "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadOrders();
                }
            });
        }
    }

    /**
     * 取消订单
     *
     * @param orderCode 订单号码
     */
    private void cancelOrder(final String orderCode) {
        DialogUtil.showMessageDialog(getContext(), "确定要取消订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming cancellation calls cancelOrder with the order code. On success the
                // list is reloaded from page 1.
                RentApi.getInstance().cancelOrder(orderCode)
                        .compose(self.<Boolean>bindToLifecycle())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                ToastUtils.showCenter("取消成功");
                                // reloadOrders rather than loadOrders, so the scroll listener also
                                // counts from page 1 again and the changed order appears in the
                                // replaced list.
                                reloadOrders();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                Logger.logCallerWarn(e.getMessage());
                                // Unreachable-network exceptions map to the network message; any
                                // other failure, including an error reported by the server, maps
                                // to the server message.
                                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                                    ToastUtils.showCenter(getString(R.string.error_network));
                                } else {
                                    ToastUtils.showCenter(getString(R.string.error_server));
                                }
                            }
                        });
            }
        });

    }

    /**
     * 取车
     *
     * @param orderCode 订单号
     */
    private void pickUpCar(final String orderCode) {
        DialogUtil.showMessageDialog(getContext(), "确定要取车?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming pick-up calls rentOrder with the order code, then reloads.
                RentApi.getInstance().rentOrder(orderCode)
                        .compose(self.<Boolean>bindToLifecycle())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                ToastUtils.showCenter("取车成功");
                                // A picked-up order changes state, so the list is rebuilt from
                                // page 1.
                                reloadOrders();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                Logger.logCallerWarn(e.getMessage());
                                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                                    ToastUtils.showCenter(getString(R.string.error_network));
                                } else {
                                    ToastUtils.showCenter(getString(R.string.error_server));
                                }
                            }
                        });


            }
        });

    }

    /**
     * 呼叫车辆
     * @param gpsId --- 车辆对应的id
     */
    private void callCar(final String gpsId) {
        // Calls findBike with the vehicle's gpsId. Success is silent, and only failures show a
        // toast.
        RentApi.getInstance().findBike(gpsId)
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.logCallerWarn(e.getMessage());
                        if (e instanceof ConnectException || e instanceof UnknownHostException) {
                            ToastUtils.showCenter(getString(R.string.error_network));
                        } else {
                            ToastUtils.showCenter(getString(R.string.error_server));
                        }
                    }
                });
    }

    /**
     * 打开电源
     * @param gpsId ---- 车辆对应的id
     */
    private void openPower(final String gpsId) {
        // Calls openPower with the gpsId and shows the power-on message on success.
        RentApi.getInstance().openPower(gpsId)
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        ToastUtils.showCenter("打开电源成功");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.logCallerWarn(e.getMessage());
                        if (e instanceof ConnectException || e instanceof UnknownHostException) {
                            ToastUtils.showCenter(getString(R.string.error_network));
                        } else {
                            ToastUtils.showCenter(getString(R.string.error_server));
                        }
                    }
                });
    }

    /**
     * 关闭电源
     * @param gpsId ---- 车辆对应的id
     */
    private void closePower(final String gpsId) {
        // Calls closePower with the gpsId and shows the power-off message on success.
        RentApi.getInstance().closePower(gpsId)
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        ToastUtils.showCenter("关闭电源成功");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.logCallerWarn(e.getMessage());
                        if (e instanceof ConnectException || e instanceof UnknownHostException) {
                            ToastUtils.showCenter(getString(R.string.error_network));
                        } else {
                            ToastUtils.showCenter(getString(R.string.error_server));
                        }
                    }
                });
    }

    /**
     * A full reload: page 1 again (replacing the list, where a changed order is), and the scroll
     * listener counts pages from 1 again.
     */
    final void reloadOrders() {
        // The order matters: loadOrders reads pageIndex, and the listener is reset before the
        // request so that the next load-more asks for page 2.
        pageIndex = 1;
        scrollListener.reset();
        loadOrders();
    }

    final void loadOrders() {

        // When offline, no request is made and reloads is left unchanged, so replies still pending
        // for a later page are not invalidated.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // Clears any empty or error state before the new request.
            emptyView.restore();
            // The reply is handled as the page it answers, even if a refresh or load-more has
            // changed the field since.
            final int requestedPage = pageIndex;
            // Example: a page-1 request raises reloads to 3. A page-2 request sent next captures
            // 3. If a refresh then raises reloads to 4 before page 2 answers, that reply is
            // dropped in onNext and its failure skips pageFailed. Page-1 replies are never dropped
            // by this check.
            final int reload = requestedPage == 1 ? ++reloads : reloads;
            RentApi.getInstance().queryOrders(requestedPage)
                    .compose(this.<List<Order>>bindToLifecycle())
                    .subscribe(new Subscriber<List<Order>>() {
                        @Override
                        public void onCompleted() {
                            // Stops the spinner once the reply stream ends normally.
                            layoutRefresh.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed page stops the spinner and footer and says why.
                            layoutRefresh.setRefreshing(false);
                            adapter.setLoading(false);
                            // A later page is asked for again at the next scroll to the end.
                            if (requestedPage > 1 && reload == reloads) {
                                scrollListener.pageFailed();
                            }
                            if (e instanceof ConnectException || e instanceof UnknownHostException) {
                                ToastUtils.showCenter(getString(R.string.error_network));
                            } else {
                                ToastUtils.showCenter(getString(R.string.error_server));
                            }
                        }

                        @Override
                        public void onNext(List<Order> orders) {
                            // A later page asked for before the list was reloaded belongs to the
                            // old list.
                            if (requestedPage > 1 && reload != reloads) {
                                return;
                            }
                            // An empty or null reply to page 1 clears the rows and shows the
                            // no-orders message. For a later page it only marks that no more pages
                            // exist and keeps the rows already shown.
                            if (orders == null || orders.size() < 1) {
                                if (requestedPage == 1) {
                                    adapter.clear();
                                    emptyView.showEmpty("您还没有订单");
                                    return;
                                } else if (requestedPage > 1) {
                                    adapter.setHasMore(false);
                                    return;
                                }
                            }
                            // A non-empty page 1 replaces everything; a later page is appended,
                            // e.g. 10 rows plus a page of 10 gives 20.
                            if (requestedPage == 1) {
                                adapter.replaceAll(orders);
                            }
                            if (requestedPage > 1) {
                                adapter.addAll(orders);
                            }


                        }
                    });

        } else {
            // When offline, the spinner is stopped through a post to layoutRefresh and the
            // network-error snackbar is shown; the rows and emptyView stay as they were.
            layoutRefresh.post(new Runnable() {
                @Override
                public void run() {
                    if (layoutRefresh.isRefreshing()) {
                        layoutRefresh.setRefreshing(false);
                    }
                }
            });
            NetErrorSnackbars.createNetErrorSnackbar();
        }

    }

    @Override
    public void onItemClick(View v, int position) {
        // Opens the details for this order's code in layout_root and adds the change to the back
        // stack. Pressing back recreates this view, and onResume reloads the list.
        Order order = adapter.getItem(position);
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_root, OrderDetailsFragment.newInstance(order.getCode(), ""))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        // Any network change reloads the list from page 1.
        reloadOrders();
    }

    @Override
    public void onHolderClick(View v, int position) {
        // Assumes every holder click comes from a Button. The action is chosen by the button's
        // visible text, so these labels must match the adapter's labels exactly; any other text
        // does nothing.
        Button btn = (Button) v;
        final Order order = adapter.getItem(position);

        switch (btn.getText().toString()) {
            case "去支付":
                // Payment opens OrderPayFragment for this order's code on the back stack.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.layout_root, OrderPayFragment.newInstance(order.getCode()))
                        .addToBackStack(null)
                        .commit();
                break;
            case "呼叫车辆":
                // Vehicle commands use the order's gpsid, while pick-up, cancellation, payment and
                // details use its code.
                callCar(order.getGpsid());
                break;
            case "取车":
                pickUpCar(order.getCode());
                break;
            case "取消订单":
                cancelOrder(order.getCode());
                break;
            case "开启电源":
                openPower(order.getGpsid());
                break;
            case "关闭电源":
                closePower(order.getGpsid());
                break;
            case "评价":
                // The last case runs to the end of the switch, so it needs no break.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.layout_root, OrderCommentFragment.newInstance(order))
                        .addToBackStack(null)
                        .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the fragment resumes, including its first display and
        // each return from a fragment opened on top of it.
        reloadOrders();
    }

}
