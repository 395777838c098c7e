package cn.dalvero.rent.fragment;

import android.os.Message;

import cn.dalvero.rent.activity.BaseActivity;
import cn.smssdk.a_2;

import rx.f_2;

/**
 * Callback for SMS events. The host activity must be a BaseActivity, because the chain below casts
 * it.
 */
class AccountInputDialogFragment$3 extends a_2 {
    final AccountInputDialogFragment this$0;

    AccountInputDialogFragment$3(AccountInputDialogFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void a(int event, int result, Object data) {
        // Event goes into arg1 and result into arg2; the checks in $3$4 read these two fields.
        Message msg = new Message();
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        // $3$4 classifies the event before $3$3 registers; success then goes to $3$1 and any error
        // to $3$2.
        f_2.a(msg)
                .a(rx.a.b.a_2.a())
                .c(new AccountInputDialogFragment$3$4(this))
                .a(((BaseActivity) this$0.getActivity()).bindToLifecycle())
                .d(new AccountInputDialogFragment$3$3(this))
                .a(new AccountInputDialogFragment$3$1(this), new AccountInputDialogFragment$3$2(this));
    }
}
