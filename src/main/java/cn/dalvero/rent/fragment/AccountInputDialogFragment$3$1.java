package cn.dalvero.rent.fragment;

import cn.dalvero.rent.util.ToastUtils;

import rx.functions.Action1;

class AccountInputDialogFragment$3$1 implements Action1<Boolean> {
    final AccountInputDialogFragment$3 this$1;

    AccountInputDialogFragment$3$1(AccountInputDialogFragment$3 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Runs after registration succeeds on the SMS path. It restores the button, then closes both
     * the dialog and its host activity.
     */
    @Override
    public void call(Boolean result) {
        this$1.this$0.btnRight.setEnabled(true);
        this$1.this$0.btnRight.setText("提交");
        ToastUtils.showCenter("提交成功");
        this$1.this$0.dismiss();
        this$1.this$0.getActivity().finish();
    }
}
