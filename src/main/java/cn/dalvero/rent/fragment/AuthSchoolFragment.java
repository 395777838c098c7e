/*
 * Hosts the school authentication flow: on first view creation it shows the upload child when
 * verification is "未提交" and the status child otherwise, in `layout_root`. Visibility hints and
 * network-state changes received here are forwarded to its children. It also offers a
 * submit-success dialog whose second button leads to a phone-call dialog that dials the help
 * number.
 */
package cn.dalvero.rent.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.netstate.NetType;

import java.util.List;

public class AuthSchoolFragment extends BaseFragment {

    private String pointName;
    /**
     * Stays false until onCreateView has queued the child and goes false again in onDestroyView,
     * so hints are forwarded only while children can exist.
     */
    private boolean isViewCreated=false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated){
            // Hints can arrive before any view exists; children created later then keep their own
            // default hint.
            List<Fragment> fragments=getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment:fragments){
                    if (fragment!=null){
                        fragment.setUserVisibleHint(isVisibleToUser);
                    }
                }
            }
        }
    }

    public static AuthSchoolFragment newInstance(String pointName) {
        AuthSchoolFragment fragment=new AuthSchoolFragment();
        Bundle bundle=new Bundle();
        bundle.putString("pointname",pointName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            pointName=getArguments().getString("pointname");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_auth_school, container, false);
        // On recreation the child FragmentManager restores the previous child, so committing again
        // would put a second one in `layout_root`.
        if (savedInstanceState==null){
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if ("未提交".equals(MyApplication.getInstance().getUser().getVerification())){
                ft.replace(R.id.layout_root, AuthSchoolUploadFragment.newInstance(pointName));
            }else{
                ft.replace(R.id.layout_root, AuthSchoolStatusFragment.newInstance(pointName));
            }
            ft.commit();
        }
        // Set only after the child transaction is queued, so forwarding never starts before the
        // child exists.
        isViewCreated =true;//注意执行顺序
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated =false;
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        List<Fragment> fragments=getChildFragmentManager().getFragments();
        if (fragments!=null){
            for (Fragment fragment:fragments){
                // Only visible children are notified, and each is cast to BaseFragment. The list can
                // hold null slots for removed fragments.
                if (fragment!=null && fragment.isVisible()){
                    ((BaseFragment)fragment).onNetStateChanged(netType);
                }
            }
        }
    }

    /**
     * The cancel button has no listener; the second button opens the customer-service call dialog.
     */
    protected void showSubmitSuccessDialog() {
        DialogUtil.showTwoButtonIconDialog(getContext(), "信息提交成功  等待客服审核", "取消", "联系客服",
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showServiceDialog();
                    }
                });
    }

     final void showServiceDialog() {
        DialogUtil.showPhoneCallDialog(getContext(), null,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {//进入拨打电话app

                String servicetel= MyApplication.getInstance().getHelpNum();
                // Dashes are stripped before the check, so "400-123" dials "400123"; an empty
                // number opens nothing.
                servicetel=servicetel.replace("-","");
                if (!TextUtils.isEmpty(servicetel)){
                    // ACTION_DIAL only fills in the dialer and leaves the call to the user.
                    Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+servicetel));
                    startActivity(intent);
                }
            }
        });
    }
}
