/*
 * Fills one row of an order message list with the order number heading and a vertical timeline
 * built in code from the order's message items. The items are sorted newest first with
 * MsgItemComparator. Each one then becomes a horizontal row holding a timeline icon and a text
 * column with the action and content, the time and a divider. The newest entry is drawn in green
 * and the rest in grey. Views are added to the container on every bind, so the container is
 * cleared first.
 */
package cn.dalvero.rent.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvero.rent.R;
import cn.dalvero.rent.model.MsgItem;
import cn.dalvero.rent.model.OrderMsg;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.Collections;
import java.util.List;

public class OrderMsgAdapter extends LoadMoreAdapter<OrderMsg>  {

    public OrderMsgAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindItem(ViewHolder holder, OrderMsg item) {
        holder.setText2(R.id.tv_type,"订单号"+item.getAttach());
        List<MsgItem> items = item.getMsgItems();
        // Nothing is rebuilt when the list is null or empty.
        if (items != null && items.size() > 0) {
            // Collections.sort reorders the model's own list in place, so from here on index 0 is
            // the newest entry.
            Collections.sort(items, new MsgItemComparator());
            final   LinearLayout layout = (LinearLayout) holder.getView(R.id.layout_msg_container);
            // Existing children are removed first; without this, every bind would append another
            // full timeline to the container.
            if(layout!=null && layout.getChildCount()>0){
                layout.removeAllViews();
            }
            for (int i =0;i<items.size();i++) {
                LinearLayout layoutMsgItem = new LinearLayout(context);
                layoutMsgItem.setOrientation(LinearLayout.HORIZONTAL);
                ImageView img = new ImageView(context);
                // The icon wraps its width and fills the row height.
                LinearLayout.LayoutParams para1Img =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
                // The icon depends on position, so three items get header, mid and end. With a
                // single item only the header branch runs, since i==0 is tested first. The first
                // entry gets a scaled top margin of 14 and the last one of 6, while middle entries
                // get none.
                if (i==0){
                    img.setImageResource(R.drawable.timeline_header);
                    para1Img.topMargin= AutoUtils.getPercentHeightSize(14);
                }else if(i==items.size()-1){
                    para1Img.topMargin= AutoUtils.getPercentHeightSize(6);
                    img.setImageResource(R.drawable.timeline_end);
                }else{
                    img.setImageResource(R.drawable.timeline_mid);
                }

                layoutMsgItem.addView(img,para1Img);

                LinearLayout  layoutWord = new LinearLayout(context);
                layoutWord.setOrientation(LinearLayout.VERTICAL);
                TextView tvWordAction = new TextView(context);
                tvWordAction.setTextSize(12);
                // The text is the action and the content joined by a full-width colon.
                tvWordAction.setText(items.get(i).action+"："+items.get(i).content);
                if (i==0) {
                    tvWordAction.setTextColor(ContextCompat.getColor(context, R.color.colorGreenLight));
                }else {
                    tvWordAction.setTextColor(ContextCompat.getColor(context, R.color.colorgreytext));
                }
                // The same params object is reused for the time line, so both text views share its
                // scaled 20 top and 10 bottom margins.
                LinearLayout.LayoutParams para2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                para2.bottomMargin=AutoUtils.getPercentHeightSize(10);
                      para2.topMargin=AutoUtils.getPercentHeightSize(20);
                layoutWord.addView(tvWordAction,para2);

                TextView tvWordTime = new TextView(context);
                tvWordTime.setTextSize(10);
                tvWordTime.setText(items.get(i).getCreatetime());
                if (i==0) {
                    tvWordTime.setTextColor(ContextCompat.getColor(context, R.color.colorGreenLight));
                }else {
                    tvWordTime.setTextColor(ContextCompat.getColor(context, R.color.colorgreytext));
                }
                layoutWord.addView(tvWordTime,para2);
                View divider=new View(context);
                divider.setBackgroundColor(ContextCompat.getColor(context,R.color.colorDivider));
                // A full-width line, 1 px high, under each entry.
                LinearLayout.LayoutParams paraView=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
               divider.setLayoutParams(paraView);
                layoutWord.addView(divider);
                // The text column fills the rest of the row, offset from the icon by a scaled left
                // margin of 14.
                LinearLayout.LayoutParams para3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                para3.leftMargin=AutoUtils.getPercentWidthSize(14);
                layoutMsgItem.addView(layoutWord,para3);
                layout.addView(layoutMsgItem,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // layout_details is bound even when there are no items.
        holder.bindClick(R.id.layout_details);

    }
}
