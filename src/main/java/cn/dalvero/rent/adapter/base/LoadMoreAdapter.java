/*
 * Extends the base adapter with an optional header at position 0 and a footer that always occupies
 * the last position. View type 99930 marks the header and 99931 the footer; data rows sit between
 * them, shifted by getHeaderCount. The caller drives the footer with setLoading and setHasMore.
 * Each setter triggers a full redraw only when its value actually changes, and the footer then
 * shows a spinner while more is coming or a "no more" text. addAll does not insert right away: it
 * animates the footer's progress bar and appends the new items when that animation ends.
 */
package cn.dalvero.rent.adapter.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.dalvero.rent.R;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.widget.anim.ProgressAnimator;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends BaseRecyclerAdapter<T, ViewHolder> {
    private CircleProgressBar progressBar;
    private boolean loading = false;
    private boolean hasMore = true;

    public LoadMoreAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public View headerView = null;

    @Override
    public int getItemCount() {
        // Adds the footer and, if present, the header. For example, 10 items plus a header give 12
        // positions, with the footer at 11.
        return super.getItemCount() + 1 + getHeaderCount();
    }

    // ViewType：99930为头部，99931为加载更多
    @Override
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // The header type is produced only when headerView is set, so the fallback to a normal row
        // is not reached for type 99930.
        if (viewType == 99930 && headerView != null) {
            holder = new FooterViewHolder(this, headerView);
        } else if (viewType == 99931) {
            View view = View.inflate(context, R.layout.item_load_more, null);
            // The field keeps the progress bar of the most recently created footer, and addAll
            // animates that bar.
            progressBar = (CircleProgressBar) view.findViewById(R.id.progressBar);
            //设置progressbar的颜色
            progressBar.setColorSchemeColors(ContextCompat.getColor(context,R.color.colorGreenLight));
            holder = new FooterViewHolder(this, view);
        } else {
            holder = super.createHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public void bindHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType != 99930 && viewType != 99931) {
            // Data rows are bound with the header offset removed, so their tags, and so
            // ItemClickListener positions, are data indices.
            super.bindHolder(holder, position - getHeaderCount());
        }

        if (viewType == 99931) {
            // When not loading, the footer shows neither spinner nor text.
            if (!loading) {
                holder.setVisible(R.id.progressBar, false)
                        .setVisible(R.id.tv_loadmore, false);
            } else {
                View progressBar = holder.getView(R.id.progressBar);
                // Clears any vertical offset left on the bar before showing it again.
                progressBar.setTranslationY(0);
                if (hasMore) {
                    holder.setVisible(R.id.progressBar, true).setVisible(R.id.tv_loadmore, false);
                } else {
                    holder.setVisible(R.id.progressBar, false).setVisible(R.id.tv_loadmore, true);
                }
            }
        }
    }

    @Override
    public void addAll(final List listData) {
        ProgressAnimator.animate(progressBar, new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                List data = getData();
                // The insert start is computed before the items are added and counts the header.
                // For example, a header plus 10 items inserts at 11, which pushes the footer down.
                int start = data.size() + getHeaderCount();
                data.addAll(listData);

                Logger.logCaller("add size:" + listData.size());

                LoadMoreAdapter.this.notifyItemRangeInserted(start, listData.size());
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
    }

    public void setLoading(boolean loading) {
        // Only a real change triggers a redraw, so repeated calls cost nothing.
        if (this.loading != loading) {
            this.loading = loading;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // With a header and 3 items: 0 is the header, 1–3 are data, and 4 (getItemCount()-1) is
        // the footer.
        if (headerView != null && position == 0) {
            return 99930;
        } else if (position == getItemCount() - 1) {
            return 99931;
        } else {
            return super.getItemViewType(position - getHeaderCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @Override
    public void replaceAll(List listData) {
        // A freshly replaced list is assumed to have more pages until setHasMore(false) is called.
        hasMore = true;
        super.replaceAll(listData);
    }

    public void setHasMore(boolean hasMore) {
        if (this.hasMore != hasMore) {
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }


}
