/*
 * Binds twelve views of an OrderDetailsFragment layout to its fields, then releases them. bind
 * looks up each id under source and casts it to the field's declared type. unbind nulls the same
 * twelve fields so the fragment keeps no view references after its view is torn down. The two
 * methods must stay in step: a field added to one needs adding to the other.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvero.rent.R;

public class OrderDetailsFragment$$ViewBinder<T extends OrderDetailsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing, ButterKnife throws with the quoted field
   * description in its message. castView fails in the same way when the view's class does not
   * match the field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_message, "field 'layoutMessage'");
    target.layoutMessage = finder.castView(view, R.id.layout_message, "field 'layoutMessage'");
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'");
    target.tvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'tvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
    view = finder.findRequiredView(source, R.id.img_bike, "field 'imgBike'");
    target.imgBike = finder.castView(view, R.id.img_bike, "field 'imgBike'");
    view = finder.findRequiredView(source, R.id.tv_bikename, "field 'tvBikename'");
    target.tvBikename = finder.castView(view, R.id.tv_bikename, "field 'tvBikename'");
    view = finder.findRequiredView(source, R.id.tv_price_type, "field 'tvPriceType'");
    target.tvPriceType = finder.castView(view, R.id.tv_price_type, "field 'tvPriceType'");
    view = finder.findRequiredView(source, R.id.btn_modify_pricetype, "field 'btnModifyPricetype'");
    target.btnModifyPricetype = finder.castView(view, R.id.btn_modify_pricetype, "field 'btnModifyPricetype'");
    view = finder.findRequiredView(source, R.id.tv_take_point, "field 'tvTakePoint'");
    target.tvTakePoint = finder.castView(view, R.id.tv_take_point, "field 'tvTakePoint'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.layout_dynamic, "field 'layoutDynamic'");
    target.layoutDynamic = finder.castView(view, R.id.layout_dynamic, "field 'layoutDynamic'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    // The id and the field name differ here, so the description names the field layoutRefresh, not
    // the id.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'layoutRefresh'");
    target.layoutRefresh = finder.castView(view, R.id.swipe_container, "field 'layoutRefresh'");
  }

  /**
   * Called from the fragment's onDestroyView; asynchronous callbacks that run later find these
   * fields null.
   */
  @Override public void unbind(T target) {
    target.layoutMessage = null;
    target.tvOrderNo = null;
    target.tvOrderStatus = null;
    target.imgBike = null;
    target.tvBikename = null;
    target.tvPriceType = null;
    target.btnModifyPricetype = null;
    target.tvTakePoint = null;
    target.tvTime = null;
    target.layoutDynamic = null;
    target.layoutContent = null;
    target.layoutRefresh = null;
  }
}
