/*
 * Finds the required recycler view in the source and stores it in the fragment's recycler field
 * during bind, then sets that field back to null in unbind.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.dalvero.rent.R;

public class RecyclerViewFragment$$ViewBinder<T extends RecyclerViewFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  @Override
  public void unbind(T target) {
    target.recycler = null;
  }
}
