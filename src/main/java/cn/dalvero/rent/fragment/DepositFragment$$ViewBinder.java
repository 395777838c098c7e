/*
 * Connects DepositFragment's view fields and click handlers to the views of an inflated layout.
 * bind looks up each required view by id in source, casts it and stores it in the target's field,
 * then gives each clickable view a debouncing listener that forwards the click to one handler
 * method on the target. unbind clears the five view fields again, so bind has to run before the
 * fragment touches them.
 */
package cn.dalvero.rent.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class DepositFragment$$ViewBinder<T extends DepositFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // The description string names the field in the error ButterKnife reports when the id is
    // missing from source or the view has the wrong type.
    target.tvMydeposit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mydeposit, "field 'tvMydeposit'"), R.id.tv_mydeposit, "field 'tvMydeposit'");
    target.container = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
    target.imgArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_arrow, "field 'imgArrow'"), R.id.img_arrow, "field 'imgArrow'");
    target.recyclerRechargeDeposit = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_recharge_deposit, "field 'recyclerRechargeDeposit'"), R.id.recycler_recharge_deposit, "field 'recyclerRechargeDeposit'");
    target.layoutContent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'"), R.id.layout_content, "field 'layoutContent'");
    // One local is reused for every clickable view, because only the listener attached to it has
    // to be kept.
    View view;
    view = (View) finder.findRequiredView(source, R.id.layout_deposit_recharge_detail, "method 'switchShowDetail'");
    view.setOnClickListener(new ShowDetailClick(this, target));
    view = (View) finder.findRequiredView(source, R.id.btn_deposit_description, "method 'gotoDepositDescription'");
    view.setOnClickListener(new DescriptionClick(this, target));
    // Both tv_apply and img_ic_arrow lead to gotoAuth, each through its own listener class.
    view = (View) finder.findRequiredView(source, R.id.tv_apply, "method 'gotoAuth'");
    view.setOnClickListener(new ApplyClick(this, target));
    view = (View) finder.findRequiredView(source, R.id.img_ic_arrow, "method 'gotoAuth'");
    view.setOnClickListener(new ArrowClick(this, target));
    view = (View) finder.findRequiredView(source, R.id.btn_deposit_withdraw, "method 'gotoWithdraw'");
    view.setOnClickListener(new WithdrawClick(this, target));
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay attached to
    // their views.
    target.tvMydeposit = null;
    target.container = null;
    target.imgArrow = null;
    target.recyclerRechargeDeposit = null;
    target.layoutContent = null;
  }

  /**
   * DebouncingOnClickListener calls doClick and ignores further clicks until it re-enables itself,
   * so a fast double tap runs switchShowDetail once.
   */
  static class ShowDetailClick extends DebouncingOnClickListener {
    final DepositFragment$$ViewBinder binder;
    final DepositFragment target;

    ShowDetailClick(final DepositFragment$$ViewBinder binder, final DepositFragment target) {
      this.binder = binder;
      this.target = target;
    }

    public void doClick(View view) {
      this.target.switchShowDetail();
    }
  }

  /**
   * Forwards a debounced click on btn_deposit_description to gotoDepositDescription.
   */
  static class DescriptionClick extends DebouncingOnClickListener {
    final DepositFragment$$ViewBinder binder;
    final DepositFragment target;

    DescriptionClick(final DepositFragment$$ViewBinder binder, final DepositFragment target) {
      this.binder = binder;
      this.target = target;
    }

    public void doClick(View view) {
      this.target.gotoDepositDescription();
    }
  }

  /**
   * Click on tv_apply calls gotoAuth. ArrowClick has the same target.
   */
  static class ApplyClick extends DebouncingOnClickListener {
    final DepositFragment$$ViewBinder binder;
    final DepositFragment target;

    ApplyClick(final DepositFragment$$ViewBinder binder, final DepositFragment target) {
      this.binder = binder;
      this.target = target;
    }

    public void doClick(View view) {
      this.target.gotoAuth();
    }
  }

  /**
   * Click on img_ic_arrow calls gotoAuth. ApplyClick has the same target.
   */
  static class ArrowClick extends DebouncingOnClickListener {
    final DepositFragment$$ViewBinder binder;
    final DepositFragment target;

    ArrowClick(final DepositFragment$$ViewBinder binder, final DepositFragment target) {
      this.binder = binder;
      this.target = target;
    }

    public void doClick(View view) {
      this.target.gotoAuth();
    }
  }

  /**
   * Forwards a debounced click on btn_deposit_withdraw to gotoWithdraw, which pushes a new
   * fragment, so debouncing keeps a double tap from pushing it twice.
   */
  static class WithdrawClick extends DebouncingOnClickListener {
    final DepositFragment$$ViewBinder binder;
    final DepositFragment target;

    WithdrawClick(final DepositFragment$$ViewBinder binder, final DepositFragment target) {
      this.binder = binder;
      this.target = target;
    }

    public void doClick(View view) {
      this.target.gotoWithdraw();
    }
  }
}
