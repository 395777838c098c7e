package cn.dalvero.rent.fragment;

import cn.dalvero.rent.model.RechargeRecord;

import java.util.List;

class DepositFragment$4 implements rx.functions.Action1
{
    public void onRecordsLoaded(List<RechargeRecord> rechargeRecords)
    {
        // An empty result leaves both the adapter and the recycler state untouched, so records
        // from an earlier load stay visible.
        if (rechargeRecords == null || rechargeRecords.size() == 0)
        {
            return;
        } else
        {
            fragment.recyclerStatus.restore();
            // replaceAll swaps in the whole list instead of appending to it.
            fragment.rechargeAdapter.replaceAll(rechargeRecords);
            return;
        }
    }

    final DepositFragment fragment;

    DepositFragment$4(DepositFragment fragment)
    {
        this.fragment = fragment;
    }

    public void call(Object obj)
    {
        onRecordsLoaded((List)obj);
    }
}
