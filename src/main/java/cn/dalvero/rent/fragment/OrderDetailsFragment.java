/*
 * Shows one rental order's details and lets the user act on it according to its status. Arguments
 * supply the order code and an optional banner text; onCreateView binds the views and runs
 * initViews, and every onResume, pull-to-refresh or network change calls loadOrder. A fetched
 * order is stored, bindOrderInfo fills the fixed header, then showStatusView inflates one status
 * layout into layoutDynamic and points its buttons at onClick. Actions either call RentApi at once
 * (power, call bike, price type), reload after a confirm dialog (take bike, cancel), or swap
 * another fragment into layout_root on the back stack.
 */
package cn.dalvero.rent.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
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

import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.DepositActivity;
import cn.dalvero.rent.activity.IntegralActivity;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.activity.WebActivity;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.Order;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.MapNavigationUtil;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.LoadStateManager;

import com.amap.api.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Locale;

import rx.Subscriber;
import rx.functions.Action1;

public class OrderDetailsFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {



    /**
     * Container for the single banner line built by showMessage; it holds at most one child at a
     * time.
     */
    @Bind(R.id.layout_message)
    RelativeLayout layoutMessage;
    @Bind(R.id.tv_order_no)
    TextView tvOrderNo;
    @Bind(R.id.tv_order_status)
    TextView tvOrderStatus;
    @Bind(R.id.img_bike)
    ImageView imgBike;
    @Bind(R.id.tv_bikename)
    TextView tvBikename;
    @Bind(R.id.tv_price_type)
    TextView tvPriceType;
    @Bind(R.id.btn_modify_pricetype)
    Button btnModifyPricetype;
    @Bind(R.id.tv_take_point)
    TextView tvTakePoint;
    @Bind(R.id.tv_time)
    TextView tvTime;
    /**
     * Receives the status-specific layout; showStatusView empties it before each inflate so
     * reloads do not stack layouts.
     */
    @Bind(R.id.layout_dynamic)
    RelativeLayout layoutDynamic;
    @Bind(R.id.layout_content)

    RelativeLayout layoutContent;
    /**
     * Its spinner shows while a fetch runs; the listener set in initViews sends pulls to
     * onRefresh.
     */
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout layoutRefresh;

    /**
     * Stays null until the first fetchOrder result arrives, and onOrderLoaded skips binding while it
     * is null. The click cases that read it are wired only from status views, and those views
     * exist only after a load.
     */
    Order order;
    /**
     * Read from the "ordercode" argument; used for fetchOrder, for updatePriceType and as the
     * argument to OrderPayFragment.
     */
    private String orderCode;

    /**
     * Wraps layoutContent: checkNetwork shows an offline error with a retry button, and loadOrder
     * calls restore before each fetch.
     */
    private LoadStateManager errorView;
    /**
     * Banner text from the "msg" argument. While it is non-empty, showStatusView does not clear
     * the banner and showInOrderView adds no reminder of its own, so the caller's text stays on
     * screen.
     */
    private String message;
    /**
     * Kept from onCreateView so the status views can inflate their layouts long after creation,
     * inside network callbacks.
     */
    private LayoutInflater inflater;
    /**
     * Lets the confirm-dialog listeners reach the fragment's bindToLifecycle, where a bare this
     * would mean the anonymous listener.
     */
    OrderDetailsFragment self = this;
    /**
     * Puts the code and banner text under the keys that onCreate reads back. The arguments Bundle
     * is kept by the framework, so both values come back when the fragment is recreated.
     */
    public static OrderDetailsFragment newInstance(String code, String message) {

        OrderDetailsFragment orderDetailsFragment = new OrderDetailsFragment();
        Bundle args = new Bundle();
        args.putString("ordercode", code);
        args.putString("msg", message);
        orderDetailsFragment.setArguments(args);
        return orderDetailsFragment;
    }

