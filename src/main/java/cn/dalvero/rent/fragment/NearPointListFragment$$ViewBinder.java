/*
 * Looks up the city spinner, the point recycler and the refresh layout into
 * NearPointListFragment's fields, and makes tv_map call goMap through a debounced listener. unbind
 * clears the three fields once the view is gone. A missing or mistyped id throws from bind with
 * the quoted field or method name.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

/**
 * Binds the city spinner, the point list and its refresh layout, and wires the tv_map click to
 * goMap.
 */
public class NearPointListFragment$$ViewBinder<T extends NearPointListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_city, "field 'spinnerCity'");
    target.spinnerCity = finder.castView(view, R.id.spinner_city, "field 'spinnerCity'");
    view = finder.findRequiredView(source, R.id.recycler_point, "field 'recyclerPoint'");
    target.recyclerPoint = finder.castView(view, R.id.recycler_point, "field 'recyclerPoint'");
    view = finder.findRequiredView(source, R.id.layout_refresh, "field 'layoutRefresh'");
    target.layoutRefresh = finder.castView(view, R.id.layout_refresh, "field 'layoutRefresh'");
    // tv_map is bound only for its click, so it has no field and unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.tv_map, "method 'goMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.goMap();
      }
    });
  }

  @Override public void unbind(T target) {
    target.spinnerCity = null;
    target.recyclerPoint = null;
    target.layoutRefresh = null;
  }
}
