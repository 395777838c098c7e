/*
 * Wires the views of a MainMeFragment layout into the fragment's fields and click handlers, and
 * clears those fields again. bind looks up each id in the given source through the Finder, stores
 * the cast view on the target where a field exists, and attaches a DebouncingOnClickListener that
 * calls one fragment method where a handler exists. unbind nulls only the stored fields and leaves
 * the listeners on the views. bind has to run before the fragment reads any of these fields.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

/**
 * T is bounded by MainMeFragment so the binder can assign the fragment's package-private fields
 * directly.
 */
public class MainMeFragment$$ViewBinder<T extends MainMeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails for any id missing from source and puts the description string in its
   * error, so every id listed here must exist in the inflated layout. The one view variable is
   * reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // img_user both fills a field and opens login or profile. tv_username, tv_userphone and
    // layout_header below call the same method, so the whole header acts as one tap target.
    view = finder.findRequiredView(source, R.id.img_user, "field 'imgUser' and method 'goLoginOrUserProfile'");
    target.imgUser = finder.castView(view, R.id.img_user, "field 'imgUser'");
    // DebouncingOnClickListener blocks a second click until its re-enable post runs on the main
    // thread, so a quick double tap starts one activity rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goLoginOrUserProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername' and method 'goLoginOrUserProfile'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goLoginOrUserProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_userphone, "field 'tvUserphone' and method 'goLoginOrUserProfile'");
    target.tvUserphone = finder.castView(view, R.id.tv_userphone, "field 'tvUserphone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goLoginOrUserProfile();
      }
    });
    // These ids only fill fields and get no listener; the fragment writes the user's counters and
    // auth state into them.
    view = finder.findRequiredView(source, R.id.tv_coupon_num, "field 'tvCouponNum'");
    target.tvCouponNum = finder.castView(view, R.id.tv_coupon_num, "field 'tvCouponNum'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
    target.tvIntegral = finder.castView(view, R.id.tv_integral, "field 'tvIntegral'");
    view = finder.findRequiredView(source, R.id.tv_deposit, "field 'tvDeposit'");
    target.tvDeposit = finder.castView(view, R.id.tv_deposit, "field 'tvDeposit'");
    view = finder.findRequiredView(source, R.id.img_auth_status, "field 'imgAuthStatus'");
    target.imgAuthStatus = finder.castView(view, R.id.img_auth_status, "field 'imgAuthStatus'");
    view = finder.findRequiredView(source, R.id.tv_auth_status, "field 'tvAuthStatus'");
    target.tvAuthStatus = finder.castView(view, R.id.tv_auth_status, "field 'tvAuthStatus'");
    view = finder.findRequiredView(source, R.id.bg_me_header, "field 'imgBgMeHeader'");
    target.imgBgMeHeader = finder.castView(view, R.id.bg_me_header, "field 'imgBgMeHeader'");
    // From here on the layout ids only get click listeners and no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.layout_coupon, "method 'gotoCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoCoupon();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_integral, "method 'gotoIntegral'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoIntegral();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_deposit, "method 'gotoDeposit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoDeposit();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_auth, "method 'gotoUploadAuthInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoUploadAuthInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_my_order, "method 'gotoOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_favorite, "method 'gotoFavorite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoFavorite();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_msg_center, "method 'gotoMsgCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoMsgCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_invite_friend, "method 'shareTofriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareTofriend();
      }
    });
    // layout_header is the fourth id routed to goLoginOrUserProfile, so a tap anywhere on the
    // header behaves the same.
    view = finder.findRequiredView(source, R.id.layout_header, "method 'goLoginOrUserProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goLoginOrUserProfile();
      }
    });
  }

  /**
   * Nulls the nine bound fields so the fragment keeps no views after its view is gone. showUser
   * dereferences these fields, so it must not run between unbind and the next bind.
   */
  @Override public void unbind(T target) {
    target.imgUser = null;
    target.tvUsername = null;
    target.tvUserphone = null;
    target.tvCouponNum = null;
    target.tvIntegral = null;
    target.tvDeposit = null;
    target.imgAuthStatus = null;
    target.tvAuthStatus = null;
    target.imgBgMeHeader = null;
  }
}
