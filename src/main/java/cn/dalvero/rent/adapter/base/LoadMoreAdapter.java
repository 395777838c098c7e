package cn.dalvero.rent.adapter.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.dx;
import android.view.View;
import android.view.ViewGroup;

import cn.dalvero.rent.R;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.widget.anim.ProgressAnimator;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.List;

/**
 * Adds an optional header at position 0 and one load-more row after the data. Provider view types
 * must avoid 99930 and 99931.
 */
public abstract class LoadMoreAdapter<T> extends BaseRecyclerAdapter<T, ViewHolder> {
    private CircleProgressBar progressBar;
    private boolean loading = false;
    private boolean hasMore = true;

    public LoadMoreAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public View headerView = null;

    @Override
    public int a() {
        // The count is data plus footer plus header. For example, 10 items with a header give 12,
        // and the footer sits at position 11.
        return super.a() + 1 + getHeaderCount();
    }

    // ViewType：99930为头部，99931为加载更多
    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == 99930 && headerView != null) {
            holder = new FooterViewHolder(this, headerView);
        } else if (viewType == 99931) {
            View view = View.inflate(context, R.layout.item_load_more, null);
            // Only the most recently created footer's bar is kept. addAll animates that one.
            progressBar = (CircleProgressBar) view.findViewById(R.id.progressBar);
            //设置progressbar的颜色
            progressBar.setColorSchemeColors(ContextCompat.getColor(context,R.color.colorGreenLight));
            holder = new FooterViewHolder(this, view);
        } else {
            holder = super.createViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void a(dx holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        int viewType = b(position);
        if (viewType != 99930 && viewType != 99931) {
            // Data positions shift by the header, so with a header, position 1 binds item 0.
            super.bindViewHolder(holder, position - getHeaderCount());
        }

        if (viewType == 99931) {
            // When not loading, both the spinner and the text are hidden. While loading, the
            // spinner shows if more data is expected, otherwise the tv_loadmore text shows.
            if (!loading) {
                holder.setVisible(R.id.progressBar, false)
                        .setVisible(R.id.tv_loadmore, false);
            } else {
                View progressBar = holder.getView(R.id.progressBar);
                // Clears any vertical offset left on the bar before it is shown.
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
        // This call does not change the list. The items are appended inside the callback passed to
        // ProgressAnimator.animate, so getData() lacks them until then.
        ProgressAnimator.animate(progressBar, new com.nineoldandroids.a.b() {
            @Override
            public void a(com.nineoldandroids.a.a_2 animation) {

            }

            @Override
            public void b(com.nineoldandroids.a.a_2 animation) {
                List data = getData();
                data.addAll(listData);

                Logger.logCaller("add size:" + listData.size());

                int size = getData().size();
                LoadMoreAdapter.this.a(size, listData.size());
            }

            @Override
            public void c(com.nineoldandroids.a.a_2 animation) {

            }

            @Override
            public void d(com.nineoldandroids.a.a_2 animation) {

            }
        });
    }

    public void setLoading(boolean loading) {
        // State changes and refreshes happen only when the value actually differs.
        if (this.loading != loading) {
            this.loading = loading;
            e();
        }
    }

    @Override
    public int b(int position) {

        // The header is checked first, so the footer stays at the last position: with a count of
        // 12, position 11 is 99931.
        if (headerView != null && position == 0) {
            return 99930;
        } else if (position == a() - 1) {
            return 99931;
        } else {
            // Other positions are shifted by the header before the provider sees them.
            return super.b(position - getHeaderCount());
        }
    }

    @Override
    public dx b(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }


    @Override
    public void replaceAll(List listData) {
        // A replaced list starts paging afresh, so more data is expected again.
        hasMore = true;
        super.replaceAll(listData);
    }

    public void setHasMore(boolean hasMore) {
        if (this.hasMore != hasMore) {
            this.hasMore = hasMore;
            e();
        }
    }

    public int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }


}
