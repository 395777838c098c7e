package cn.dalvero.rent.widget;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetworkStateReceiver;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements SwipeRefreshLayout.OnRefreshListener {

    private int previousTotal = 0;
    /**
     * Starts true, so no page is requested until totalItemCount first exceeds previousTotal.
     */
    private boolean loading = true;

    /**
     * Page 1 is assumed loaded, so the first onLoadMore receives 2.
     */
    private int currentPage = 1;

    /**
     * Set when the page last asked for did not load. Loading stays set until the user scrolls
     * back up, so a layout at the end does not ask for the page again by itself.
     */
    private boolean failed;

    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;


    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    /**
     * swipeRefreshLayout must be non-null. This listener becomes its refresh listener.
     */
    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager, SwipeRefreshLayout swipeRefreshLayout) {
        this.layoutManager = linearLayoutManager;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.swipeRefreshLayout.setOnRefreshListener(this);
    }


    public abstract void onLoadMore(int currentPage);


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (swipeRefreshLayout != null) {
            int firstChildTop = 0; //第一个子视图的 top
            // Refresh is enabled only while the first child's top is at or below the list top, so
            // the swipe does not fight scrolling.
            if (recyclerView != null && recyclerView.getChildCount() != 0) {
                firstChildTop = recyclerView.getChildAt(0).getTop();
            }
            swipeRefreshLayout.setEnabled(firstChildTop >= 0);
        }

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // Example: previousTotal 0 and totalItemCount 3 clears loading. With 2 visible and 3 - 2
        // <= first + 1, page 2 loads and loading is set again.
        if (loading) {
            Logger.logCaller(String.valueOf(totalItemCount > previousTotal));
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        if (failed && dy < 0) {
            failed = false;
            loading = false;
        }
        if (!loading && totalItemCount > visibleItemCount && totalItemCount - visibleItemCount <= firstVisibleItem + 1) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    /**
     * The page last asked for did not load: the count steps back, so the next scroll to the end
     * asks for that page again.
     */
    public void pageFailed() {
        currentPage--;
        previousTotal = layoutManager.getItemCount();
        failed = true;
    }

    /**
     * loading is left as is. With previousTotal back at 0, any totalItemCount above 0 clears it.
     */
    public void reset() {
        previousTotal = 0;
        currentPage = 1;
        failed = false;
    }

    @Override
    public void onRefresh() {
        if (!NetworkStateReceiver.isConnected()) {
            NetErrorSnackbars.createNetErrorSnackbar();
            swipeRefreshLayout.setRefreshing(false);
        }
        reset();
    }
}
