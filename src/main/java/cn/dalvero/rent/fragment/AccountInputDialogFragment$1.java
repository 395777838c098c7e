package cn.dalvero.rent.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Handles the cancel button. It is attached only when the cancel button is shown, and it dismisses
 * the dialog it was created with.
 */
class AccountInputDialogFragment$1 implements View.OnClickListener {
    final AccountInputDialogFragment this$0;
    final Dialog val$dialog;

    AccountInputDialogFragment$1(AccountInputDialogFragment this$0, Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }

    @Override
    public void onClick(View v) {
        val$dialog.dismiss();
    }
}
