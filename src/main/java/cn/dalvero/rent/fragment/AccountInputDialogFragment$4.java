package cn.dalvero.rent.fragment;

import cn.dalvero.rent.util.ToastUtils;

import rx.functions.Action1;

class AccountInputDialogFragment$4 implements Action1<Boolean> {
    final AccountInputDialogFragment this$0;

    AccountInputDialogFragment$4(AccountInputDialogFragment this$0) {
        this.this$0 = this$0;
    }

    /**
     * Success for the path without phone input. It matches the SMS path: restore the button,
     * toast, dismiss, finish the activity.
     */
    @Override
    public void call(Boolean aBoolean) {
        this$0.btnRight.setEnabled(true);
        this$0.btnRight.setText("提交");
        ToastUtils.showCenter("提交成功");
        this$0.dismiss();
        this$0.getActivity().finish();
    }
}
