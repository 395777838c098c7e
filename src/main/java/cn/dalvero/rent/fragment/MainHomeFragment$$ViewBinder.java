/*
 * Connects MainHomeFragment's layout to its fields and click handlers through ButterKnife. bind
 * looks up each required view in the given source, casts it into a fragment field, and installs
 * small debounced listener classes whose only job is to forward a tap to one fragment method.
 * unbind clears the six view fields but does not detach the click listeners, and each listener
 * keeps a reference to the fragment. Some views share a handler: the locale-rent row and icon both
 * call localeRentClick, and the order-rent row and icon both call orderRentClick.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class MainHomeFragment$$ViewBinder<T extends MainHomeFragment> implements ButterKnife.ViewBinder<T> {
  public MainHomeFragment$$ViewBinder() {
  }

  /**
   * Each findRequiredView throws if its id is absent from source, naming the quoted field or
   * method in the message. Binding stops at the first missing id, and fields assigned before that
   * lookup stay set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView converts the found View to the field's declared type. The id and description are
    // passed again so that a type mismatch is reported against this field.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.slider = finder.castView(finder.findRequiredView(source, R.id.slider, "field 'slider'"), R.id.slider, "field 'slider'");
    target.layoutRefresh = finder.castView(finder.findRequiredView(source, R.id.layout_refresh, "field 'layoutRefresh'"), R.id.layout_refresh, "field 'layoutRefresh'");
    target.navView = finder.castView(finder.findRequiredView(source, R.id.nav_view, "field 'navView'"), R.id.nav_view, "field 'navView'");
    target.drawerHome = finder.castView(finder.findRequiredView(source, R.id.drawer_home, "field 'drawerHome'"), R.id.drawer_home, "field 'drawerHome'");
    // One lookup serves both the layoutMsgSection field and its click listener, which is why the
    // description names both targets.
    View view = finder.findRequiredView(source, R.id.rlyt_dynamic_message, "field 'layoutMsgSection' and method 'gotoOrderDetailsActivity'");
    target.layoutMsgSection = finder.castView(view, R.id.rlyt_dynamic_message, "field 'layoutMsgSection'");
    view.setOnClickListener(new OrderDetailsClick(this, target));
    ((View)finder.findRequiredView(source, R.id.tv_help, "method 'onClick'")).setOnClickListener(new HelpClick(this, target));
    ((View)finder.findRequiredView(source, R.id.llyt_rent_locale, "method 'localeRentClick'")).setOnClickListener(new LocaleRentClick(this, target));
    ((View)finder.findRequiredView(source, R.id.iv_rent_locale, "method 'localeRentClick'")).setOnClickListener(new LocaleRentIconClick(this, target));
    ((View)finder.findRequiredView(source, R.id.llyt_rent_order, "method 'orderRentClick'")).setOnClickListener(new OrderRentClick(this, target));
    ((View)finder.findRequiredView(source, R.id.iv_rent_order, "method 'orderRentClick'")).setOnClickListener(new OrderRentIconClick(this, target));
    ((View)finder.findRequiredView(source, R.id.llyt_operate1, "method 'dayAndnightClick'")).setOnClickListener(new DayAndNightClick(this, target));
    ((View)finder.findRequiredView(source, R.id.llyt_operate2, "method 'longRentClick'")).setOnClickListener(new LongRentClick(this, target));
  }

  @Override
  public void unbind(T target) {
    // Once these are null, fragment code that reads them sees null until bind runs again.
    target.toolbar = null;
    target.slider = null;
    target.layoutRefresh = null;
    target.navView = null;
    target.drawerHome = null;
    target.layoutMsgSection = null;
  }

  /**
   * Each nested listener stores the binder and fragment passed in at bind time.
   * DebouncingOnClickListener drops a click that arrives while an earlier debounced click is still
   * pending, and otherwise calls doClick.
   */
  static class OrderDetailsClick extends DebouncingOnClickListener {
    final MainHomeFragment$$ViewBinder binder;
    final MainHomeFragment fragment;

    OrderDetailsClick(MainHomeFragment$$ViewBinder binder, MainHomeFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      fragment.gotoOrderDetailsActivity();
    }
  }

  static class HelpClick extends DebouncingOnClickListener {
    final MainHomeFragment$$ViewBinder binder;
    final MainHomeFragment fragment;

    HelpClick(MainHomeFragment$$ViewBinder binder, MainHomeFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      fragment.onClick();
    }
  }

  static class LocaleRentClick extends DebouncingOnClickListener {
    final MainHomeFragment$$ViewBinder binder;
    final MainHomeFragment fragment;

    LocaleRentClick(MainHomeFragment$$ViewBinder binder, MainHomeFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      fragment.localeRentClick();
    }
  }

  /**
   * This is a separate class from LocaleRentClick but calls the same method, so the icon and its
   * row behave identically.
   */
  static class LocaleRentIconClick extends DebouncingOnClickListener {
    final MainHomeFragment$$ViewBinder binder;
    final MainHomeFragment fragment;

    LocaleRentIconClick(MainHomeFragment$$ViewBinder binder, MainHomeFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      fragment.localeRentClick();
    }
  }

  static class OrderRentClick extends DebouncingOnClickListener {
    final MainHomeFragment$$ViewBinder binder;
    final MainHomeFragment fragment;

    OrderRentClick(MainHomeFragment$$ViewBinder binder, MainHomeFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      fragment.orderRentClick();
    }
  }

  /**
   * Calls the same orderRentClick as OrderRentClick, so tapping the icon matches tapping the
   * order-rent row.
   */
  static class OrderRentIconClick extends DebouncingOnClickListener {
    final MainHomeFragment$$ViewBinder binder;
    final MainHomeFragment fragment;

    OrderRentIconClick(MainHomeFragment$$ViewBinder binder, MainHomeFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      fragment.orderRentClick();
    }
  }

  /**
   * Bound to llyt_operate1. Like every listener here, it ignores the view argument.
   */
  static class DayAndNightClick extends DebouncingOnClickListener {
    final MainHomeFragment$$ViewBinder binder;
    final MainHomeFragment fragment;

    DayAndNightClick(MainHomeFragment$$ViewBinder binder, MainHomeFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View paramView) { fragment.dayAndnightClick();
    }
  }

  static class LongRentClick extends DebouncingOnClickListener {
    final MainHomeFragment$$ViewBinder binder;
    final MainHomeFragment fragment;

    LongRentClick(MainHomeFragment$$ViewBinder binder, MainHomeFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View paramView) { fragment.longRentClick();
    }
  }
}
