/*
 * Connects a DepositWithdrawFragment to its inflated layout. bind fills four required EditText
 * fields by id and routes the submit button's clicks to the fragment's onClick. unbind nulls those
 * fields again.
 */
package cn.dalvero.rent.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class DepositWithdrawFragment$$ViewBinder<T extends DepositWithdrawFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup throws when the id is missing from source or the view is not an EditText.
        // The quoted text names the field in that error.
        target.etExportamount = (EditText) finder.castView(((View) finder.findRequiredView(source, R.id.et_exportamount, "field \'etExportamount\'")), R.id.et_exportamount, "field \'etExportamount\'");
        target.etBankno = (EditText) finder.castView(((View) finder.findRequiredView(source, R.id.et_bankno, "field \'etBankno\'")), R.id.et_bankno, "field \'etBankno\'");
        target.etBankname = (EditText) finder.castView(((View) finder.findRequiredView(source, R.id.et_bankname, "field \'etBankname\'")), R.id.et_bankname, "field \'etBankname\'");
        target.etName = (EditText) finder.castView(((View) finder.findRequiredView(source, R.id.et_name, "field \'etName\'")), R.id.et_name, "field \'etName\'");
        ((View) finder.findRequiredView(source, R.id.btn_submit, "method \'onClick\'")).setOnClickListener(new SubmitClick(this, target));
    }

    @Override
    public void unbind(T target) {
        // Clears the four fields so the fragment holds no views after its layout is gone. The
        // button listener stays in place.
        target.etExportamount = null;
        target.etBankno = null;
        target.etBankname = null;
        target.etName = null;
    }

    /**
     * Calls target.onClick() for each click that passes its base class's debounce filter.
     */
    static class SubmitClick extends DebouncingOnClickListener {
        final DepositWithdrawFragment$$ViewBinder binder;
        final DepositWithdrawFragment target;

        SubmitClick(DepositWithdrawFragment$$ViewBinder viewBinder, DepositWithdrawFragment depositWithdrawFragment) {
            super();
            this.binder = viewBinder;
            this.target = depositWithdrawFragment;
        }

        @Override
        public void doClick(View view) {
            this.target.onClick();
        }
    }
}
