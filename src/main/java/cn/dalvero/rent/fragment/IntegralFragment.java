/*
 * Shows the user's points balance, an optional banner about expiring points, and a paged list of
 * point records. onCreateView binds the views and calls initViews, which sets the title, shows the
 * cached balance and the banner text passed to newInstance, and builds the list with an endless
 * scroll listener. Requests go through loadIntegralData, which reads the shared pageIndex field. A
 * page-1 reply replaces the balance, the banner and the list, and a later-page reply appends to
 * the list. onResume, network changes and the offline reload button all call reloadIntegralData,
 * which needs setupRecyclerView to have run first.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.activity.WebActivity;
import cn.dalvero.rent.adapter.IntegralAdapter;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.IntegralResult;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.EndlessRecyclerOnScrollListener;
import cn.dalvero.rent.widget.LoadStateManager;
import cn.dalvero.rent.widget.VerticalSwipeRefreshLayout;

import com.zhy.autolayout.utils.AutoUtils;

import rx.Subscriber;

/**
 * 功能：用户积分信息
 */
public class IntegralFragment extends BaseFragment {

    /**
     * Banner text read from the "msg" argument in onCreate; initViews shows it before any reply
     * arrives.
     */
    private String expireMessage;

    /**
     * Container that showExpireTip rebuilds on each call; the close button empties it and hides
     * it.
     */
    @Bind(R.id.layout_dynamic_message)
    RelativeLayout layoutDynamicMessage;

    @Bind(R.id.tv_my_integral)
    TextView tvMyIntegral;

    @Bind(R.id.recycler)
    RecyclerView integralRecycler;

    @Bind(R.id.layout_refresh)
    VerticalSwipeRefreshLayout layoutRefresh;

    /**
     * Wraps the recycler to show the error and empty states; loadIntegralData calls restore()
     * before each request.
     */
    LoadStateManager stateView;

    IntegralAdapter adapter;

    /**
     * Page sent by the next loadIntegralData call: set to 1 in onCreateView, reloadIntegralData
     * and pull-to-refresh, and to the listener's page in onLoadMore.
     */
    int pageIndex;
    /** Counts the requests for page 1; a later page asked for before the last of them is dropped. */
    int reloads;

    /**
     * Set only in setupRecyclerView; reloadIntegralData calls reset() on it, so no reload may run
     * before the view is built.
     */
    EndlessRecyclerOnScrollListener scrollListener;

