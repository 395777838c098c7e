/*
 * Connects RentOrderFragment's layout to its fields and click methods. bind looks up each view by
 * id in source and casts it into the matching field. It also attaches debounced click listeners
 * that call navigate, rankByMileage and rankByPrice. unbind clears the nine view fields again. The
 * fragment reaches these through ButterKnife.bind and ButterKnife.unbind, so bind must run after
 * the layout is inflated and before any bound field is read.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class RentOrderFragment$$ViewBinder<T extends RentOrderFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when source has no view with the id, and the quoted text names the
    // field or method in that failure. castView then converts the view to the declared type of the
    // field it is assigned to.
    view = finder.findRequiredView(source, R.id.spinner_city, "field 'spinnerCity'");
    target.spinnerCity = finder.castView(view, R.id.spinner_city, "field 'spinnerCity'");
    view = finder.findRequiredView(source, R.id.spinner_takepoint, "field 'spinnerTakepoint'");
    target.spinnerTakepoint = finder.castView(view, R.id.spinner_takepoint, "field 'spinnerTakepoint'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.spinner_bike_category, "field 'spinnerBikeCategory'");
    target.spinnerBikeCategory = finder.castView(view, R.id.spinner_bike_category, "field 'spinnerBikeCategory'");
    view = finder.findRequiredView(source, R.id.img_mileage, "field 'imgMileage'");
    target.imgMileage = finder.castView(view, R.id.img_mileage, "field 'imgMileage'");
    view = finder.findRequiredView(source, R.id.img_price, "field 'imgPrice'");
    target.imgPrice = finder.castView(view, R.id.img_price, "field 'imgPrice'");
    view = finder.findRequiredView(source, R.id.recycler_bike, "field 'recyclerBike'");
    target.recyclerBike = finder.castView(view, R.id.recycler_bike, "field 'recyclerBike'");
    view = finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.layoutRoot = finder.castView(view, R.id.layout_root, "field 'layoutRoot'");
    view = finder.findRequiredView(source, R.id.layout_refresh, "field 'layoutRefresh'");
    target.layoutRefresh = finder.castView(view, R.id.layout_refresh, "field 'layoutRefresh'");
    // The click views are not stored in fields. Their listeners only forward to the target's
    // methods, and they are DebouncingOnClickListener instances so that rapid repeat clicks are
    // suppressed.
    view = finder.findRequiredView(source, R.id.tv_navigate, "method 'navigate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.navigate();
      }
    });
    view = finder.findRequiredView(source, R.id.llyt_mileage, "method 'rankByMileage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.rankByMileage();
      }
    });
    view = finder.findRequiredView(source, R.id.llyt_price, "method 'rankByPrice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.rankByPrice();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared here. The click listeners attached in bind stay on their
    // views.
    target.spinnerCity = null;
    target.spinnerTakepoint = null;
    target.tvAddress = null;
    target.spinnerBikeCategory = null;
    target.imgMileage = null;
    target.imgPrice = null;
    target.recyclerBike = null;
    target.layoutRoot = null;
    target.layoutRefresh = null;
  }
}
