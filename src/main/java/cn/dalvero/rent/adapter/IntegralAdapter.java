/*
 * Fills one row of a points history list from an Integral record: the activity name, the signed
 * point change, a validity date and the creation date. Gains and losses are told apart by the sign
 * of the points, and each has its own colour and its own handling of the validity date.
 */
package cn.dalvero.rent.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;

import cn.dalvero.rent.R;
import cn.dalvero.rent.model.Integral;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;

public class IntegralAdapter extends LoadMoreAdapter<Integral>{


        public IntegralAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void bindItem(ViewHolder holder, Integral item) {
            holder.setText2(R.id.tv_name, item.getActivity());

            // Zero counts as a gain. 5 shows "+5积分" and 0 shows "+0积分", while -5 shows "-5积分"
            // because the minus sign comes from the number itself.
            if (item.getIntegral()>=0){
                holder.setText2(R.id.tv_integral, "+"+item.getIntegral()+"积分");
                holder.setTextColor2(R.id.tv_integral, ContextCompat.getColor(context, R.color.colorGreenLight));

                if(item.getEndtime()!=null) {
                    holder.setText2(R.id.tv_valid_day, "有效期："+DateFormat.format("yyyy-MM-dd", item.getEndtime()));
                } else {
                    holder.setText2(R.id.tv_valid_day, "");
                }
            }else{
                holder.setText2(R.id.tv_integral, item.getIntegral()+"积分");
                holder.setTextColor2(R.id.tv_integral, ContextCompat.getColor(context, R.color.colorBlackLight));
                holder.setText2(R.id.tv_valid_day, "");
            }
            // Every path writes both tv_valid_day and tv_createtime, blank when the value is
            // absent, so a row bound earlier never keeps its old dates.
            if (item.getCreatetime() != null) {
                holder.setText2(R.id.tv_createtime, "" + DateFormat.format("yyyy-MM-dd", item.getCreatetime()));
            } else {
                holder.setText2(R.id.tv_createtime,"");
            }
        }
    }
