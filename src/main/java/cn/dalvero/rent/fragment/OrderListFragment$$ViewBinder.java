/*
 * Binds the RecyclerView and SwipeRefreshLayout fields of an OrderListFragment by resource id,
 * throwing if either is missing. unbind nulls both so the fragment keeps no views once its view is
 * destroyed.
 */
package cn.dalvero.rent.fragment;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.dalvero.rent.R;

public class OrderListFragment$$ViewBinder<T extends OrderListFragment> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        target.recyclerOrder = finder.castView(finder.findRequiredView(source, R.id.recycler_order, "field 'recyclerOrder'"), R.id.recycler_order, "field 'recyclerOrder'");
        target.layoutRefresh = finder.castView(finder.findRequiredView(source, R.id.layout_refresh, "field 'layoutRefresh'"), R.id.layout_refresh, "field 'layoutRefresh'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerOrder = null;
        target.layoutRefresh = null;
    }
}
