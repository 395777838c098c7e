/*
 * ButterKnife binder for RentActivity: bind looks up the required layout_root view in the source
 * and stores it in the activity's root field, and unbind clears that field again.
 */
package cn.dalvero.rent.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.dalvero.rent.R;

public class RentActivity$$ViewBinder<T extends RentActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_root, "field 'root'");
    target.root = finder.castView(view, R.id.layout_root, "field 'root'");
  }

  @Override public void unbind(T target) {
    target.root = null;
  }
}
