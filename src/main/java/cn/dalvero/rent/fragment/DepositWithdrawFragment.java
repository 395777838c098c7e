/*
 * Collects a withdrawal amount and bank details, checks them, and sends a deposit withdrawal
 * request. onCreateView binds the fields, sets the toolbar title and prefills the amount with the
 * user's full deposit when it is positive. A submit click runs validateInput and, only if it
 * passes, calls RentApi.withdrawDeposit with the four raw texts. Success opens a
 * DpWdApplyOkFragment dialog, and failure shows a network or server toast.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.util.ToastUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.functions.Action1;

/**
 * DESC :申请退款
 */
public class DepositWithdrawFragment extends BaseFragment {

    @Bind(R.id.et_exportamount)
    EditText etExportamount;
    @Bind(R.id.et_bankno)
    EditText etBankno;
    @Bind(R.id.et_bankname)
    EditText etBankname;
    @Bind(R.id.et_name)
    EditText etName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_deposit_with_draw, container, false);
        ButterKnife.bind(this, rootView);

        // Casts the host to ToolbarActivity, so this fragment must sit in one whose toolbar has
        // toolbar_title.
        final TextView toolbarTitle = (TextView) ((ToolbarActivity) getActivity()).getToolbar().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("押金提现");

        // A deposit of 200 prefills "200.0", which passes the amount pattern. A zero or negative
        // deposit leaves the field empty.
        if (MyApplication.getInstance().getUser().getDeposit() > 0) {
            etExportamount.setText(MyApplication.getInstance().getUser().getDeposit()+"");
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 输入的内容
     *
     * @return 是否通过验证
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure, so only one toast shows per tap. Text
        // that is no number, such as a lone ".", counts as no amount.
        if (TextUtils.isEmpty(etExportamount.getText().toString())
                || !etExportamount.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
            // The pattern must match the whole text: "12", "12.", "12.5" and ".5" pass, while
            // "-5", "1,000" and "1e3" fail. This means Double.valueOf below only ever sees
            // parseable text.
            ToastUtils.showCenter("请输入提现金额");
        } else if (Double.valueOf(etExportamount.getText().toString()) > MyApplication.getInstance().getUser().getDeposit()) {
            // Reached only after the amount parsed. With a 200.0 deposit, 200 is allowed and 200.5
            // lands here.
            ToastUtils.showCenter("提现金额不能超过您的押金金额");
        } else if (TextUtils.isEmpty(etBankno.getText().toString())) {
            // The bank fields are only checked for emptiness, not for format.
            ToastUtils.showCenter("请输入您的银行卡号");
        } else if (TextUtils.isEmpty(etBankname.getText().toString())) {
            ToastUtils.showCenter("请输入您的开户行");
        } else if (TextUtils.isEmpty(etName.getText().toString())) {
            ToastUtils.showCenter("请输入持卡人姓名");
        } else {
            return true;
        }

        return false;
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        if (validateInput()) {
            // Sends all four texts exactly as entered, the amount included as a string.
            // validateInput has already rejected empty fields and amounts above the user's
            // deposit.
            RentApi.getInstance()
                    .withdrawDeposit(
                            etExportamount.getText().toString(),
                            etBankno.getText().toString(),
                            etBankname.getText().toString(),
                            etName.getText().toString())
                    .compose(bindToLifecycle())
                    .subscribe(
                            result -> {
                                //显示成功对话框
                                DpWdApplyOkFragment fragment = new DpWdApplyOkFragment();
                                // Shown through the activity's support fragment manager, tagged
                                // with the dialog class's simple name.
                                fragment.show(getActivity().getSupportFragmentManager(), DpWdApplyOkFragment.class.getSimpleName());
                            },
                            throwable -> {
                                // Connection and DNS failures show the network message, and every
                                // other error shows the server message. Nothing is logged here.
                                if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
                                    ToastUtils.showCenter(getString(R.string.error_network));
                                } else {
                                    ToastUtils.showCenter(getString(R.string.error_server));
                                }
                            });
        }
    }

    /**
     * Action1 form of the success lambda in onClick. It shows the same DpWdApplyOkFragment
     * whatever the Boolean value is.
     */
    static class ApplySuccess implements Action1 {
        final DepositWithdrawFragment fragment;

        ApplySuccess(DepositWithdrawFragment depositWithdrawFragment) {
            super();
            this.fragment = depositWithdrawFragment;
        }

        public void onApplySuccess(Boolean result) {
            new DpWdApplyOkFragment().show(this.fragment.getActivity().getSupportFragmentManager(), DpWdApplyOkFragment.class.getSimpleName());
        }

        @Override
        public void call(Object value) {
            this.onApplySuccess(((Boolean) value));
        }
    }

    /**
     * Same network/server split as the error lambda in onClick, reading the strings through the
     * held fragment.
     */
    static class ApplyError implements Action1 {
        final DepositWithdrawFragment fragment;

        ApplyError(DepositWithdrawFragment depositWithdrawFragment) {
            super();
            this.fragment = depositWithdrawFragment;
        }

        public void onApplyError(Throwable throwable) {
            if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
                ToastUtils.showCenter(this.fragment.getString(R.string.error_network));
            } else {
                ToastUtils.showCenter(this.fragment.getString(R.string.error_server));
            }
        }

        @Override
        public void call(Object value) {
            this.onApplyError(((Throwable) value));
        }
    }
}
