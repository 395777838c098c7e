/*
 * Binds the views of NearMapFragment's layout: it finds the city spinner and the map view by id,
 * casts them into the target's fields, and routes clicks on the point-list label to goPointList
 * through a debouncing click listener. unbind clears only the two fields and leaves the click
 * listener set on the view.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class NearMapFragment$$ViewBinder<T extends NearMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_city, "field 'spinnerCity'");
    target.spinnerCity = finder.castView(view, R.id.spinner_city, "field 'spinnerCity'");
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    // findRequiredView fails with the given description when the id is absent, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.tv_point, "method 'goPointList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.goPointList();
      }
    });
  }

  @Override public void unbind(T target) {
    target.spinnerCity = null;
    target.map = null;
  }
}
