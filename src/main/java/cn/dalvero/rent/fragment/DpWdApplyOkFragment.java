/*
 * A full-screen dialog that shows a help phone number from the application-wide cache, asks the
 * server for it only when the cache is empty, and opens the main screen from its OK button.
 * onCreateView binds the views, shows any cached number at once, then starts the fetch.
 * onPhoneLoaded stores the reply in the cache before redrawing, so later dialogs can read it
 * without a request.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.DepositActivity;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.api.RentApi;

public class DpWdApplyOkFragment extends DialogFragment {
    @Bind(R.id.tv_helpPhonenum)
    TextView tvHelpPhonenum;

    final void showServicePhone() {
        // If no help number is cached, the text view keeps the text it was inflated with. A reply
        // that arrives after the dialog's view is gone is only cached.
        if (tvHelpPhonenum != null && !TextUtils.isEmpty(MyApplication.getInstance().getHelpNum())) {
            tvHelpPhonenum.setText("如有问题,请联系客服" +
                    MyApplication.getInstance().getHelpNum());
        }
    }

    private void fetchServicePhone() {
        //判断缓存
        if (TextUtils.isEmpty(MyApplication.getInstance().getHelpNum())) {
            //获取客服电话号码
            RentApi.getInstance()
                    .fetchHelpPhone()
                    .compose(((DepositActivity) getActivity()).<String>bindToLifecycle())
                    .subscribe(this::onPhoneLoaded, this::onPhoneError);
        }
    }

    void onPhoneLoaded(String s) {
        MyApplication.getInstance().setHelpNum(s);
        showServicePhone();
    }

    /**
     * Failures are ignored: the text view keeps its inflated text, and nothing asks again until
     * the next onCreateView.
     */
    void onPhoneError(Throwable throwable) {
    }


    @OnClick(R.id.btn_ok)
    public void onClick() {
        // Opens the main screen with argument 0; this dialog is not dismissed here.
        MainActivity.start(getContext(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a full-screen black theme with no title bar; it must be set in onCreate, before the
        // dialog is built, to take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_deposit_withdraw_success, container,
                false);
        ButterKnife.bind(this, view);
        // The cached number is shown first, and the fetch only runs when the cache is empty.
        showServicePhone();
        fetchServicePhone();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls tvHelpPhonenum, so a late showServicePhone finds it null and skips the
        // update.
        ButterKnife.unbind(this);
    }
}
