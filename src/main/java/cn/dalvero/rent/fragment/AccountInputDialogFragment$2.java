package cn.dalvero.rent.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AccountInputDialogFragment$2 implements DialogInterface.OnKeyListener {
    final AccountInputDialogFragment this$0;

    AccountInputDialogFragment$2(AccountInputDialogFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the first back-key press, so the dialog stays open. Repeats and
        // other key actions are not consumed.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
    }
}
