package cn.dalvero.rent.fragment;

import android.content.DialogInterface;

class DepositRechargeFragment$9 implements DialogInterface.OnCancelListener {
    final DepositRechargeFragment fragment;

    DepositRechargeFragment$9(DepositRechargeFragment depositRechargeFragment) {
        super();
        this.fragment = depositRechargeFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling the success dialog, by back or by an outside touch, leaves the recharge
        // screen.
        this.fragment.popBackOrFinish();
    }
}
