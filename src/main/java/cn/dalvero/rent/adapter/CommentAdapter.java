/*
 * Binds each Comment to a row of a load-more list: nickname, star rating, date, text, member
 * level, like count, bike name with code, a block of tag chips, and a like icon whose tint shows
 * whether the comment is liked. The tag string is split on commas, and addTagRows builds rows of
 * up to three chip-styled CheckBoxes from the pieces. Every field is written on each bind,
 * including the empty cases, because RecyclerView reuses rows and would otherwise show the
 * previous comment's values. Clicks on the praise area go to the holder's HolderClickListener.
 */
package cn.dalvero.rent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;
import cn.dalvero.rent.model.Comment;

public class CommentAdapter extends LoadMoreAdapter<Comment> {

    public CommentAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindItem(ViewHolder holder, Comment comment) {
        holder.setText2(R.id.tv_name, comment.getNickname() + "");
        RatingBar ratingBar = holder.getView(R.id.raing_comment);
        //评星数
        ratingBar.setRating((float) comment.getStars());
        //评论时间
        if (comment.getCreatetime() != null) {
            // The date is formatted as year-month-day only, so two comments from the same day show
            // the same text.
            holder.setText2(R.id.tv_date, DateFormat.format("yyyy-MM-dd", comment.getCreatetime()) + "");
        }
        else {
            // An empty date is written explicitly so a reused row does not keep the previous
            // comment's date.
            holder.setText2(R.id.tv_date, "");
        }
        //评论内容
        holder.setText2(R.id.tv_comment, comment.getContent() + "");
        //评论用户等级
        holder.setText2(R.id.tv_member_level, comment.getViplevel() + "");
        //点赞数
        holder.setText2(R.id.tv_praise_num, comment.getLikes() + "");
        //车名和车号
        holder.setText2(R.id.tv_bikename, comment.getBikename() + "" + comment.getBikecode());
        //tag container
        if(!TextUtils.isEmpty(comment.getTags())){
            //形成一维数组
            String[] st = comment.getTags().split(",");
            // Each comma-separated piece becomes one tag, untrimmed; Java's split drops trailing
            // empty strings, so "a,b," gives two tags while "a,,b" gives three, the middle one
            // empty.
            addTagRows((LinearLayout) holder.getView(R.id.layout_tag_container), st);
        }else {
            ((LinearLayout) holder.getView(R.id.layout_tag_container)).removeAllViews();
        }
        //set点赞的颜色
        ImageView ivPraise=holder.getView(R.id.img_ic_praise);
        //若未点赞，就是淡灰色
        if (!comment.isLiked()){
            // The tint is reapplied in both branches, so a reused row never keeps the previous
            // comment's like state.
            ivPraise.setColorFilter(ContextCompat.getColor(context, R.color.colorgreytext));
        }else{
            //若已点赞，就是品牌绿色
            ivPraise.setColorFilter(ContextCompat.getColor(context, R.color.colorGreenLight));
        }

        // Praise clicks report the holder's adapter position, which includes the header slot when
        // LoadMoreAdapter has a header, unlike the data index stored in the row tag.
        holder.bindClick(R.id.layout_praise);
    }

    /**
     * tag填充方法
     *
     * @param lay                LinearLayout对象
     * @param st                 标签内容数组
     */
    private void addTagRows(LinearLayout lay, String[] st) {
        // Old chips are cleared first because the container may come from a reused row.
        if (lay != null && lay.getChildCount() > 0) {
            lay.removeAllViews();
        }
        // Number of full rows of three; the remainder goes in the last row below. For example, 7
        // tags give 2 full rows (indices 0–2 and 3–5), and tag 6 goes alone in the last row.
        int rowNum = st.length / 3;
        CheckBox cb;
        for (int i = 0; i < rowNum; i++) {
            LinearLayout rowLayout = new LinearLayout(context);
            LinearLayout.LayoutParams paramsRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//根布局参数
            // The spacing and chip sizes are design values that AutoUtils converts into pixels for
            // this screen.
            paramsRow.topMargin = com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(20);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);//设置子布局里多个孩子的方向为水平向
            for (int j = 0; j < 3; j++) {
                cb = new CheckBox(context);
                // A chip's id equals its tag index, i*3+j, matching the id given to chips in the
                // last row.
                cb.setId(i * 3 + j);
                //对齐方式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    cb.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                //设置文本
                cb.setText(st[(i * 3 + j)]);
                //设置按钮类型
                cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                //设置背景样式选择器
                cb.setBackgroundResource(R.drawable.check_button_false);
                //设置样式（绿色字体）
                cb.setTextColor(context.getResources().getColor(R.color.colorGreenLight));
                //样式
                LinearLayout.LayoutParams paramsRb = new LinearLayout.LayoutParams(com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(190), com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(60));
                paramsRb.leftMargin = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(6);
                paramsRb.rightMargin = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(6);
                rowLayout.addView(cb, paramsRb);//为根布局添加子视图
            }
            //全部创建完毕后将该row塞入
            lay.addView(rowLayout, paramsRow);
        }
        // rowNum is never negative, so this row is always added. It holds the st.length % 3
        // leftover tags and stays empty when the count divides by three.
        if (rowNum >= 0) {
            LinearLayout rowLayout = new LinearLayout(context);
            LinearLayout.LayoutParams paramsRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//根布局参数
            paramsRow.topMargin = com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(20);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);//设置子布局里多个孩子的方向为水平向
            // Starts right after the tags already placed in full rows, so each tag appears exactly
            // once.
            for (int j = 3 * rowNum; j < st.length; j++) {
                cb = new CheckBox(context);
                cb.setId(j);
                //设置对齐方式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    cb.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                //设置文本
                cb.setText(st[j]);
                //隐藏按钮类型
                cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                //设置背景样式选择器
                cb.setBackgroundResource(R.drawable.check_button_false);
                //设置样式（绿色字体）
                cb.setTextColor(context.getResources().getColor(R.color.colorGreenLight));
                LinearLayout.LayoutParams paramsRb = new LinearLayout.LayoutParams(com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(190), com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(60));
                paramsRb.leftMargin = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(6);
                paramsRb.rightMargin = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(6);
                rowLayout.addView(cb, paramsRb);//为根布局添加子视图
            }
            //全部创建完毕后将该row塞入
            lay.addView(rowLayout, paramsRow);
        }
    }
}
