package cn.dalvero.rent.fragment;

import android.os.Message;

import cn.dalvero.rent.activity.BaseActivity;
import cn.smssdk.EventHandler;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Callback for SMS events. The host activity must be a BaseActivity, because the chain below casts
 * it.
 */
class AccountInputDialogFragment$3 extends EventHandler {
    final AccountInputDialogFragment this$0;

    AccountInputDialogFragment$3(AccountInputDialogFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        // Event goes into arg1 and result into arg2; the checks in $3$4 read these two fields.
        Message msg = new Message();
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        // $3$4 classifies the event before $3$3 registers; success then goes to $3$1 and any error
        // to $3$2.
        Observable.just(msg)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new AccountInputDialogFragment$3$4(this))
                .compose(((BaseActivity) this$0.getActivity()).<Message>bindToLifecycle())
                .flatMap(new AccountInputDialogFragment$3$3(this))
                .subscribe(new AccountInputDialogFragment$3$1(this), new AccountInputDialogFragment$3$2(this));
    }
}
