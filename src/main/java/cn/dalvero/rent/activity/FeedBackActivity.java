/*
 * Collects up to 500 characters of feedback and sends them through RentApi.addFeedback. onClick
 * rejects empty input with a snackbar. Otherwise it hides the keyboard and subscribes
 * SubmitSuccess and SubmitError to the request, which is bound to the activity lifecycle. On
 * success a "提交成功" snackbar appears, and CloseOnDismiss finishes the screen once it goes away. On
 * failure a centered toast shows, chosen by error type.
 */
package cn.dalvero.rent.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.R;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.util.KeyboardUtil;
import cn.dalvero.rent.util.SnackbarUtils;
import cn.dalvero.rent.util.ToastUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.functions.Action1;

/**
 * 意见反馈Activity
 */
public class FeedBackActivity extends ToolbarActivity {

    @Bind(R.id.et_feedback)
    EditText etFeedback;

    @OnClick(R.id.btn_submit)
    public void onClick(){
        final String content=etFeedback.getText().toString();

        // Only zero-length text is rejected here. Whitespace such as "  " is still sent.
        if (TextUtils.isEmpty(content)){
            Snackbar.make(getWindow().getDecorView(),"输入不能为空",Snackbar.LENGTH_LONG).show();
        } else {
            KeyboardUtil.hideKeyboard(this);

            // Bound to the lifecycle. SubmitSuccess handles success and SubmitError
            // handles errors.
            RentApi.getInstance()
                    .addFeedback(content)
                    .compose(bindToLifecycle())
                    .subscribe(
                            new SubmitSuccess(this),
                            new SubmitError(this)
                    );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        // LengthFilter caps typed or pasted text at 500 characters, so content stays within that
        // limit.
        etFeedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    static class SubmitSuccess implements Action1 {
      final FeedBackActivity activity;

      SubmitSuccess(FeedBackActivity activity) {
        this.activity = activity;
      }

      public void onSuccess(Boolean result) {
        // The screen does not close right away. It closes through CloseOnDismiss only after the
        // snackbar is dismissed.
        SnackbarUtils.showLongWithCallback("提交成功",
            new CloseOnDismiss(this)
        );
      }

      @Override
      public void call(Object o) {
        onSuccess((Boolean) o);
      }
    }

    static class CloseOnDismiss extends Snackbar.Callback {
      final SubmitSuccess outer;

      CloseOnDismiss(SubmitSuccess outer) {
        this.outer = outer;
      }

      //Snackbar消失后关闭页面
      @Override
      public void onDismissed(Snackbar snackbar, int event) {
        // onDismissed runs for every kind of dismissal, whether a timeout, a swipe or replacement
        // by another snackbar, so each of these ends the activity.
        outer.activity.finish();
      }
    }

    static class SubmitError implements Action1 {
      final FeedBackActivity activity;

      SubmitError(FeedBackActivity activity) {
        this.activity = activity;
      }

      public void onError(Throwable e) {
        // A connection or unknown-host failure shows error_network, and an ApiException shows
        // error_server. The two checks are separate ifs.
        if (e instanceof ConnectException
            ||e instanceof UnknownHostException){
          ToastUtils.showCenter(activity.getString(R.string.error_network));
        }
        if (e instanceof ApiException){
          ToastUtils.showCenter(activity.getString(R.string.error_server));
        }
      }

      @Override
      public void call(Object o) {
        onError((Throwable) o);
      }
    }
}
