package cn.dalvero.rent.fragment;

class DepositFragment$3
    implements rx.functions.Action1
{
    /**
     * A failed deposit request ends the loading view; the rows built before stay.
     */
    public void onError(Throwable throwable)
    {
        fragment.layoutStatus.restore();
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
