/*
 * Looks up each view of the point screen in the given source by its resource id, casts it into the
 * matching field of a PointFragment, and wires four container views to its call, navigate,
 * gotoRent and gotoComment methods. bind has to run after the layout is inflated, because every
 * lookup is required. unbind sets the view fields back to null so the fragment keeps no widgets
 * once its layout is gone.
 */
package cn.dalvero.rent.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class PointFragment$$ViewBinder<T extends PointFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Only the cast depends on the declared type of the
    // target field, so a layout view of another type fails at castView rather than at
    // findRequiredView.
    View view;
    view = finder.findRequiredView(source, R.id.img_point, "field 'imgPoint'");
    target.imgPoint = finder.castView(view, R.id.img_point, "field 'imgPoint'");
    view = finder.findRequiredView(source, R.id.tv_pointname, "field 'tvPointname'");
    target.tvPointname = finder.castView(view, R.id.tv_pointname, "field 'tvPointname'");
    view = finder.findRequiredView(source, R.id.tv_free_bike_num, "field 'tvFreeBikeNum'");
    target.tvFreeBikeNum = finder.castView(view, R.id.tv_free_bike_num, "field 'tvFreeBikeNum'");
    view = finder.findRequiredView(source, R.id.tv_worktime, "field 'tvWorktime'");
    target.tvWorktime = finder.castView(view, R.id.tv_worktime, "field 'tvWorktime'");
    view = finder.findRequiredView(source, R.id.raing_comment, "field 'raingComment'");
    target.raingComment = finder.castView(view, R.id.raing_comment, "field 'raingComment'");
    view = finder.findRequiredView(source, R.id.tv_stars, "field 'tvStars'");
    target.tvStars = finder.castView(view, R.id.tv_stars, "field 'tvStars'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    // These four click targets are looked up but not stored in fields. Each listener calls back
    // through target, so the fragment method runs on the same instance that was passed to bind.
    view = finder.findRequiredView(source, R.id.layout_phone, "method 'call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.call();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_navigate, "method 'navigate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigate();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_rent, "method 'gotoRent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRent();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_comment, "method 'gotoComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoComment();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.imgPoint = null;
    target.tvPointname = null;
    target.tvFreeBikeNum = null;
    target.tvWorktime = null;
    target.raingComment = null;
    target.tvStars = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.tvComment = null;
    target.layoutContent = null;
  }
}
