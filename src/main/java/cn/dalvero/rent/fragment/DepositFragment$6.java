package cn.dalvero.rent.fragment;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.model.User;

class DepositFragment$6 implements rx.functions.Action1
{
    public void onUserLoaded(User user)
    {
        // Stored first, so DepositFragment$1's recharge check compares against the fresh deposit.
        // It is shown truncated to int.
        MyApplication.getInstance().setUser(user);
        fragment.tvMydeposit.setText((int)user.getDeposit() + "");
    }

    final DepositFragment fragment;

    DepositFragment$6(DepositFragment fragment)
    {
        this.fragment = fragment;
    }

    public void call(Object obj)
    {
        onUserLoaded((User)obj);
    }
}
