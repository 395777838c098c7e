package cn.dalvero.rent.fragment;

class DepositFragment$3
    implements rx.functions.Action1
{
    /**
     * A failed deposit request changes nothing on screen.
     */
    public void onError(Throwable throwable)
    {
    }

    final DepositFragment fragment;

    DepositFragment$3(DepositFragment fragment)
    {
        this.fragment = fragment;
    }

    public void call(Object obj)
    {
        onError((Throwable)obj);
    }
}