    /**
     * A null or empty message gives no banner, because showExpireTip skips empty text.
     */
    public static IntegralFragment newInstance(String message) {
        IntegralFragment fragment = new IntegralFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Casts the host to ToolbarActivity, so this fragment only works inside one. stateView and the
     * recycler are set up before setupRefreshOrError, whose offline branch uses both.
     */
    private void initViews() {
        TextView text=(TextView)((ToolbarActivity) getActivity()).getToolbar()
                .findViewById(R.id.toolbar_title);
        text.setText("我的积分");
        layoutRefresh.setColorSchemeResources(R.color.colorGreenLight);
        stateView=new LoadStateManager(integralRecycler);
        // Cached balance, shown until a page-1 reply overwrites it.
        tvMyIntegral.setText(MyApplication.getInstance().getUser().getIntegralremain()+"");
        showExpireTip(expireMessage);
        setupRecyclerView();
        setupRefreshOrError();
    }

    /**
     * Clears the container first so repeated calls never stack banners. A page-1 reply with an
     * expiry count of 20 passes "将有20积分即将到期" here.
     */
    final void showExpireTip(String message){
        if (layoutDynamicMessage != null && layoutDynamicMessage.getChildCount() > 0) {
            layoutDynamicMessage.removeAllViews();
        }
        if(!TextUtils.isEmpty(message)){

            TextView tvMessage=new TextView(getActivity());
            tvMessage.setText(message);
            // The id lets the warning icon's LEFT_OF rule place the icon just left of the centred
            // text.
            tvMessage.setId(R.id.text_integral_message);
            RelativeLayout.LayoutParams messageParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    AutoUtils.getPercentHeightSize(70));
            tvMessage.setTextColor(getResources().getColor(R.color.colorWhite));
            tvMessage.setGravity(Gravity.CENTER);
            messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvMessage.setLayoutParams(messageParams);

            ImageView warningIcon=new ImageView(getActivity());
            RelativeLayout.LayoutParams warningParams=new RelativeLayout.LayoutParams(AutoUtils.getPercentWidthSize(30),AutoUtils.getPercentWidthSize(30));
            warningParams.addRule(RelativeLayout.LEFT_OF,R.id.text_integral_message);
            warningParams.rightMargin = AutoUtils.getPercentWidthSize(6);
            warningParams.addRule(RelativeLayout.CENTER_VERTICAL);
            warningIcon.setImageResource(R.drawable.error_auth);
            warningIcon.setLayoutParams(warningParams);

            ImageView closeButton=new ImageView(getActivity());
            RelativeLayout.LayoutParams closeParams=new RelativeLayout.LayoutParams(AutoUtils.getPercentWidthSize(30),AutoUtils.getPercentWidthSize(30));
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.text_integral_message);
            closeParams.rightMargin = AutoUtils.getPercentWidthSize(20);
            closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            closeButton.setImageResource(R.drawable.ic_close);
            closeButton.setLayoutParams(closeParams);
            // Checks for null because the bound field is cleared after onDestroyView.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(layoutDynamicMessage!=null){
                        layoutDynamicMessage.removeAllViews();
                        layoutDynamicMessage.setVisibility(View.GONE);
                    }
                }
            });

            layoutDynamicMessage.addView(tvMessage);
            layoutDynamicMessage.addView(warningIcon);
            layoutDynamicMessage.addView(closeButton);
        }

    }

    /**
     * 向下拉动刷新或者重新加载数据
     */
    private void setupRefreshOrError() {
        // With a network connection, the spinner is turned on at the first layout pass and stays
        // on until a request completes or fails.
        if (NetworkUtil.isNetworkAvailable(getContext())){
            layoutRefresh.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener keeps later layout passes from turning the spinner
                    // back on.
                    layoutRefresh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    layoutRefresh.setRefreshing(true);
                }
            });
        }else{
            // Offline, the list area shows an error whose button does a full reload from page 1.
            stateView.showError(getString(R.string.error_no_available_net), "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadIntegralData();
                }
            });
        }
    }

    /**
     * A full reload: page 1 again (balance, banner and list replaced) and the scroll listener
     * starts over.
     */
    final void reloadIntegralData() {
        pageIndex = 1;
        // Restarts the listener's page counting so that it agrees with pageIndex being 1 again.
        scrollListener.reset();
        loadIntegralData();
    }

    /**
     * 从服务器加载积分数据
     */

    final void loadIntegralData(){
        // Offline, no request is sent: the spinner is stopped through the view's message queue and
        // a snackbar is shown.
        if(!NetworkUtil.isNetworkAvailable(getContext())){
            layoutRefresh.post(new Runnable() {
                @Override
                public void run() {
                    if (layoutRefresh.isRefreshing()) {
                        layoutRefresh.setRefreshing(false);
                    }
                }
            });
            NetErrorSnackbars.createNetErrorSnackbar();
        }else{
            // Clears any earlier error or empty state before the new reply arrives.
            stateView.restore();
            // The request uses the current value of the shared pageIndex field, which scrolling
            // and pull-to-refresh overwrite before calling here. The reply is handled as the page
            // it answers.
            final int requestedPage = pageIndex;
            // For example, with reloads at 3 a page-1 request makes it 4, and a page-2 request
            // then carries 4. Another page-1 request makes it 5, so the page-2 reply (4 ≠ 5) is
            // dropped. Page-1 replies are never dropped.
            final int reload = requestedPage == 1 ? ++reloads : reloads;
            RentApi.getInstance().queryIntegral(requestedPage)
                    .compose(this.<IntegralResult>bindToLifecycle())
                    .subscribe(new Subscriber<IntegralResult>() {
                        @Override
                        public void onCompleted() {
                            // Stops only the pull-to-refresh spinner.
                            layoutRefresh.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            layoutRefresh.setRefreshing(false);
                            // Only the error path clears the adapter's loading state. The
                            // completion path stops just the refresh spinner. A later page is
                            // asked for again at the next scroll to the end.
                            adapter.setLoading(false);
                            // Only a failed later page from the current list is reported to the
                            // scroll listener.
                            if (requestedPage > 1 && reload == reloads) {
                                scrollListener.pageFailed();
                            }
                        }

                        @Override
                        public void onNext(IntegralResult resultBean) {
                            // A later page asked for before the list was reloaded belongs to the
                            // old list.
                            if (requestedPage > 1 && reload != reloads) {
                                return;
                            }
                            // The new balance goes both to the screen and to the cached user. The
                            // banner is rebuilt only when some points expire; otherwise the
                            // current banner stays.
                            if(requestedPage==1){
                                tvMyIntegral.setText(""+resultBean.getIntegralremain());
                                if (resultBean.getIntegralexpire()>0){
                                    showExpireTip("将有"+resultBean.getIntegralexpire()+"积分即将到期");
                                }
                                MyApplication.getInstance().getUser().setIntegralremain(resultBean.getIntegralremain());
                                // A null or empty list shows the empty state instead of replacing
                                // the adapter's rows.
                                if(resultBean.getData()==null||resultBean.getData().size()<1){
                                    stateView.showEmpty("您还没有任何积分记录");
                                }else{
                                    adapter.replaceAll(resultBean.getData());
                                }
                            }

                            // An empty later page ends paging; any other later page is appended
                            // after the rows already shown.
                            if(requestedPage>1){
                                if(resultBean.getData()==null||resultBean.getData().size()<1){
                                    adapter.setHasMore(false);
                                }else{
                                    adapter.addAll(resultBean.getData());
                                }
                            }

                        }
                    });
        }
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter=new IntegralAdapter(getContext(), R.layout.item_integral);
        // The listener reports the next page number to onLoadMore, and pull-to-refresh reaches
        // onRefresh.
        integralRecycler.addOnScrollListener(scrollListener = new EndlessRecyclerOnScrollListener(layoutManager,layoutRefresh) {
            @Override
            public void onLoadMore(int curPage) {
                // Offline, the footer's loading state is cleared and pageIndex is left unchanged.
                if(!NetworkUtil.isNetworkAvailable(getContext())){
                    adapter.setLoading(false);
                    NetErrorSnackbars.createNetErrorSnackbar();
                }else{
                    adapter.setLoading(true);
                    // Must be set before loadIntegralData, because the request reads this field.
                    pageIndex = curPage;
                    loadIntegralData();
                }
            }
            @Override public void onRefresh() {
                // Runs the listener's own refresh handling before page 1 is requested.
                super.onRefresh();
                pageIndex = 1;
                loadIntegralData();
            }
        });
        integralRecycler.setLayoutManager(layoutManager);
        integralRecycler.setAdapter(adapter);
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        // The base class handles the state change first, then page 1 is loaded again.
        super.onNetStateChanged(netType);
        // Every network change reloads from page 1.
        reloadIntegralData();
    }

    @OnClick(R.id.btn_exchange_coupon)
    public void gotoExchangeCoupon(){
        // Replaces the content of layout_root and pushes the change onto the back stack, so Back
        // returns here and onResume reloads the data.
        FragmentTransaction transaction= getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_root,new IntegralExchCouponFragment());
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @OnClick(R.id.btn_exchange_record)
    public void gotoExchangesRecord(){
        // Same navigation as the coupon exchange button, but opens the exchange records.
        FragmentTransaction transaction= getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_root,new IntegralExchRecordFragment());
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @OnClick(R.id.btn_integral_description)
    public void gotoIntegralDescription(){
        // Opens the points description page in WebActivity, titled 积分说明.
        WebActivity.start(getContext(), "http://app.example/rent/front/integral.html", "积分说明");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was not made with newInstance, which leaves the
        // banner empty.
        if (getArguments() != null) {
            expireMessage = getArguments().getString("msg");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_integral, container,false);
        // Binding must come before initViews, which uses every bound view.
        ButterKnife.bind(this, rootView);
        // The first request is for page 1.
        pageIndex=1;
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; this is why the banner's close handler checks for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including a return from the exchange screens or the web page, reloads from
        // page 1, so the balance and list stay current.
        reloadIntegralData();
    }
}
