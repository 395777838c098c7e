/*
 * Fills one row of an order list. The status string drives the whole layout: each known status
 * sets the two time label and value pairs, the cost line, and the text and visibility of a
 * three-button bar with its divider and container. Finished or stopped orders show formatted start
 * and end times, while reserved and renting orders show a slot string instead. After the switch
 * all three buttons are bound for clicks whatever the status. A null order is skipped entirely,
 * and a row with an empty status only gets the order number, status and bike fields.
 */
package cn.dalvero.rent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import cn.dalvero.rent.R;
import cn.dalvero.rent.model.Order;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;

/**
 * 订单列表的数据适配器
 */
public class OrderAdapter extends LoadMoreAdapter<Order> {

    public OrderAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindItem(ViewHolder holder, Order orderInfo) {
        // A null order leaves the row untouched and binds no buttons.
        if (orderInfo != null) {
            // Bike name and bike code are joined with no separator.
            holder.setText2(R.id.tv_order_no, orderInfo.getCode())
                    .setText2(R.id.tv_order_status, orderInfo.getStatus())
                    .setText2(R.id.tv_bikename, orderInfo.getBikename() + orderInfo.getBikecode());
            // A null or empty status skips the switch. A status that matches none of the cases
            // also changes no layout, leaving whatever the row showed before.
            if (!TextUtils.isEmpty(orderInfo.getStatus())) {
                // Each case sets the visibility of the same eight views (tv_cost,
                // tv_time_declare2, tv_time2, div_btn, btn_layout and the three buttons), so a row
                // reused for another status never keeps the previous layout. A new status case
                // must set all eight as well. tv_time_declare1 and tv_time1 only ever get new
                // text, never a visibility change.
                switch (orderInfo.getStatus()) {
                    // Reserved: shows the reservation slot as the only time and hides the cost and
                    // the second time. It offers call, pick-up and cancel.
                    case "预约中":
                        holder.setText2(R.id.tv_time_declare1, "预约时间")
                                .setText2(R.id.tv_time1, orderInfo.getOrderslot())
                                .setText2(R.id.tv_time_declare2, "")
                                .setText2(R.id.tv_time2, "")
                                .setText2(R.id.btn_left, "呼叫车辆")
                                .setText2(R.id.btn_center, "取车")
                                .setText2(R.id.btn_right, "取消订单")
                                .setVisible(R.id.tv_cost,false)
                                .setVisible(R.id.tv_time_declare2, false)
                                .setVisible(R.id.tv_time2, false)
                                .setVisible(R.id.div_btn,true)
                                .setVisible(R.id.btn_layout,true)
                                .setVisible(R.id.btn_center, true)
                                .setVisible(R.id.btn_right, true);
                        //如果是1.0设备就不显示呼叫车辆按钮

                        if("1.0".equals(orderInfo.getGeneration())) {
                            // Only a generation of exactly "1.0" hides the call button. Because
                            // the literal is the receiver of equals, a null generation gives
                            // false, so the button shows.
                            holder.setVisible(R.id.btn_left, false);
                        }else{
                            holder.setVisible(R.id.btn_left, true);
                        }

                        break;
                    // Awaiting payment: shows start and end times and the total fee with 元. Only
                    // the right button is visible, relabelled as pay.
                    case "待支付":
                        // Each time is formatted as yyyy-MM-dd HH:mm:ss and turned into a String
                        // before any comparison.
                        String cTime1 = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCreatetime()).toString();//开始时间
                        // The end time is normally the back time. When the formatted back time
                        // equals the fixed string checked below, the cancel time is formatted and
                        // shown instead. The same rule repeats in every ended-order case except
                        // cancelled.
                        String cTime21 = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getBacktime()).toString();
                        String cTime2;
                        // The check compares formatted text, so it relies on the back time using
                        // the same pattern as above. Changing one pattern without the other would
                        // stop the fallback from ever firing.
                        if (cTime21.equals("1900-01-01 00:00:00")){
                            cTime2 =  DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCanceltime()).toString();//结束时间
                        }else{
                            cTime2 =  cTime21;
                        }

                        // The right button's label is rewritten on each bind because a previous
                        // status may have left different text on it.
                        holder.setText2(R.id.tv_time_declare1, "开始时间")
                                .setText2(R.id.tv_time1, cTime1)
                                .setText2(R.id.tv_time_declare2, "结束时间")
                                .setText2(R.id.tv_time2, cTime2)
                                .setText2(R.id.tv_cost,orderInfo.getTotalfee()+"元")
                                .setVisible(R.id.tv_time2, true)
                                .setVisible(R.id.tv_cost, true)
                                .setVisible(R.id.tv_time_declare2, true)
                                .setVisible(R.id.div_btn,true)
                                .setVisible(R.id.btn_layout, true)
                                .setVisible(R.id.btn_left, false)
                                .setVisible(R.id.btn_center, false)
                                .setVisible(R.id.btn_right, true)
                                .setText2(R.id.btn_right, "去支付");

                        break;
                    // Awaiting settlement: times only. The cost, the divider and the whole button
                    // bar are hidden.
                    case "待结算":
                        String cTime3 = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCreatetime()).toString();//开始时间
                        String cTime31 = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getBacktime()).toString();

                        String cTime4;
                        if (cTime31.equals("1900-01-01 00:00:00")){
                            cTime4 =  DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCanceltime()).toString();//结束时间
                        }else{
                            cTime4 =  cTime31;
                        }
                        // The divider and the bar container are hidden, and so is each button
                        // inside them individually.
                        holder.setText2(R.id.tv_time_declare1, "开始时间")
                                .setText2(R.id.tv_time1, cTime3)
                                .setText2(R.id.tv_time_declare2, "结束时间")
                                .setText2(R.id.tv_time2, cTime4)
                                .setVisible(R.id.tv_time_declare2, true)
                                .setVisible(R.id.tv_time2, true)
                                .setVisible(R.id.div_btn, false)
                                .setVisible(R.id.tv_cost,false)
                                .setVisible(R.id.btn_left, false)
                                .setVisible(R.id.btn_layout, false)
                                .setVisible(R.id.btn_center, false)
                                .setVisible(R.id.btn_right, false);


                        break;
                    // In arrears: shows times and a pay button on the right, but no cost line.
                    case "欠费中":
                        String cTim = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCreatetime()).toString();//开始时间
                        String cTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getBacktime()).toString();
                        String cTim1;
                        if (cTime.equals("1900-01-01 00:00:00")){
                            cTim1 =  DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCanceltime()).toString();//结束时间
                        }else{
                            cTim1 =  cTime;
                        }
                        holder.setText2(R.id.tv_time_declare1, "开始时间")
                                .setText2(R.id.tv_time1, cTim)
                                .setText2(R.id.tv_time_declare2, "结束时间")
                                .setText2(R.id.tv_time2, cTim1)
                                .setText2(R.id.btn_right,"去支付")
                                .setVisible(R.id.tv_time2, true)
                                .setVisible(R.id.tv_cost,false)
                                .setVisible(R.id.tv_time_declare2, true)
                                .setVisible(R.id.div_btn,true)
                                .setVisible(R.id.btn_layout, true)
                                .setVisible(R.id.btn_left, false)
                                .setVisible(R.id.btn_center, false)
                                .setVisible(R.id.btn_right, true);
                        break;
                    // Cancelled: the end time is always the cancel time, with no back-time
                    // fallback. The cost and the button bar are hidden.
                    case "已取消":
                        String cTi1 = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCreatetime()).toString();//开始时间
                        String cTi2 = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCanceltime()).toString();//结束时间
                        holder.setText2(R.id.tv_time_declare1, "开始时间")
                                .setText2(R.id.tv_time1, cTi1)
                                .setText2(R.id.tv_time_declare2, "结束时间")
                                .setText2(R.id.tv_time2, cTi2)
                                .setVisible(R.id.tv_time_declare2, true)
                                .setVisible(R.id.tv_time2, true)
                                .setVisible(R.id.tv_cost,false)
                                .setVisible(R.id.div_btn,false)
                                .setVisible(R.id.btn_layout, false)
                                .setVisible(R.id.btn_right, false)
                                .setVisible(R.id.btn_center, false)
                                .setVisible(R.id.btn_left, false)
                                .setText2(R.id.btn_right, "分享")
                                .setText2(R.id.btn_left,"删除");
                        break;
                    // Awaiting review: shows times and cost with a single visible right button
                    // labelled for review. The centre and left labels are written, but those
                    // buttons stay hidden.
                    case "待评价":
                        String cTime5 = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCreatetime()).toString();//开始时间
                        String cTime51 = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getBacktime()).toString();
                        String cTime6;
                        if (cTime51.equals("1900-01-01 00:00:00")){
                            cTime6 =  DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCanceltime()).toString();//结束时间
                        }else{
                            cTime6 =  cTime51;
                        }
                        holder.setText2(R.id.tv_time_declare1, "开始时间")
                                .setText2(R.id.tv_time1, cTime5)
                                .setText2(R.id.tv_time_declare2, "结束时间")
                                .setText2(R.id.tv_time2, cTime6)
                                .setText2(R.id.tv_cost,orderInfo.getTotalfee()+"元")
                                .setVisible(R.id.tv_cost, true)
                                .setVisible(R.id.tv_time_declare2, true)
                                .setVisible(R.id.tv_time2, true)
                                .setVisible(R.id.div_btn,true)
                                .setVisible(R.id.btn_layout, true)
                                .setVisible(R.id.btn_left, false)
                                .setVisible(R.id.btn_center, false)
                                .setVisible(R.id.btn_right, true)
                                .setText2(R.id.btn_center, "分享")
                                .setText2(R.id.btn_right, "评价")
                                .setText2(R.id.btn_left,"删除");
                        break;
                    // Completed: shows times and cost only; every button and the bar are hidden.
                    case "已完成":
                        String cT1 = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCreatetime()).toString();//开始时间
                        String cT21 = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getBacktime()).toString();
                        String cT2;
                        if (cT21.equals("1900-01-01 00:00:00")){
                            cT2 =  DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCanceltime()).toString();//结束时间
                        }else{
                            cT2 =  cT21;
                        }
                        holder.setText2(R.id.tv_time_declare1, "开始时间")
                                .setText2(R.id.tv_time1, cT1)
                                .setText2(R.id.tv_time_declare2, "结束时间")
                                .setText2(R.id.tv_time2, cT2)
                                .setText2(R.id.tv_cost,orderInfo.getTotalfee()+"元")
                                .setVisible(R.id.tv_time_declare2, true)
                                .setVisible(R.id.tv_time2, true)
                                .setVisible(R.id.tv_cost,true)
                                .setVisible(R.id.div_btn,false)
                                .setVisible(R.id.btn_layout, false)
                                .setVisible(R.id.btn_left, false)
                                .setVisible(R.id.btn_center, false)
                                .setVisible(R.id.btn_right, false)
                                .setText2(R.id.btn_center, "删除")
                                .setText2(R.id.btn_right, "分享");
                        break;
                    // Renting: shows the rental slot under a driving-time label and hides the
                    // second time pair and the cost. It offers call, power on and power off.
                    case "租用中":

                        // The second time pair gets empty text as well as being hidden.
                        holder.setText2(R.id.tv_time_declare1, "行驶时间")
                                .setText2(R.id.tv_time1, orderInfo.getRentslot())
                                .setText2(R.id.tv_time_declare2, "")
                                .setText2(R.id.tv_time2, "")
                                .setText2(R.id.btn_left, "呼叫车辆")
                                .setText2(R.id.btn_center, "开启电源")
                                .setText2(R.id.btn_right, "关闭电源")
                                .setVisible(R.id.tv_cost,false)
                                .setVisible(R.id.tv_time_declare2, false)
                                .setVisible(R.id.tv_time2, false)
                                .setVisible(R.id.div_btn,true)
                                .setVisible(R.id.btn_layout, true)
                                .setVisible(R.id.btn_center, true)
                                .setVisible(R.id.btn_right, true);
                        //1.0设备不显示呼叫车辆按钮
                        if("1.0".equals(orderInfo.getGeneration())) {
                            holder.setVisible(R.id.btn_left, false);
                        }else{
                            holder.setVisible(R.id.btn_left, true);
                        }
                        break;
                    // Billing stopped: has the same three buttons as renting, but shows start and
                    // end times and the total fee.
                    case "停止计费":
                        String c_Time1 = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCreatetime()).toString();//开始时间
                        String c_Time21 = DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getBacktime()).toString();
                        String c_Time2;
                        if (c_Time21.equals("1900-01-01 00:00:00")){
                            c_Time2 =  DateFormat.format("yyyy-MM-dd HH:mm:ss", orderInfo.getCanceltime()).toString();//结束时间
                        }else{
                            c_Time2 =  c_Time21;
                        }
                        holder.setText2(R.id.tv_time_declare1, "开始时间")
                                .setText2(R.id.tv_time1, c_Time1)
                                .setText2(R.id.tv_time_declare2, "结束时间")
                                .setText2(R.id.tv_time2, c_Time2)
                                .setText2(R.id.tv_cost,orderInfo.getTotalfee()+"元")
                                .setVisible(R.id.tv_time2, true)
                                .setVisible(R.id.tv_cost, true)
                                .setVisible(R.id.tv_time_declare2, true)
                                .setVisible(R.id.div_btn,true)
                                .setVisible(R.id.btn_layout, true)
                                .setVisible(R.id.btn_center, true)
                                .setVisible(R.id.btn_right, true)
                                .setText2(R.id.btn_left,"呼叫车辆")
                                .setText2(R.id.btn_center, "开启电源")
                                .setText2(R.id.btn_right, "关闭电源");

                        //1.0车辆不显示呼叫车辆按钮
                        if("1.0".equals(orderInfo.getGeneration())) {
                            // Same generation rule as the reserved and renting cases: only "1.0"
                            // hides the call button.
                            holder.setVisible(R.id.btn_left, false);
                        }else{
                            holder.setVisible(R.id.btn_left, true);
                        }
                        break;
                }

            }
            // All three buttons are bound for every non-null order after the switch. This means
            // hidden buttons are bound too, and a row whose status matched no case still gets its
            // bindings.
            holder.bindClick(R.id.btn_right);
            holder.bindClick(R.id.btn_left);
            holder.bindClick(R.id.btn_center);

        }
    }
}
