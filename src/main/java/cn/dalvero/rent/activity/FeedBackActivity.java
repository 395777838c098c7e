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
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.util.KeyboardUtil;

/**
 * 意见反馈Activity
 */
public class FeedBackActivity extends ToolbarActivity {

    @Bind(R.id.et_feedback)
    EditText etFeedback;

    @OnClick(R.id.btn_submit)
    public void onClick(){
        final String context=etFeedback.getText().toString();

        // Empty input shows a snackbar and sends nothing. Whitespace-only text counts as non-empty
        // and is sent.
        if (TextUtils.isEmpty(context)){
            Snackbar.make(getWindow().getDecorView(),"输入不能为空",Snackbar.LENGTH_LONG).show();
        } else {
            KeyboardUtil.hideKeyboard(this);

            // Bound to the lifecycle. FeedBackActivity$1 handles success and FeedBackActivity$2
            // handles errors.
            RentApi.getInstance()
                    .addFeedback(context)
                    .compose(bindToLifecycle())
                    .subscribe(
                            new FeedBackActivity$1(this),
                            new FeedBackActivity$2(this)
                    );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        etFeedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
