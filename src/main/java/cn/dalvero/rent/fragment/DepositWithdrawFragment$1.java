package cn.dalvero.rent.fragment;

import rx.functions.Action1;

class DepositWithdrawFragment$1 implements Action1 {
    final DepositWithdrawFragment fragment;

    DepositWithdrawFragment$1(DepositWithdrawFragment depositWithdrawFragment) {
        super();
        this.fragment = depositWithdrawFragment;
    }

    /**
     * The Boolean result is not inspected; any emitted value, true or false, shows the success
     * dialog.
     */
    public void onApplySuccess(Boolean result) {
        new DpWdApplyOkFragment().show(this.fragment.getActivity().getSupportFragmentManager(), DpWdApplyOkFragment.class.getSimpleName());
    }

    @Override
    public void call(Object value) {
        this.onApplySuccess(((Boolean) value));
    }
}
