/*
 * Shows the cost breakdown of one order in labelled text views. newInstance parcels the Order into
 * the arguments, onCreate reads it back, and onCreateView inflates the layout, binds the views and
 * fills them through showCost; onDestroyView unbinds them again. showCost needs both the bound
 * views and the order, which holds because onCreate runs before onCreateView.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.model.Order;

public class OrderCostDetailsFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and onCreate. A change in one place must be made in the
     * other.
     */
    private static final String ORDER = "order";
    @Bind(R.id.tv_cost_total)
    TextView tvCostTotal;
    @Bind(R.id.tv_order_cost)
    TextView tvOrderCost;
    @Bind(R.id.tv_total_rent_fee)
    TextView tvTotalRentFee;
    @Bind(R.id.tv_damage_cost)
    TextView tvDamageCost;
    @Bind(R.id.tv_coupon_fee)
    TextView tvCouponFee;
    @Bind(R.id.tv_expirefee)
    TextView tvExpireFee;
    @Bind(R.id.layout_orderfee)
    RelativeLayout layoutOrderfee;
    private Order order;

    public OrderCostDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param order 订单信息
     * @return A new instance of fragment OrderCostDetailsFragment.
     */
    public static OrderCostDetailsFragment newInstance(Order order) {
        OrderCostDetailsFragment fragment = new OrderCostDetailsFragment();
        Bundle args = new Bundle();
        // Keeping the order in the arguments instead of a field lets the system restore it when it
        // recreates the fragment through the empty constructor.
        args.putParcelable(ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the order stays null, and showCost then leaves every cost view as the
        // layout defines it.
        if (getArguments() != null) {
            order = getArguments().getParcelable(ORDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_cost_details, container, false);
        ButterKnife.bind(this, rootView);
        showCost();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void showCost() {
        // Precondition: the host activity is a ToolbarActivity whose toolbar contains a view with
        // id toolbar_title.
        TextView tv = (TextView) ((ToolbarActivity) getActivity()).getToolbar().findViewById(R.id.toolbar_title);
        tv.setText("费用明细");
        if (order != null) {
            // The total is printed with no "元" suffix, unlike the other lines.
            tvCostTotal.setText(order.getTotalfee() + "");
            // The order-fee row is made visible only for the "预约" rent type; for other types the
            // row keeps the visibility set in the layout.
            if ("预约".equals(order.getRenttype())) {
                layoutOrderfee.setVisibility(View.VISIBLE);
                tvOrderCost.setText(order.getOrderfee() + "元");
            }
            // The inner parentheses add the two fees before the unit is joined. Without them, two
            // numbers would be joined as text, so 30 and 20 would give "3020元" instead of "50元".
            tvTotalRentFee.setText((order.getRentfee() + order.getCombofee()) + "元");
            tvDamageCost.setText(order.getDamagefee() + "元");
            tvExpireFee.setText(order.getExpirefee() + "元");
            // A positive discount is shown as a deduction, e.g. 5 gives "-5元". A discount of zero
            // or below always shows "0元".
            if (order.getDiscountfee() > 0) {
                tvCouponFee.setText("-" + order.getDiscountfee() + "元");
            } else {
                tvCouponFee.setText("0元");
            }
        }


    }


}
