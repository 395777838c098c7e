package cn.dalvero.rent.fragment;

import cn.dalvero.rent.model.Deposit;

import java.util.List;

class DepositFragment$2 implements rx.functions.Action1
{
    public void onDepositsLoaded(List<Deposit> deposits)
    {
        // The page loading state is cleared even when the list is empty and no rows are built.
        fragment.layoutStatus.restore();
        fragment.showDeposits(deposits);
    }

    final DepositFragment fragment;

    DepositFragment$2(DepositFragment fragment)
    {
        this.fragment = fragment;
    }

    public void call(Object obj)
    {
        onDepositsLoaded((List)obj);
    }
}
