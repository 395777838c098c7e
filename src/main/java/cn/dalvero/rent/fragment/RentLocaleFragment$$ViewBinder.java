/*
 * Connects RentLocaleFragment to its inflated layout. bind looks up each required view by id in
 * the source, casts it to the field's type and stores it on the target, then attaches click
 * listeners that call the target's scan and ranking methods. unbind clears the seven view fields
 * again, so the fields are usable only between the two calls.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class RentLocaleFragment$$ViewBinder<T extends RentLocaleFragment> implements ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field or method, which ButterKnife puts in the
   * error it raises when a required view is missing from the layout.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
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
    // The three clickable containers get a DebouncingOnClickListener, which drops further clicks
    // that arrive in quick succession and forwards the rest to the target.
    view = finder.findRequiredView(source, R.id.iv_scan, "method 'scan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.scan();
      }
    });
    view = finder.findRequiredView(source, R.id.llyt_mileage, "method 'rankByMileage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.rankByMileage();
      }
    });
    view = finder.findRequiredView(source, R.id.llyt_price, "method 'rankByPrice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.rankByPrice();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvPoint = null;
    target.spinnerBikeCategory = null;
    target.imgMileage = null;
    target.imgPrice = null;
    target.recyclerBike = null;
    target.layoutRoot = null;
    target.layoutRefresh = null;
  }
}