    /**
     * 顶层消息
     *
     */
    private void showMessage(String message) {
        // Removes any earlier banner first, so a call with empty text just clears it.
        if (layoutMessage.getChildCount() != 0)
            layoutMessage.removeAllViews();

        // Null or "" adds nothing; showStatusView relies on this to wipe a stale reminder.
        if (!TextUtils.isEmpty(message)) {
            TextView tvMessage = new TextView(getContext());
            tvMessage.setId(R.id.order_details_message);
            tvMessage.setText(message);
            // Height is 80 and the side margins are 20 units, both scaled by AutoUtils to the
            // screen's percentage size.
            ViewGroup.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(80));

            tvMessage.setTextColor(getResources().getColor(R.color.colorWhite));
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setTag("tvMessage");
            ((RelativeLayout.LayoutParams) params).setMargins(com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(20), 0, com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(20), 0);
            layoutMessage.addView(tvMessage, params);
        }
    }

    /**
     * 修改计费类型
     */
  final void updatePriceType(final String priceType) {
        // Sends the chosen type for orderCode. Only a successful call changes tvPriceType; on
        // failure the label keeps the old type, and showPriceTypeDialog compares against that
        // label.
        RentApi.getInstance().updatePriceType(orderCode, priceType)
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        ToastUtils.showCenter("修改成功");
                        tvPriceType.setText(priceType);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network failure gets the network toast. This check is separate from
                        // the ApiException branch below, so any other throwable type shows
                        // nothing.
                        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {

                            ToastUtils.showCenter(getString(R.string.error_network));
                        }
                        // Two server error codes are handled: more than 1440 rental minutes (the
                        // 24 hours named in the toast) and too small a deposit. Any other code is
                        // logged and gets the generic server toast.
                        if (throwable instanceof ApiException) {
                            if ("error_order_updatepricetype_rentminutes_over_1440".equals(throwable.getMessage())) {
                                ToastUtils.showCenter("修改失败,您的租车时间已经超过24小时");
                            } else if ("error_order_updatepricetype_deposit_not_enough".equals(throwable.getMessage())) {
                                // The confirm button opens DepositActivity. The cancel button gets
                                // a null listener, so it only closes the dialog.
                                DialogUtil.showDialogWithButtons(getContext(), "修改失败,您的押金不足,请及时充值", "取消", "去充值", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(getContext(), DepositActivity.class));
                                    }
                                });
                            } else {
                                Logger.logCallerWarn(throwable.getMessage());
                                ToastUtils.showCenter(getString(R.string.error_server));
                            }
                        }
                    }
                });
    }

    /**
     * Runs once per created view, right after ButterKnife.bind, because it uses the bound
     * layoutContent and layoutRefresh. It does not fetch; the first load comes from onResume.
     */
    private void initViews() {
        errorView = new LoadStateManager(layoutContent);
        // 设置标题
        ((TextView)((ToolbarActivity) getActivity()).getToolbar()
                .findViewById(R.id.toolbar_title)).setText("订单详情");
        // 设置下拉刷新
        layoutRefresh.setOnRefreshListener(this);
        layoutRefresh.setColorSchemeResources(R.color.colorGreenLight);
        // Either shows the offline error or arranges for the spinner to start. Then the argument
        // banner is shown before any order data exists.
        checkNetwork();
        showMessage(message);
    }

    //远程断电
    private void powerOff(String gpsId) {
        // Asks the server to cut power for the given GPS id, with a success toast. Unlike
        // updatePriceType, any error other than a network one gets the server toast.
        RentApi.getInstance().closePower(gpsId)
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        ToastUtils.showCenter("关闭电源成功");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logCallerWarn(throwable.getMessage());
                        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {

                            ToastUtils.showCenter(getString(R.string.error_network));
                        } else {
                            ToastUtils.showCenter(getString(R.string.error_server));
                        }

                    }
                });
    }

    /**
     * 加载完成 显示订单基本信息，并根据不同的订单状态 显示动态内容
     *
     */
    final void onOrderLoaded() {
        // Also called on a null order, where it does nothing; the header fill must come before
        // showStatusView, which reads the same order.
        if (order != null) {
            bindOrderInfo();
            showStatusView();
        }
    }

    //远程通电
    private void powerOn(String gpsId) {
        // Mirror of powerOff for switching power on; the order is not reloaded afterwards.
        RentApi.getInstance().openPower(gpsId)
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        ToastUtils.showCenter("打开电源成功");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logCallerWarn(throwable.getMessage());
                        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                            ToastUtils.showCenter(getString(R.string.error_network));
                        } else {
                            ToastUtils.showCenter(getString(R.string.error_server));
                        }

                    }
                });
    }

    /**
     * 确定取车提示框
     *
     */
    private void confirmTakeBike(final String code) {
        // The request is sent only after the user confirms. On success the order is reloaded so
        // the screen moves to the next status view.
        DialogUtil.showMessageDialog(getContext(), "确定要取车?", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RentApi.getInstance().rentOrder(code)
                        .compose(self.<Boolean>bindToLifecycle())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                ToastUtils.showCenter("取车成功");
                                loadOrder();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.logCallerWarn(throwable.getMessage());
                                if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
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
     * 根据订单状态显示动态内容
     *
     */
    private void showStatusView() {
        // With no argument banner, the banner from a previous load is wiped; showInRentView or
        // showInOrderView may then add a fresh reminder.
        if (TextUtils.isEmpty(message)) {
            showMessage("");
        }
        // inflate with a root attaches to layoutDynamic. Without this, a reload would add a second
        // layout, and findViewById would keep finding the first, stale one.
        if (layoutDynamic.getChildCount() != 0) {
            layoutDynamic.removeAllViews();
        }
        // Picks the layout by exact match on the server's status text. "停止计费" shares the in-rent
        // view, which then hides the price-type button.
        switch (order.getStatus()) {
            case "预约中":
                showInOrderView();
                break;
            case "已取消":
                showCanceledView();
                break;
            case "租用中":
                showInRentView();
                break;
            case "待结算":
                showNoConfirmView();
                break;
            case "待支付":
                showUnpaidView();
                break;
            case "欠费中":
                showOwesView();
                break;
            case "待评价":
                showNoCommentView();
                break;
            case "已完成":
                showCompleteView();
                break;
            case "停止计费":
                showInRentView();
                break;
            // An unknown status leaves layoutDynamic empty. btnModifyPricetype keeps whatever
            // visibility the previous load gave it.
            default:
                break;
        }
    }

    //呼叫车辆
    private void callBike(String gpsId) {
        // Sends a find-bike request for the GPS id. Success is silent and only errors get a toast.
        // The button calling this is hidden for generation "1.0" bikes.
        RentApi.getInstance().findBike(gpsId)
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logCallerWarn(throwable.getMessage());
                        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                            ToastUtils.showCenter(getString(R.string.error_network));
                        } else {
                            ToastUtils.showCenter(getString(R.string.error_server));
                        }
                    }
                });
    }

    /**
     * 显示已完成状态视图
     *
     */
    private void showCompleteView() {
        //显示动态内容。不同的状态不一样
        btnModifyPricetype.setVisibility(View.GONE);
        // inflate returns layoutDynamic itself, so the lookups below search the freshly added
        // children. Amounts are formatted to two decimals plus 元, e.g. a total of 12.5 shows
        // "12.50元".
        View contentView = inflater.inflate(R.layout.item_orderdetails_complete, layoutDynamic);
        ((TextView) contentView.findViewById(R.id.tv_cost_total))
                .setText(String.format(Locale.CHINA, "%.2f", order.getTotalfee()) + "元");

        ((TextView) contentView.findViewById(R.id.tv_this_integral)).setText(order.getIntegral() + "分");
        // The completed view offers only the cost breakdown and points; no pay or comment button
        // is wired here.
        contentView.findViewById(R.id.layout_cost_details).setOnClickListener(this);
        contentView.findViewById(R.id.layout_integral).setOnClickListener(this);
    }

    /**
     * 确定取消订单提示框
     *
     */
    private void confirmCancelOrder(final String code) {
        // Same confirm-then-request flow as confirmTakeBike. After a successful cancel the reload
        // shows the canceled view.
        DialogUtil.showMessageDialog(getContext(), "确定要取消订单?", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RentApi.getInstance().cancelOrder(code)
                        .compose(self.<Boolean>bindToLifecycle())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                ToastUtils.showCenter("取消成功");
                                loadOrder();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.logCallerWarn(throwable.getMessage());
                                if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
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
     * 显示非评论状态视图
     *
     */
    private void showNoCommentView() {
        //显示动态内容。不同的状态不一样
        btnModifyPricetype.setVisibility(View.GONE);
        // Same figures as the completed view, plus btn_comment, which opens OrderCommentFragment
        // through onClick.
        View contentView = inflater.inflate(R.layout.item_orderdetails_nocomment, layoutDynamic);
        ((TextView) contentView.findViewById(R.id.tv_cost_total))
                .setText(String.format(Locale.CHINA, "%.2f", order.getTotalfee()) + "元");
        ((TextView) contentView.findViewById(R.id.tv_this_integral)).setText(order.getIntegral() + "分");
        contentView.findViewById(R.id.layout_integral).setOnClickListener(OrderDetailsFragment.this);
        contentView.findViewById(R.id.layout_cost_details).setOnClickListener(OrderDetailsFragment.this);
        contentView.findViewById(R.id.btn_comment).setOnClickListener(OrderDetailsFragment.this);
    }

    /**
     * 显示欠费状态视图
     *
     */
    private void showOwesView() {
        //显示动态内容。不同的状态不一样
        btnModifyPricetype.setVisibility(View.GONE);
        // The remaining arrears and the rental total use String.valueOf, not the two-decimal
        // format. The amount already paid gets a leading minus, e.g. 20 shows "-20.00元".
        View contentView = inflater.inflate(R.layout.item_orderdetails_owes, layoutDynamic);
        ((TextView) contentView.findViewById(R.id.remain_arrears))
                .setText(String.valueOf(order.getUnpaidfee()));
        ((TextView) contentView.findViewById(R.id.tv_rent_cost_total))
                .setText(String.valueOf(order.getTotalfee()) + "元");
        ((TextView) contentView.findViewById(R.id.tv_damage_cost))
                .setText(String.format(Locale.CHINA, "%.2f", order.getDamagefee()) + "元");
        ((TextView) contentView.findViewById(R.id.tv_expirefee))
                .setText(String.format(Locale.CHINA, "%.2f", order.getExpirefee()) + "元");
        ((TextView) contentView.findViewById(R.id.tv_have_payed))
                .setText("-" + String.format(Locale.CHINA, "%.2f", order.getPaidfee()) + "元");

        contentView.findViewById(R.id.layout_damage).setOnClickListener(OrderDetailsFragment.this);
        contentView.findViewById(R.id.btn_go_pay).setOnClickListener(OrderDetailsFragment.this);
    }

    /**
     * 显示未支付状态视图
     *
     */
    private void showUnpaidView() {
        //显示动态内容。不同的状态不一样
        btnModifyPricetype.setVisibility(View.GONE);
        // tv_cost_total gets the two-decimal total with no unit suffix, unlike the other amounts
        // here. The damage row opens the payout rules page and btn_go_pay opens OrderPayFragment.
        View contentView = inflater.inflate(R.layout.item_orderdetails_nopay, layoutDynamic);
        ((TextView) contentView.findViewById(R.id.tv_cost_total))
                .setText(String.format(Locale.CHINA, "%.2f", order.getTotalfee()));
        ((TextView) contentView.findViewById(R.id.tv_deposit))
                .setText(String.format(Locale.CHINA, "%.2f", order.getDeposit()) + "元");

        // Only a rent type of "预约" reveals the two reservation rows and fills their fee and time
        // slot; otherwise they keep the layout's own visibility.
        if ("预约".equals(order.getRenttype())) {
            contentView.findViewById(R.id.order_line_1).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.order_line_2).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_order_cost))
                    .setText(String.format(Locale.CHINA, "%.2f", order.getOrderfee()) + "元");
            ((TextView) contentView.findViewById(R.id.tv_order_time))
                    .setText(order.getOrderslot());
        }
        ((TextView) contentView.findViewById(R.id.tv_rent_real_cost))
                .setText(String.format(Locale.CHINA, "%.2f", order.getRentfee()+order.getCombofee()) + "元");
        ((TextView) contentView.findViewById(R.id.tv_rent_time))
                .setText(TextUtils.isEmpty(order.getRentslot()) ? "0分" : order.getRentslot());
        ((TextView) contentView.findViewById(R.id.tv_bike_damage))
                .setText(String.format(Locale.CHINA, "%.2f", order.getDamagefee()) + "元");
        ((TextView) contentView.findViewById(R.id.tv_expirefee))
                .setText(String.format(Locale.CHINA, "%.2f", order.getExpirefee()) + "元");
        contentView.findViewById(R.id.layout_damage).setOnClickListener(OrderDetailsFragment.this);
        contentView.findViewById(R.id.btn_go_pay).setOnClickListener(OrderDetailsFragment.this);

    }

    /**
     * 显示未确定状态视图
     *
     */
    private void showNoConfirmView() {
        //显示动态内容。不同的状态不一样
        btnModifyPricetype.setVisibility(View.GONE);
        // This view only displays figures and wires no clicks. The rental cost is rentfee plus
        // combofee, e.g. 10 + 5.5 shows "15.50元", and an empty rent slot shows "0分".
        View contentView = inflater.inflate(R.layout.item_orderdetails_noconfirm, layoutDynamic);
        ((TextView) contentView.findViewById(R.id.tv_deposit))
                .setText(String.format(Locale.CHINA, "%.2f", order.getDeposit()) + "元");

        if ("预约".equals(order.getRenttype())) {
            contentView.findViewById(R.id.order_line_1).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.order_line_2).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_order_cost))
                    .setText(String.format(Locale.CHINA, "%.2f", order.getOrderfee()) + "元");
            ((TextView) contentView.findViewById(R.id.tv_order_time))
                    .setText(order.getOrderslot());
        }
        ((TextView) contentView.findViewById(R.id.tv_rent_real_cost))
                .setText(String.format(Locale.CHINA, "%.2f", order.getRentfee()+order.getCombofee()) + "元");

        ((TextView) contentView.findViewById(R.id.tv_rent_time))
                .setText(TextUtils.isEmpty(order.getRentslot()) ? "0分" : order.getRentslot());
    }

    /**
     * 显示租借中状态视图
     *
     */
    private void showInRentView() {

        // The button shows only when a price type is set, is neither "日租" nor "夜租", and the status
        // is not "停止计费". The dialog it opens offers "时租" and "长租".
        String currentPriceType = order.getPricetype();
        //如果已经是日租,夜租或者是停止计费就不能再修改计费了
        if (TextUtils.isEmpty(currentPriceType) || currentPriceType.equals("日租") || currentPriceType.equals("夜租") || "停止计费".equals(order.getStatus())) {
            btnModifyPricetype.setVisibility(View.GONE);
        } else btnModifyPricetype.setVisibility(View.VISIBLE);

        // Set on every load regardless of visibility; a hidden button cannot be tapped, so this is
        // harmless.
        btnModifyPricetype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPriceTypeDialog();
            }
        });

        // This reminder replaces any banner, including the argument message, whenever rentremain
        // is non-empty.
        if (!TextUtils.isEmpty(order.getRentremain())) {
            showMessage("亲~您的租车时间还剩" + order.getRentremain() + "哦!请尽快还车或续充押金");
        }

        // The reservation rows below follow the same "预约" rule as the unpaid view; the rent slot
        // is concatenated with "" before display.
        View contentView = inflater.inflate(R.layout.item_orderdetails_inrent, layoutDynamic);
        //预约租车时显示预约费用和时间
        if ("预约".equals(order.getRenttype())) {
            contentView.findViewById(R.id.order_line_1).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.order_line_2).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_order_cost))
                    .setText(String.format(Locale.CHINA, "%.2f", order.getOrderfee()) + "元");
            ((TextView) contentView.findViewById(R.id.tv_order_time))
                    .setText(order.getOrderslot());
        }
        ((TextView) contentView.findViewById(R.id.tv_deposit))
                .setText(String.format(Locale.CHINA, "%.2f", order.getDeposit()) + "元");
        ((TextView) contentView.findViewById(R.id.tv_rent_real_cost))
                .setText(String.format(Locale.CHINA, "%.2f", order.getRentfee()+order.getCombofee()) + "元");
        ((TextView) contentView.findViewById(R.id.tv_rent_time))
                .setText(order.getRentslot()+"");
        // Zero and positive day counts are shown, e.g. 3 becomes "3天"; a negative count leaves the
        // layout's default text.
        if (order.getExpiredays() >= 0) {
            ((TextView) contentView.findViewById(R.id.tv_expireday))
                    .setText(order.getExpiredays() + "天");
        }
        contentView
                .findViewById(R.id.btn_power_on).setOnClickListener(OrderDetailsFragment.this);
        contentView
                .findViewById(R.id.btn_power_off).setOnClickListener(OrderDetailsFragment.this);
        contentView
                .findViewById(R.id.btn_navigate).setOnClickListener(OrderDetailsFragment.this);
        // Only the exact string "1.0" hides call-bike. Any other value, null included, wires the
        // button to callBike.
        if ("1.0".equals(order.getGeneration())) {
            contentView.findViewById(R.id.btn_call_bike).setVisibility(View.GONE);
        } else {
            contentView
                    .findViewById(R.id.btn_call_bike).setOnClickListener(OrderDetailsFragment.this);
        }
    }

    /**
     * 显示已取消状态视图
     *
     */
    private void showCanceledView() {
        // The fee row shows the order's total fee, not getOrderfee as the in-order view does.
        btnModifyPricetype.setVisibility(View.GONE);
        //显示动态内容。不同的状态不一样
        View contentView = inflater.inflate(R.layout.item_orderdetails_canceled, layoutDynamic);
        ((TextView) contentView.findViewById(R.id.tv_order_cost))
                .setText(String.format(Locale.CHINA, "%.2f", order.getTotalfee()) + "元");
        ((TextView) contentView.findViewById(R.id.tv_order_time))
                .setText(order.getOrderslot());
    }

    /**
     * 显示在预约状态视图
     *
     */
    private void showInOrderView() {
        // A reservation cannot change its price type, so the button is hidden first.
        btnModifyPricetype.setVisibility(View.GONE);
        //显示动态内容。不同的状态不一样
        if (!TextUtils.isEmpty(order.getOrderremain()) && TextUtils.isEmpty(message)) {
            // Shown only when the server gives a remaining time and no argument banner is set, so
            // the caller's message is never overwritten here.
            showMessage("亲~您的预约时间还剩" + order.getOrderremain() + "哦!请尽快到点取车");
        }

        View contentView = inflater.inflate(R.layout.item_orderdetails_inorder, layoutDynamic);

        ((TextView) contentView.findViewById(R.id.tv_deposit))
                .setText(String.format(Locale.CHINA, "%.2f", order.getDeposit()) + "元");
        ((TextView) contentView.findViewById(R.id.tv_order_cost))
                .setText(String.format(Locale.CHINA, "%.2f", order.getOrderfee()) + "元");

        ((TextView) contentView.findViewById(R.id.tv_order_time))
                .setText(order.getOrderslot());
        contentView.findViewById(R.id.btn_cancel_order)
                .setOnClickListener(OrderDetailsFragment.this);
        contentView.findViewById(R.id.btn_take_bike)
                .setOnClickListener(OrderDetailsFragment.this);
        contentView.findViewById(R.id.btn_navigate)
                .setOnClickListener(OrderDetailsFragment.this);

        // Same generation rule as the in-rent view. Take, cancel and navigate are wired in every
        // case.
        if ("1.0".equals(order.getGeneration())) {
            contentView.findViewById(R.id.btn_call_bike).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.btn_call_bike)
                    .setOnClickListener(OrderDetailsFragment.this);
        }
    }

    /**
     * 绑定控件
     *
     */
    private void bindOrderInfo() {
        // Fills the fixed header shared by all statuses; it runs before showStatusView on every
        // load.
        tvOrderNo.setText(order.getCode());
        tvOrderStatus.setText(order.getStatus());
        // Name and code are joined with no separator, e.g. "Bike" and "A12" show "Bike" + "A12" as
        // "BikeA12".
        tvBikename.setText(order.getBikename() + order.getBikecode());
        tvTakePoint.setText(order.getPointname());
        // DateFormat.format renders the creation time as e.g. "2016-03-05 14:07" in the device's
        // time zone.
        tvTime.setText(DateFormat.format("yyyy-MM-dd HH:mm", order.getCreatetime()));
        tvPriceType.setText(order.getPricetype() + "");
        // With an empty image URL the ImageView keeps its previous image. On a failed load Picasso
        // shows ic_imgload_err, and fit() scales the image to the view's measured size.
        if (!TextUtils.isEmpty(order.getBikeimage())) {
            Picasso.with(getContext())
                    .load(order.getBikeimage())
                    .error(R.drawable.ic_imgload_err)
                    .fit()
                    .into(imgBike);
        }
    }

    /**
     * 选择计费类型对话框
     */
    final void showPriceTypeDialog() {
        // Built fresh on each tap from dialog_choosepricetype; its own left and right buttons
        // replace the standard AlertDialog buttons.
        AlertDialog.Builder chooseDialog = new AlertDialog.Builder(getContext());

        final View inflateView = View.inflate(getContext(), R.layout.dialog_choosepricetype, null);

        final RadioGroup radioGroup = (RadioGroup) inflateView.findViewById(R.id.radio_group);

        Button btnLeft = (Button) inflateView.findViewById(R.id.btn_left);
        Button btnRight = (Button) inflateView.findViewById(R.id.btn_right);

        btnLeft.setText("取消");
        btnRight.setText("确定");

        RadioButton rBtnHour = (RadioButton) inflateView.findViewById(R.id.Rbtn_hour);
        RadioButton rBtnLong = (RadioButton) inflateView.findViewById(R.id.Rbtn_long);

        // The current label picks the preselected radio: "时租" or "长租". Any other text leaves both
        // unchecked.
        String priceType = tvPriceType.getText().toString();
        switch (priceType) {
            case "时租":

                rBtnHour.setChecked(true);
                break;

            case "长租":

                rBtnLong.setChecked(true);
                break;
        }

        chooseDialog.setView(inflateView);

        // show() returns the dialog, which the button listeners below close themselves.
        final AlertDialog dialog = chooseDialog.show();

        dialog.setCanceledOnTouchOutside(true);
        //点击取消
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so choosing nothing shows a toast with the
                // dialog already gone.
                dialog.dismiss();
                // With nothing checked the id is -1, findViewById returns null and the toast
                // branch runs.
                RadioButton radioButton = (RadioButton) inflateView.findViewById(radioGroup.getCheckedRadioButtonId());

                if (radioButton == null) {
                    ToastUtils.showCenter("请选择一种业务类型");
                } else {
                    String priceType = radioButton.getText().toString();
                    // The radio's label text is sent as the new price type; choosing the type
                    // already shown sends no request.
                    if (!priceType.equals(tvPriceType.getText().toString())) {
                        updatePriceType(priceType);
                    }

                }
            }
        });

    }

    //检查网络
    private void checkNetwork() {
        // Offline: the error page's retry calls loadOrder, which checks the network again. Online:
        // the spinner is started, but the fetch itself comes from onResume.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            errorView.showError(getString(R.string.error_no_available_net),
                    "重新加载",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadOrder()
                            ;
                        }
                    });
        } else {
            // setRefreshing is deferred to the first global layout pass so the spinner is turned
            // on after the view has its size.
            layoutRefresh.getViewTreeObserver().
                    addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // No view any more when the screen was put back and replaced again (a result
                            // screen taking its successor's place) before its first layout.
                            if (layoutRefresh == null) {
                                return;
                            }
                            // Removed before acting so the spinner is set once, not on every later
                            // layout pass. Setting refreshing in code does not call onRefresh.
                            layoutRefresh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            layoutRefresh.setRefreshing(true);
                        }
                    });
        }
    }

    /**
     * 加载订单信息
     *
     */
    final void loadOrder() {
        // Offline, no request is made. A spinner started by a pull or by checkNetwork is stopped,
        // and a snackbar reports the missing network.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            // Posted so that it runs after any pending layout, including the deferred
            // setRefreshing(true) from checkNetwork.
            layoutRefresh.post(new Runnable() {
                @Override
                public void run() {
                    if (layoutRefresh.isRefreshing())
                        layoutRefresh.setRefreshing(false);
                }
            });
            NetErrorSnackbars.createNetErrorSnackbar();
            return;
        }
        // Clears the offline error page from checkNetwork before data arrives.
        errorView.restore();

        // Each call starts a separate request; several triggers in a row (resume plus network
        // change) each refetch and rebuild the status view.
        RentApi.getInstance().fetchOrder(orderCode)
                .compose(this.<Order>bindToLifecycle())
                .subscribe(new Subscriber<Order>() {
                    @Override
                    public void onCompleted() {
                        // Both completion and error stop the spinner; the status view is built
                        // only in onNext.
                        layoutRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        layoutRefresh.setRefreshing(false);
                        if (e instanceof ConnectException || e instanceof UnknownHostException) {
                            ToastUtils.showCenter(getString(R.string.error_network));
                        } else {
                            ToastUtils.showCenter(getString(R.string.error_server));
                        }
                    }

                    @Override
                    public void onNext(Order order) {
                        // The field is replaced before onOrderLoaded, which reads it; later clicks
                        // act on this newest order.
                        OrderDetailsFragment.this.order = order;
                        onOrderLoaded();
                    }
                });
    }

    /**
     * Replaces layout_root and adds the swap to the back stack. Back then recreates this
     * fragment's view, and onResume reloads the order.
     */
    private void showCostDetails() {
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack((String)null).replace(R.id.layout_root, OrderCostDetailsFragment.newInstance(order))
                .commit();
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        // The network state is not inspected here; loadOrder makes its own availability check and
        // shows the snackbar when offline.
        loadOrder();
    }

    @Override
    public void onRefresh() {
        // A pull starts a plain reload; onCompleted or onError stops the spinner.
        loadOrder();
    }

    @Override
    public void onClick(View v) {

        // Every status layout routes its buttons here by view id. An id with no case, such as a
        // layout view wired by another status, does nothing.
        switch (v.getId()) {
            case R.id.btn_navigate:
                // Navigation targets the order's latitude and longitude through MapNavigationUtil.
                MapNavigationUtil.openMapNavigation(new LatLng(order.getLatitude(), order.getLongitude()), getContext());
                break;

            case R.id.layout_integral:
                // Opens the points screen with an empty string argument.
                IntegralActivity.start(getContext(), "");
                break;

            case R.id.btn_comment:
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack((String)null)
                        .replace(R.id.layout_root, OrderCommentFragment.newInstance(order))
                        .commit();
                break;

            case R.id.layout_cost_details:

                showCostDetails();
                break;

            case R.id.btn_take_bike:

                // The take and cancel actions pass the loaded order's code, not the argument
                // orderCode.
                confirmTakeBike(order.getCode());
                break;

            case R.id.btn_cancel_order:

                confirmCancelOrder(order.getCode());
                break;

            case R.id.btn_call_bike:

                callBike(order.getGpsid());
                break;

            case R.id.btn_power_on:

                powerOn(order.getGpsid());
                break;

            case R.id.btn_power_off:

                powerOff(order.getGpsid());
                break;

            case R.id.layout_damage:

                WebActivity.start(getContext(),
                        "http://app.example/rent/front/payout.html",
                        "租车赔付规则");
                break;

            // Pay is keyed by the argument orderCode; the back stack returns here, and onResume
            // reloads the order.
            case R.id.btn_go_pay:
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack((String)null)
                        .replace(R.id.layout_root, OrderPayFragment.newInstance(orderCode))
                        .commit();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read once per instance, before onCreateView uses message in initViews.
        super.onCreate(savedInstanceState);
        // Without arguments, orderCode and message stay null. The null code is still passed to
        // fetchOrder.
        if (getArguments() != null) {
            orderCode = getArguments().getString("ordercode");
            message = getArguments().getString("msg");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Saved before initViews, which can reach code that later inflates with it.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_order_details, container, false);
        // Must come before initViews, which dereferences the bound views.
        ButterKnife.bind(this, view);
        // Builds the error manager, title, refresh listener and banner on the new view; this
        // repeats each time the view is recreated from the back stack.
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, which the global layout listener guards against.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from deposit, pay or comment screens shows the
        // updated status.
        loadOrder();
    }

}
