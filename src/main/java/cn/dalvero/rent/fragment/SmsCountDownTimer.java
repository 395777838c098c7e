package cn.dalvero.rent.fragment;

import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.widget.Button;

/**
 * Resend countdown of a screen's send-code button: while it runs the button is disabled and shows
 * the seconds left; at the end it is enabled again with its label.
 */
public class SmsCountDownTimer extends CountDownTimer {

    private final Fragment host;

    public SmsCountDownTimer(Fragment host, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.host = host;
    }

    /**
     * The send button of the host. A dialog fragment's views live in its dialog, so the button is
     * taken from the host's field, not from getView().
     */
    private Button sendButton() {
        if (host instanceof AccountInputDialogFragment) {
            return ((AccountInputDialogFragment) host).btnSend;
        }
        if (host instanceof UserProfileEditFragment) {
            return ((UserProfileEditFragment) host).sendSmsButton;
        }
        return null;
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
