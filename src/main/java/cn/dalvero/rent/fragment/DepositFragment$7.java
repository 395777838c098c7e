package cn.dalvero.rent.fragment;

class DepositFragment$7
    implements rx.functions.Action1
{
    /**
     * A failed user request keeps the cached deposit on screen.
     */
    public void onError(Throwable throwable)
    {
    }

    final DepositFragment fragment;

    DepositFragment$7(DepositFragment fragment)
    {
        this.fragment = fragment;
    }

    public void call(Object obj)
    {
        onError((Throwable)obj);
    }
}
