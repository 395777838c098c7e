package cn.dalvero.rent.fragment;

import android.os.Message;

import cn.dalvero.rent.R;
import cn.dalvero.rent.util.ToastUtils;

import rx.functions.Func1;

class AccountInputDialogFragment$3$4 implements Func1<Message, Boolean> {
    final AccountInputDialogFragment$3 this$1;

    AccountInputDialogFragment$3$4(AccountInputDialogFragment$3 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public Boolean call(Message msg) {
        // arg1: 2 = code sent, 3 = code submitted; arg2: -1 = complete, 0 = error
        if (msg.arg2 == 0) {
            if (msg.arg1 == 3) {
                this$1.this$0.layoutAuth.setError("请输入正确的验证码");
            }
            if (msg.arg1 == 2) {
                ToastUtils.showCenter("短信发送失败");
            }
            this$1.this$0.btnRight.setEnabled(true);
            this$1.this$0.btnRight.setText("提交");
            return false;
        } else {
            if (msg.arg2 == -1 && msg.arg1 == 2) {
                ToastUtils.showCenter(this$1.this$0.getString(R.string.sendsms_success));
            }
        }
        // True only for a non-error event 3, a submitted code. A successfully sent code (event 2)
        // returns false.
        return msg.arg1 == 3;
    }
}
