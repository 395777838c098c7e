package cn.dalvero.rent.fragment;

import cn.dalvero.rent.R;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.ToastUtils;

import rx.functions.Action1;

class AccountInputDialogFragment$3$2 implements Action1<Throwable> {
    final AccountInputDialogFragment$3 this$1;

    AccountInputDialogFragment$3$2(AccountInputDialogFragment$3 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Restores the submit button on any failure. The duplicate-username error gets its own message,
     * other server errors and network errors the common ones.
     */
    @Override
    public void call(Throwable throwable) {
        this$1.this$0.btnRight.setEnabled(true);
        this$1.this$0.btnRight.setText("提交");
        if ("error_user_initaccount_username_already_exists".equals(throwable.getMessage())) {
            Logger.logCallerWarn(throwable.getMessage());
            ToastUtils.showCenter("该账号已存在");
        } else if (throwable instanceof ApiException) {
            ToastUtils.showCenter(this$1.this$0.getString(R.string.error_server));
        } else {
            ToastUtils.showCenter(this$1.this$0.getString(R.string.error_network));
        }
    }
}
