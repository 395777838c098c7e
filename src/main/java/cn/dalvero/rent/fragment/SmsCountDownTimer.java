package cn.dalvero.rent.fragment;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import cn.dalvero.rent.R;

/**
 * Resend countdown of a screen's send-code button (btn_send_sms): while it runs the button is
 * disabled and shows the seconds left; at the end it is enabled again with its label.
 */
public class SmsCountDownTimer extends CountDownTimer {

    private final Fragment host;

    public SmsCountDownTimer(Fragment host, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.host = host;
    }

    /**
     * The send button of the host. A dialog fragment's views live in its dialog, not in getView().
     */
    private Button sendButton() {
        if (host instanceof DialogFragment) {
            Dialog dialog = ((DialogFragment) host).getDialog();
            return dialog == null ? null : (Button) dialog.findViewById(R.id.btn_send_sms);
        }
        View view = host.getView();
        return view == null ? null : (Button) view.findViewById(R.id.btn_send_sms);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Button button = sendButton();
        if (button != null) {
            button.setEnabled(false);
            button.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

    @Override
    public void onFinish() {
        Button button = sendButton();
        if (button != null) {
            button.setEnabled(true);
            button.setText("获取验证码");
        }
    }
}
