/*
 * Hosts one child fragment for an authentication point and relays events to its children. On first
 * creation it chooses the upload step or the status step from the current user's status and places
 * it in the layout_root container. After a state restore, the restored child stays instead.
 * Network changes go only to visible children, while visibility hints go to all children once the
 * view exists.
 */
package cn.dalvero.rent.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.util.netstate.NetType;

import java.util.List;

public class AuthCommonFragment extends BaseFragment {

    private String pointName;
    private boolean isViewCreated = false;

    public static AuthCommonFragment newInstance(String pointName) {
        AuthCommonFragment fragment = new AuthCommonFragment();
        Bundle args = new Bundle();
        args.putString("pointname", pointName);
        fragment.setArguments(args);
        return fragment;
    }

    private void showAuthStep() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Any status other than exactly "未提交", including null, leads to the status step.
        if ("未提交".equals(MyApplication.getInstance().getUser().getStatus())) {
            //未提交 要传认证点的名字
            fragmentTransaction.replace(R.id.layout_root, AuthCommonUploadFragment.newInstance(pointName));
        } else {
            //已提交   要传认证点的名字
            fragmentTransaction.replace(R.id.layout_root, AuthCommonStatusFragment.newInstance(pointName));
        }
        // commit runs asynchronously, so the child appears only after the transaction executes.
        fragmentTransaction.commit();
    }

    protected void showSuccessDialog() {
        // The dialog is shown before its content view is replaced, so dialog_ok must contain
        // tv_message or the lookup below returns null.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).show();
        alertDialog.setContentView(R.layout.dialog_ok);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setIcon(R.drawable.radio_checked);
        TextView tvMessage = (TextView) alertDialog.findViewById(R.id.tv_message);
        tvMessage.setText("信息提交成功  等待客服审核");
    }



    @Override
    public void onNetStateChanged(NetType state) {
        super.onNetStateChanged(state);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // The cast requires every visible child to be a BaseFragment.
                if (fragment != null && fragment.isVisible()) {
                    ((BaseFragment) fragment).onNetStateChanged(state);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pointName = getArguments().getString("pointname");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_common, container, false);
        // Skipped on restore because the child manager recreates the earlier child, and replacing
        // it again would rebuild the step.
        if (savedInstanceState == null) {
            showAuthStep();
        }
        isViewCreated = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView and after onDestroyView the hint is not forwarded; isViewCreated
        // marks the window between them.
        if (isViewCreated) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        fragment.setUserVisibleHint(isVisibleToUser);
                    }
                }
            }
        }
    }
}
