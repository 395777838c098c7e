/*
 * Shows the user's deposit balance, one row with a recharge button per deposit level, and a
 * recharge record list that can be expanded and collapsed. onCreateView binds the views and runs
 * initView, which sets the title, shows the cached balance, and builds the record adapter and two
 * LoadStateManagers. onResume and network changes call loadData, which starts three independent
 * RentApi requests; their static callback classes hold the fragment and fill the level rows, the
 * record adapter and the balance. Those callbacks read layoutStatus, recyclerStatus and
 * rechargeAdapter, so initView must have run before any result arrives. A recharge click compares
 * the level against the user stored in MyApplication.
 */
package cn.dalvero.rent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.autolayout.utils.AutoUtils;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.AuthActivity;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.activity.WebActivity;
import cn.dalvero.rent.adapter.RechargeRecordAdapter;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.Deposit;
import cn.dalvero.rent.model.RechargeRecord;
import cn.dalvero.rent.model.User;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.DividerItemDecoration;
import cn.dalvero.rent.widget.LoadStateManager;

import java.util.List;

public class DepositFragment extends BaseFragment {

    @Bind(R.id.container)
    LinearLayout container;
    @Bind(R.id.layout_content)
    RelativeLayout layoutContent;
    @Bind(R.id.img_arrow)
    ImageView imgArrow;
    @Bind(R.id.tv_mydeposit)
    TextView tvMydeposit;
    @Bind(R.id.recycler_recharge_deposit)
    RecyclerView recyclerRechargeDeposit;
    /**
     * Created in setupRecycler; RecordsLoaded replaces its contents with each non-empty result.
     */
    RechargeRecordAdapter rechargeAdapter;
    /**
     * Wraps layoutContent; it shows loading from initView until the deposit request succeeds or
     * fails.
     */
    LoadStateManager layoutStatus;
    /**
     * Wraps the record list; switchShowDetail uses it to show or clear an empty-list message.
     */
    LoadStateManager recyclerStatus;
    /**
     * True while the record list is expanded; only switchShowDetail changes it.
     */
    private boolean detailShown = false;

