/*
 * Connects a DepositRechargeFragment to its inflated layout. bind looks up four required views by
 * id, casts them into the fragment's fields, and routes the recharge button's clicks to the
 * fragment's recharge method. unbind later clears those fields. All lookups go through the
 * ButterKnife Finder, so the same code works for any source the finder can search.
 */
package cn.dalvero.rent.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class DepositRechargeFragment$$ViewBinder<T extends DepositRechargeFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the id is absent from source, and castView throws when the
        // view has another type. The quoted description names the field in those error messages.
        target.tvPackageMoney = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.tv_package_money, "field \'tvPackageMoney\'")), R.id.tv_package_money, "field \'tvPackageMoney\'");
        target.tvCurrentMoney = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.tv_current_money, "field \'tvCurrentMoney\'")), R.id.tv_current_money, "field \'tvCurrentMoney\'");
        target.tvMoneyRecharge = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.tv_money_recharge, "field \'tvMoneyRecharge\'")), R.id.tv_money_recharge, "field \'tvMoneyRecharge\'");
        target.radioGroup = (RadioGroup) finder.castView(((View) finder.findRequiredView(source, R.id.radio_group, "field \'radioGroup\'")), R.id.radio_group, "field \'radioGroup\'");
        ((View) finder.findRequiredView(source, R.id.recharge_btn, "method \'recharge\'")).setOnClickListener(new RechargeClick(this, target));
    }

    @Override
    public void unbind(T target) {
        // Nulls the four view fields so the fragment keeps no views from a destroyed layout. The
        // button's listener is left on the button.
        target.tvPackageMoney = null;
        target.tvCurrentMoney = null;
        target.tvMoneyRecharge = null;
        target.radioGroup = null;
    }

    /**
     * Forwards a click to target.recharge(). The DebouncingOnClickListener base filters rapid
     * repeated taps before doClick runs.
     */
    static class RechargeClick extends DebouncingOnClickListener {
        final DepositRechargeFragment$$ViewBinder binder;
        final DepositRechargeFragment target;

        RechargeClick(DepositRechargeFragment$$ViewBinder viewBinder, DepositRechargeFragment depositRechargeFragment) {
            super();
            this.binder = viewBinder;
            this.target = depositRechargeFragment;
        }

        @Override
        public void doClick(View view) {
            this.target.recharge();
        }
    }
}
