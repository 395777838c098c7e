package cn.dalvero.rent.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.dalvero.rent.R;

/**
 * Sets DepositFragment's view fields and click handlers from the inflated layout. ButterKnife.bind
 * in onCreateView runs it.
 */
public class DepositFragment$$ViewBinder<T extends DepositFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // findRequiredView throws when an id is missing from the layout, so every id used here must
    // exist in fragment_deposit. The quoted string names the field in that error.
    target.tvMydeposit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mydeposit, "field 'tvMydeposit'"), R.id.tv_mydeposit, "field 'tvMydeposit'");
    target.container = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
    target.imgArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_arrow, "field 'imgArrow'"), R.id.img_arrow, "field 'imgArrow'");
    target.recyclerRechargeDeposit = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_recharge_deposit, "field 'recyclerRechargeDeposit'"), R.id.recycler_recharge_deposit, "field 'recyclerRechargeDeposit'");
    target.layoutContent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'"), R.id.layout_content, "field 'layoutContent'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.layout_deposit_recharge_detail, "method 'switchShowDetail'");
    view.setOnClickListener(new DepositFragment$$ViewBinder$1(this, target));
    view = (View) finder.findRequiredView(source, R.id.btn_deposit_description, "method 'gotoDepositDescription'");
    view.setOnClickListener(new DepositFragment$$ViewBinder$2(this, target));
    // tv_apply and img_ic_arrow both call gotoAuth, each through its own listener instance.
    view = (View) finder.findRequiredView(source, R.id.tv_apply, "method 'gotoAuth'");
    view.setOnClickListener(new DepositFragment$$ViewBinder$3(this, target));
    view = (View) finder.findRequiredView(source, R.id.img_ic_arrow, "method 'gotoAuth'");
    view.setOnClickListener(new DepositFragment$$ViewBinder$4(this, target));
    view = (View) finder.findRequiredView(source, R.id.btn_deposit_withdraw, "method 'gotoWithdraw'");
    view.setOnClickListener(new DepositFragment$$ViewBinder$5(this, target));
  }

  @Override
  public void unbind(T target) {
    target.tvMydeposit = null;
    target.container = null;
    target.imgArrow = null;
    target.recyclerRechargeDeposit = null;
    target.layoutContent = null;
  }
}
