/*
 * Shows the user's history of point exchanges as a paged list. loadData sends the inherited page
 * number to the server, and one anonymous subscriber sorts the reply. Page 1 either replaces the
 * list or shows an empty view; later pages are appended, or end the paging when empty. Failures
 * clear the loading state and, past page 1, report the failed page to the inherited load-more
 * listener.
 */
package cn.dalvero.rent.fragment;

import android.widget.TextView;

import java.util.List;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.IntegralExchangeRecordAdapter;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.IntegralExchangeRecord;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import rx.Subscriber;

public class IntegralExchRecordFragment extends RecyclerViewFragment {
    IntegralExchangeRecordAdapter recordAdapter;

    @Override
    protected LoadMoreAdapter createAdapter() {
        // The layout id given here is the row layout used for each record.
        recordAdapter = new IntegralExchangeRecordAdapter(getContext(), R.layout
                .item_integral_exchange_record);
        return recordAdapter;
    }

    @Override
    protected void loadData() {
        // With no network, only the snackbar helper is called, and the loading state is left
        // unchanged.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            NetErrorSnackbars.createNetErrorSnackbar();
        } else {
            // Unlike the coupon list, this request passes the current page, so each reply is for
            // that page.
            RentApi.getInstance().queryIntegralExchanges(page)
                    .compose(this.<List<IntegralExchangeRecord>>bindToLifecycle()).subscribe(new Subscriber<List<IntegralExchangeRecord>>() {
                // Nothing is needed on completion, because all the handling is in onNext and
                // onError.
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // On failure, hide the loading view and clear the loading flag so loading can
                    // be retried: a later page is asked for again at the next scroll to the end.
                    loadingHelper.restore();
                    recordAdapter.setLoading(false);
                    // A failed first page is not reported to the listener; it only has its loading
                    // view restored.
                    if (page > 1) {
                        loadMoreListener.pageFailed();
                    }
                }

                @Override
                public void onNext(List<IntegralExchangeRecord> records) {
                    loadingHelper.restore();
                    // Example: page 1 with no records shows the empty text and returns; page 3
                    // with no records sets hasMore to false instead.
                    if (page == 1) {
                        if (records == null || records.size() < 1) {
                            loadingHelper.showEmpty("您还没有兑换优惠券的记录");
                            return;
                        } else {
                            recordAdapter.replaceAll(records);
                        }
                    }
                    if (page > 1) {
                        if (records == null || records.size() < 1) {
                            recordAdapter.setHasMore(false);
                        } else {
                            // The two log lines record the page, how many records arrived, and the
                            // adapter's item count after appending.
                            Logger.logCaller("页码:" + page + "条目数:" + records.size());
                            recordAdapter.addAll(records);
                            Logger.logCaller("adapter item数量:" + recordAdapter.getItemCount());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void initRecycler() {
        // Sets the toolbar title; this requires a ToolbarActivity host whose toolbar contains
        // toolbar_title.
        super.initRecycler();
        ((TextView) ((ToolbarActivity) getActivity()).getToolbar().findViewById(R.id
                .toolbar_title)).setText("兑换记录");
    }
}
