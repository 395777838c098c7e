package cn.dalvero.rent.fragment;

import android.os.Message;

import cn.dalvero.rent.api.RentApi;

import rx.Observable;
import rx.functions.Func1;

class AccountInputDialogFragment$3$3 implements Func1<Message, Observable<Boolean>> {
    final AccountInputDialogFragment$3 this$1;

    AccountInputDialogFragment$3$3(AccountInputDialogFragment$3 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Registers with the entered phone number as username. Both fields are read when this runs,
     * not when submit was pressed.
     */
    @Override
    public Observable<Boolean> call(Message msg) {
        return RentApi.getInstance().initAccount(this$1.this$0.etUsername.getText().toString(), this$1.this$0.etPassword.getText().toString());
    }
}
