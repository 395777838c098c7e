/*
 * Binds the three TextViews of BikeParamsFragment from its inflated view and clears them again.
 * bind looks up each id, which must exist, and casts it into the matching field, while unbind
 * nulls the same three fields. ButterKnife.bind and unbind in the fragment drive these two calls.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvero.rent.R;

public class BikeParamsFragment$$ViewBinder<T extends BikeParamsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_payload_content, "field 'tvPayloadContent'");
    target.tvPayloadContent = finder.castView(view, R.id.tv_payload_content, "field 'tvPayloadContent'");
    view = finder.findRequiredView(source, R.id.tv_battery_content, "field 'tvBatteryContent'");
    target.tvBatteryContent = finder.castView(view, R.id.tv_battery_content, "field 'tvBatteryContent'");
    view = finder.findRequiredView(source, R.id.tv_declare_content, "field 'tvDeclareContent'");
    target.tvDeclareContent = finder.castView(view, R.id.tv_declare_content, "field 'tvDeclareContent'");
  }

  @Override public void unbind(T target) {
    target.tvPayloadContent = null;
    target.tvBatteryContent = null;
    target.tvDeclareContent = null;
  }
}
