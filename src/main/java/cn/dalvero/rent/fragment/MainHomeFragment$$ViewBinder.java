package cn.dalvero.rent.fragment;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.dalvero.rent.R;
import cn.dalvero.rent.widget.VerticalSwipeRefreshLayout;

import com.daimajia.slider.library.SliderLayout;

/**
 * Binds the layout's views into MainHomeFragment fields and attaches its click handlers. The
 * listeners keep references to both the binder and the target.
 */
public class MainHomeFragment$$ViewBinder<T extends MainHomeFragment> implements ButterKnife.ViewBinder<T> {
  public MainHomeFragment$$ViewBinder() {
  }

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is missing, and the quoted description goes into the
    // message. Every id here must therefore exist in the fragment's layout.
    target.toolbar = (Toolbar)finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.slider = (SliderLayout)finder.castView((View)finder.findRequiredView(source, R.id.slider, "field 'slider'"), R.id.slider, "field 'slider'");
    target.layoutRefresh = (VerticalSwipeRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_refresh, "field 'layoutRefresh'"), R.id.layout_refresh, "field 'layoutRefresh'");
    target.navView = (NavigationView)finder.castView((View)finder.findRequiredView(source, R.id.nav_view, "field 'navView'"), R.id.nav_view, "field 'navView'");
    target.drawerHome = (DrawerLayout)finder.castView((View)finder.findRequiredView(source, R.id.drawer_home, "field 'drawerHome'"), R.id.drawer_home, "field 'drawerHome'");
    // A single lookup serves both the field and its click listener, so the description names both.
    View view = (View)finder.findRequiredView(source, R.id.rlyt_dynamic_message, "field 'layoutMsgSection' and method 'gotoOrderDetailsActivity'");
    target.layoutMsgSection = (RelativeLayout)finder.castView(view, R.id.rlyt_dynamic_message, "field 'layoutMsgSection'");
    view.setOnClickListener(new MainHomeFragment$$ViewBinder$1(this, target));
    ((View)finder.findRequiredView(source, R.id.tv_help, "method 'onClick'")).setOnClickListener(new MainHomeFragment$$ViewBinder$2(this, target));
    ((View)finder.findRequiredView(source, R.id.llyt_rent_locale, "method 'localeRentClick'")).setOnClickListener(new MainHomeFragment$$ViewBinder$3(this, target));
    ((View)finder.findRequiredView(source, R.id.iv_rent_locale, "method 'localeRentClick'")).setOnClickListener(new MainHomeFragment$$ViewBinder$4(this, target));
    ((View)finder.findRequiredView(source, R.id.llyt_rent_order, "method 'orderRentClick'")).setOnClickListener(new MainHomeFragment$$ViewBinder$5(this, target));
    ((View)finder.findRequiredView(source, R.id.iv_rent_order, "method 'orderRentClick'")).setOnClickListener(new MainHomeFragment$$ViewBinder$6(this, target));
    ((View)finder.findRequiredView(source, R.id.llyt_operate1, "method 'dayAndnightClick'")).setOnClickListener(new MainHomeFragment$$ViewBinder$7(this, target));
    ((View)finder.findRequiredView(source, R.id.llyt_operate2, "method 'longRentClick'")).setOnClickListener(new MainHomeFragment$$ViewBinder$8(this, target));
  }

  /**
   * Only the fields are cleared. The click listeners stay attached to the views and still hold the
   * target.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.slider = null;
    target.layoutRefresh = null;
    target.navView = null;
    target.drawerHome = null;
    target.layoutMsgSection = null;
  }
}