    /**
     * 设置标题栏标题，显示用户押金
     */
    private void initView() {
        // The host activity must be a ToolbarActivity, or this cast throws ClassCastException.
        TextView toolbarTitle = (TextView) ((ToolbarActivity) getActivity())
                .getToolbar().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("我的押金");
        // The cached balance is truncated before display, so 299.9 shows as 299; appending ""
        // turns the int into a String, so setText does not treat it as a resource id.
        tvMydeposit.setText((int) MyApplication.getInstance().getUser().getDeposit() + "");
        // A rotation of 180 marks the collapsed state, matching detailShown being false.
        imgArrow.setRotation(180);
        setupRecycler();
        layoutStatus = new LoadStateManager(layoutContent);
        recyclerStatus = new LoadStateManager(recyclerRechargeDeposit);
        // Loading is shown only when a request will be sent; without a network loadData returns
        // early, and nothing would end the loading view.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            layoutStatus.showLoading();
        }
    }

    void showDeposits(List<Deposit> deposits) {
        // A null or empty result leaves the rows from an earlier load in place.
        if (deposits == null || deposits.size() < 1) {
            return;
        }
        // loadData runs on every resume, so the old rows are removed first to keep the levels from
        // being listed twice.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        for (final Deposit deposit : deposits) {
            // Each level adds two children to container, a row 100 units high and a divider, so
            // three levels give six children.
            RelativeLayout itemLayout = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(100));
            itemLayout.setLayoutParams(itemLayoutParams);
            TextView depositLevel = new TextView(getContext());
            RelativeLayout.LayoutParams depositLevelParams = new RelativeLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            depositLevelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            depositLevelParams.setMargins(AutoUtils.getPercentWidthSize(30), 0, 0, 0);
            depositLevel.setTextSize(16);
            depositLevel.setText(deposit.getName() + "");

            itemLayout.addView(depositLevel, depositLevelParams);
            Button btnRecharge = new Button(getContext());
            RelativeLayout.LayoutParams btnRechargeParams = new RelativeLayout.LayoutParams(
                    AutoUtils.getPercentWidthSize(148), AutoUtils.getPercentHeightSize(54));
            btnRechargeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            btnRechargeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btnRechargeParams.setMargins(0, 0, AutoUtils.getPercentWidthSize(30), 0);
            btnRecharge.setBackgroundResource(R.drawable.button_green);
            btnRecharge.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            btnRecharge.setText("充值");
            btnRecharge.setPadding(0, 0, 0, 0);
            btnRecharge.setTextSize(14);
            // Each button's listener keeps its own Deposit, so a click recharges the level of that
            // row.
            btnRecharge.setOnClickListener(new RechargeClick(this, deposit));
            itemLayout.addView(btnRecharge, btnRechargeParams);
            container.addView(itemLayout);
            View line = new View(getContext());
            line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorDivider));
            // The divider is 1 pixel high and spans the full width.
            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            container.addView(line);
        }
    }

    private void setupRecycler() {
        rechargeAdapter = new RechargeRecordAdapter(getContext(), R.layout.item_deposit_recharge);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerRechargeDeposit.setAdapter(rechargeAdapter);
        recyclerRechargeDeposit.setLayoutManager(layout);
        recyclerRechargeDeposit.addItemDecoration(new DividerItemDecoration(getContext(), 1));
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // With no network, only a snackbar is shown, and none of the three requests is sent.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            NetErrorSnackbars.createNetErrorSnackbar();
            return;
        }
        // The three requests have no order among their callbacks; bindToLifecycle ties each
        // subscription to the fragment's lifecycle.
        RentApi.getInstance().listDepositCharges()
                .compose(this.<List<Deposit>>bindToLifecycle())
                .subscribe(new DepositsLoaded(this), new DepositsError(this));
        RentApi.getInstance().queryRechargeRecords()
                .compose(this.<List<RechargeRecord>>bindToLifecycle())
                .subscribe(new RecordsLoaded(this), new RecordsError(this));
        RentApi.getInstance().fetchProfile()
                .compose(this.<User>bindToLifecycle())
                .subscribe(new UserLoaded(this), new UserError(this));
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        // Reloads on every network change event, including a loss, where loadData only shows the
        // snackbar.
        loadData();
    }

    @OnClick({R.id.tv_apply, R.id.img_ic_arrow})
    public void gotoAuth() {
        Intent intent = new Intent(getContext(), AuthActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_deposit_description)
    public void gotoDepositDescription() {
        // Opens a WebActivity with a fixed page address and a title.
        WebActivity.start(getContext(), "http://app.example/front/charge.html", "押金说明");
    }

    @OnClick(R.id.btn_deposit_withdraw)
    public void gotoWithdraw() {
        // Replaces the content of layout_root and adds the change to the back stack, so Back
        // returns to this fragment.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_root, new DepositWithdrawFragment());
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        View root = inflater.inflate(R.layout.fragment_deposit, container, false);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this, root);
        initView();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so values changed on another screen, such as after a recharge,
        // show up here.
        loadData();
    }

    @OnClick(R.id.layout_deposit_recharge_detail)
    public void switchShowDetail() {
        // Collapsing clears any empty message; expanding with no records, or before the adapter
        // exists, shows one. The arrow rotation follows the state: 0 when expanded, 180 when
        // collapsed.
        if (detailShown) {
            detailShown = false;
            imgArrow.setRotation(180);
            recyclerRechargeDeposit.setVisibility(View.GONE);
            if (rechargeAdapter == null || rechargeAdapter.getItemCount() == 0) {
                recyclerStatus.restore();
            }
        } else {
            detailShown = true;
            imgArrow.setRotation(0);
            recyclerRechargeDeposit.setVisibility(View.VISIBLE);
            if (rechargeAdapter == null || rechargeAdapter.getItemCount() == 0) {
                recyclerStatus.showEmpty("您还没有押金明细记录");
            }
        }
    }

    /**
     * Handles the recharge button of one level row.
     */
    static class RechargeClick implements View.OnClickListener
    {
        final DepositFragment fragment;
        final Deposit deposit;

        RechargeClick(DepositFragment fragment, Deposit deposit)
        {
            this.fragment = fragment;
            this.deposit = deposit;
        }

        public void onClick(View view)
        {
            // The level's amount is compared with the stored user's balance: with a level of 299
            // and a balance of 299, a toast is shown and nothing opens; with a balance of 199, the
            // recharge fragment for that level is pushed.
            if (deposit.getDeposit() <= MyApplication.getInstance().getUser().getDeposit())
            {
                ToastUtils.showCenter("\u60A8\u8D26\u53F7\u5185\u5DF2\u6709\u8DB3\u591F\u62BC\u91D1\u54E6!");
                return;
            } else
            {
                FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.layout_root, DepositRechargeFragment.newInstance(deposit));
                transaction.addToBackStack((String) null);
                transaction.commit();
                return;
            }
        }
    }

    /**
     * Success callback of listDepositCharges; call receives the raw Object from the Action1 and
     * casts it to the deposit list.
     */
    static class DepositsLoaded implements rx.functions.Action1
    {
        public void onDepositsLoaded(List<Deposit> deposits)
        {
            // The loading view is ended before the rows are built, and it is ended even when the
            // list is empty.
            fragment.layoutStatus.restore();
            fragment.showDeposits(deposits);
        }

        final DepositFragment fragment;

        DepositsLoaded(DepositFragment fragment)
        {
            this.fragment = fragment;
        }

        public void call(Object obj)
        {
            onDepositsLoaded((List)obj);
        }
    }

    static class DepositsError
        implements rx.functions.Action1
    {
        /**
         * A failed deposit request ends the loading view; the rows built before stay.
         */
        public void onError(Throwable throwable)
        {
            fragment.layoutStatus.restore();
        }

        final DepositFragment fragment;

        DepositsError(DepositFragment fragment)
        {
            this.fragment = fragment;
        }

        public void call(Object obj)
        {
            onError((Throwable)obj);
        }
    }

    /**
     * Success callback of queryRechargeRecords; an empty result keeps the current adapter contents
     * and any empty message.
     */
    static class RecordsLoaded implements rx.functions.Action1
    {
        public void onRecordsLoaded(List<RechargeRecord> rechargeRecords)
        {
            if (rechargeRecords == null || rechargeRecords.size() == 0)
            {
                return;
            } else
            {
                // The empty message is cleared before the records are filled in.
                fragment.recyclerStatus.restore();
                fragment.rechargeAdapter.replaceAll(rechargeRecords);
                return;
            }
        }

        final DepositFragment fragment;

        RecordsLoaded(DepositFragment fragment)
        {
            this.fragment = fragment;
        }

        public void call(Object obj)
        {
            onRecordsLoaded((List)obj);
        }
    }

    /**
     * Error callback of queryRechargeRecords; it leaves the view unchanged.
     */
    static class RecordsError
        implements rx.functions.Action1
    {
        public void onError(Throwable throwable)
        {
        }

        final DepositFragment fragment;

        RecordsError(DepositFragment fragment)
        {
            this.fragment = fragment;
        }

        public void call(Object obj)
        {
            onError((Throwable)obj);
        }
    }

    /**
     * Success callback of fetchProfile.
     */
    static class UserLoaded implements rx.functions.Action1
    {
        public void onUserLoaded(User user)
        {
            // Stored first, so RechargeClick's recharge check compares against the fresh deposit.
            // It is shown truncated to int.
            MyApplication.getInstance().setUser(user);
            fragment.tvMydeposit.setText((int)user.getDeposit() + "");
        }

        final DepositFragment fragment;

        UserLoaded(DepositFragment fragment)
        {
            this.fragment = fragment;
        }

        public void call(Object obj)
        {
            onUserLoaded((User)obj);
        }
    }

    /**
     * Error callback of fetchProfile; it keeps the balance that is already shown.
     */
    static class UserError
        implements rx.functions.Action1
    {
        public void onError(Throwable throwable)
        {
        }

        final DepositFragment fragment;

        UserError(DepositFragment fragment)
        {
            this.fragment = fragment;
        }

        public void call(Object obj)
        {
            onError((Throwable)obj);
        }
    }
}
