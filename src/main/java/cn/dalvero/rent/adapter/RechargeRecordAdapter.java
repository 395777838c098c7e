/*
 * Shows each recharge record as its payment date and its amount in yuan, with the amount text
 * always tinted green.
 */
package cn.dalvero.rent.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.base.SingleTypeAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;
import cn.dalvero.rent.model.RechargeRecord;

public class RechargeRecordAdapter extends SingleTypeAdapter<RechargeRecord> {
    public RechargeRecordAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindItem(ViewHolder holder, RechargeRecord mData) {
        holder.setText2(R.id.tv_date, DateFormat.format("yyyy-MM-dd", mData.getPaytime()) + "");
        // Positive amounts get an explicit plus sign, for example 50 shows as "+50元". Zero and
        // negative amounts are shown as they are, negatives with their own minus.
        if (mData.getTotalfee() > 0) {
            holder.setText2(R.id.tv_money, "+" + mData.getTotalfee() + "元");
        } else {
            holder.setText2(R.id.tv_money, mData.getTotalfee() + "元");
        }
        holder.setTextColor2(R.id.tv_money, ContextCompat.getColor(context, R.color.colorGreenLight));
    }
}
