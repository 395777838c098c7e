package cn.dalvero.rent.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.model.Deposit;
import cn.dalvero.rent.util.ToastUtils;

/**
 * Click handler for one deposit level's recharge button.
 */
class DepositFragment$1 implements View.OnClickListener
{
    final DepositFragment fragment;
    final Deposit deposit;

    DepositFragment$1(DepositFragment fragment, Deposit deposit)
    {
        this.fragment = fragment;
        this.deposit = deposit;
    }

    public void onClick(View view)
    {
        // Recharge goes ahead only when this level is above the user's current deposit. For
        // example, a 299 level with 299 already held shows the toast and stops.
        if (deposit.getDeposit() <= MyApplication.getInstance().getUser().getDeposit())
        {
            ToastUtils.showCenter("\u60A8\u8D26\u53F7\u5185\u5DF2\u6709\u8DB3\u591F\u62BC\u91D1\u54E6!");
            return;
        } else
        {
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            // The fragment is given the deposit of the clicked row.
            transaction.replace(R.id.layout_root, DepositRechargeFragment.newInstance(deposit));
            transaction.addToBackStack((String) null);
            transaction.commit();
            return;
        }
    }
}
