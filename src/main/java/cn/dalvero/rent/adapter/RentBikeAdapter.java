/*
 * Fills one row of a paged bike list from a RentBike: the name joined directly to the code,
 * mileage in km, a picture, and the price, price unit and deposit. Those last three come from
 * whichever of four price-type getter pairs matches the list. The two strings given at
 * construction apply to every row, so one adapter serves one price type and one rent type. The
 * button's label follows the rent type, and its click is routed through bindClick.
 */
package cn.dalvero.rent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;
import cn.dalvero.rent.model.RentBike;

import com.squareup.picasso.Picasso;

/**
 * 可租车辆列表的数据适配器. Price, unit and deposit follow the list's price type; the row button
 * rents ("现场") or reserves ("预约") and reaches the HolderClickListener.
 */
public class RentBikeAdapter extends LoadMoreAdapter<RentBike> {

    /**
     * Must be one of 时租, 日租, 夜租 or 长租 to fill the price views. Any other non-null value matches no
     * case and leaves tv_price, tv_price_unit and tv_deposit as they were. A null value makes the
     * switch throw NullPointerException.
     */
    private final String priceType;
    /**
     * Only the literal 预约 labels the button 预约; any other value, null included, labels it 租车.
     */
    private final String rentType;

    public RentBikeAdapter(Context context, int layoutId, String priceType, String rentType) {
        super(context, layoutId);
        this.priceType = priceType;
        this.rentType = rentType;
    }

    @Override
    protected void bindItem(ViewHolder holder, RentBike bike) {
        holder.setText2(R.id.tv_bikename, bike.getName() + "" + bike.getCode())
                .setText2(R.id.tv_mileage, bike.getRealmileage() + "km")
                .setText2(R.id.btn_rent, "预约".equals(rentType) ? "预约" : "租车");
        ImageView imgBike = holder.getView(R.id.img_bike);
        if (!TextUtils.isEmpty(bike.getImage())) {
            Picasso.with(context).load(bike.getImage()).error(R.drawable.ic_imgload_err).into(imgBike);
        } else {
            imgBike.setImageResource(R.drawable.ic_imgload_err);
        }
        switch (priceType) {
            case "时租":
                holder.setText2(R.id.tv_price, bike.getPricetext8hour() + "")
                        .setText2(R.id.tv_price_unit, "元/小时")
                        .setText2(R.id.tv_deposit, (int) bike.getDeposit8hour() + "");
                break;
            case "日租":
                holder.setText2(R.id.tv_price, bike.getPricetextday() + "")
                        .setText2(R.id.tv_price_unit, "元")
                        .setText2(R.id.tv_deposit, (int) bike.getDepositday() + "");
                break;
            case "夜租":
                holder.setText2(R.id.tv_price, bike.getPricetextnight() + "")
                        .setText2(R.id.tv_price_unit, "元")
                        .setText2(R.id.tv_deposit, (int) bike.getDepositnight() + "");
                break;
            case "长租":
                holder.setText2(R.id.tv_price, bike.getPricetext30day() + "")
                        .setText2(R.id.tv_price_unit, "元/天")
                        .setText2(R.id.tv_deposit, (int) bike.getDeposit30day() + "");
                break;
        }
        // The only view bound this way: the callers' onHolderClick orders the row's bike.
        holder.bindClick(R.id.btn_rent);
    }
}
