package cn.dalvero.rent.fragment;

class DepositFragment$5
    implements rx.functions.Action1
{
    /**
     * A failed record request changes nothing on screen.
     */
    public void onError(Throwable throwable)
    {
    }

    final DepositFragment fragment;

    DepositFragment$5(DepositFragment fragment)
    {
        this.fragment = fragment;
    }

    public void call(Object obj)
    {
        onError((Throwable)obj);
    }
}
