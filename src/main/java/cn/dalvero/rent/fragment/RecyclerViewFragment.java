/*
 * Base for screens that show a vertical, paged list. Subclasses supply the adapter through
 * createAdapter and the fetch through loadData, which reads the page field. onCreateView binds the
 * RecyclerView and sets up the loading state, the layout, the adapter and an endless-scroll
 * listener; that listener's onLoadMore stores the next page number and calls loadData. onResume
 * and network changes reset page to 1 and reset the listener before loading again, so page 1 marks
 * a fresh load for loadData.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.EndlessRecyclerOnScrollListener;
import cn.dalvero.rent.widget.LoadStateManager;

public abstract class RecyclerViewFragment extends BaseFragment {
    @Bind(R.id.recycler)
    RecyclerView recycler;

    /**
     * Stays null when createAdapter returns none, and in that case no adapter is attached to the
     * list.
     */
    LoadMoreAdapter adapter;

    protected EndlessRecyclerOnScrollListener loadMoreListener;

    /**
     * Pages start at 1; loadPage overwrites this before each load, and onResume sets it back to 1.
     */
    protected int page = 1;

    protected LoadStateManager loadingHelper;

    /**
     * This only sets the first state: loading when a network is available, or an error with a
     * retry that calls loadData when none is. The first load itself comes from onResume.
     */
    private void loadOrShowError() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            loadingHelper.showError(getString(R.string.error_no_available_net), "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else {
            loadingHelper.showLoading();
        }
    }

    @Override
    public void onNetStateChanged(NetType netState) {
        super.onNetStateChanged(netState);
        // Page and the scroll listener are reset before reloading, so later scrolling asks for
        // page 2 again instead of carrying on from the old count.
        page = 1;
        loadMoreListener.reset();
        loadData();
    }

    protected abstract void loadData();

    /**
     * Storing the number in the field is how the page reaches loadData, which takes no arguments.
     */
    protected void loadPage(int page) {
        this.page = page;
        loadData();
    }

    protected abstract LoadMoreAdapter createAdapter();

    protected void initRecycler() {
        // The helper wraps the recycler itself, so its loading and error states replace the list
        // on screen.
        loadingHelper = new LoadStateManager(recycler);

        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layout);

        adapter = createAdapter();
        if (adapter != null) {
            recycler.setAdapter(adapter);
        }

        loadMoreListener = new EndlessRecyclerOnScrollListener(layout) {
            @Override
            public void onLoadMore(int currentPage) {
                // With no network the adapter's loading flag is cleared and a snackbar is shown.
                // Otherwise the flag is set before the page is requested.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    adapter.setLoading(false);
                    NetErrorSnackbars.createNetErrorSnackbar();
                } else {
                    adapter.setLoading(true);
                    loadPage(currentPage);
                }
            }
        };
        recycler.addOnScrollListener(loadMoreListener);
        loadOrShowError();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        ButterKnife.bind(this, view);
        initRecycler();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Reloads from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        // loadMoreListener is created in initRecycler during onCreateView, which the lifecycle
        // runs before onResume, so it is set by the time this reset runs.
        loadMoreListener.reset();
        loadData();
    }
}
