/*
 * Fills one row of a message list with the date, title and content. For messages that carry an
 * action it also sets an icon chosen by the title text and an unread dot. The title string
 * therefore serves both as displayed text and as the key for the icon.
 */
package cn.dalvero.rent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.dalvero.rent.R;
import cn.dalvero.rent.model.Message;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;

import com.squareup.picasso.Picasso;

/**
 *
 * 消息适配器
 */
public class MessageAdapter extends LoadMoreAdapter<Message> {
    public MessageAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindItem(ViewHolder holder, Message item) {
        holder.setText2(R.id.tv_date,item.getCreatetime())
                .setText2(R.id.tv_title,item.getTitle())
                .setText2(R.id.tv_msg_content,item.getContent());
        ImageView imgMsg = (ImageView) holder.getView(R.id.img_msg);
        // The icon and the dot are only touched when the action is non-empty; a message without an
        // action leaves both views as they were.
        if(!TextUtils.isEmpty(item.getAction())) {
            // -1 means no title matched. Only a title equal to one of the six cases loads an icon,
            // which Picasso fits to the ImageView bounds.
            int resId = -1;
            if(!TextUtils.isEmpty(item.getTitle())) {

                switch (item.getTitle()) {
                    case "订单提醒":
                        resId = R.drawable.msg_order;
                        break;
                    case "积分提醒":
                        resId = R.drawable.msg_integral;
                        break;
                    case "优惠券提醒":
                        resId = R.drawable.msg_coupon;
                        break;
                    case "会员提醒":
                        resId = R.drawable.msg_vip;
                        break;
                    case "身份验证提醒":
                        resId = R.drawable.msg_auth;
                        break;
                    case "师生验证提醒":
                        resId = R.drawable.msg_free_deposit;
                        break;
                    default:
                        break;
                }
                if (resId != -1) {
                    Picasso.with(context).load(resId).fit().into(imgMsg);
                }
            }
            // The dot is shown for unread messages and hidden once isRead is true.
            if (item.isRead()) {
                //已读
                holder.setVisible(R.id.img_dot, false);
            } else {
                //未读
                holder.setVisible(R.id.img_dot, true);
            }
        }
    }
}
