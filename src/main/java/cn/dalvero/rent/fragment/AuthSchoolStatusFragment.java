/*
 * Builds a read-only view of the signed-in user's school-channel check from the user cached in
 * MyApplication: verification state, name, school, identity type, certificate number, graduation
 * date and both certificate photos. The point name goes from newInstance through the arguments
 * bundle to onCreate, and on to AuthSchoolUploadFragment on resubmit.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.model.User;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 师生通道认证状态：待审核、已通过或未通过；未通过时可重新提交
 */
public class AuthSchoolStatusFragment extends BaseFragment {

    private String pointName;

    public static AuthSchoolStatusFragment newInstance(String pointName) {
        AuthSchoolStatusFragment fragment = new AuthSchoolStatusFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads; arguments are kept across fragment
        // re-creation, unlike plain fields.
        args.putString("pointname", pointName);
        fragment.setArguments(args);
        return fragment;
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
        View view = inflater.inflate(R.layout.fragment_auth_school_status, container, false);
        User user = MyApplication.getInstance().getUser();
        // This page keys off getVerification, while the general page keys off getStatus, so each
        // channel's state is tracked apart. Any value other than 待审核 or 已通过, null included, counts
        // as not passed, and a null user throws NullPointerException here.
        String verification = user.getVerification();
        ((TextView) view.findViewById(R.id.tv_auth_state)).setText("认证状态：" + verification);
        ((TextView) view.findViewById(R.id.tv_auth_name)).setText("姓名：" + user.getName());
        ((TextView) view.findViewById(R.id.tv_auth_school)).setText("院校：" + user.getSchool());
        ((TextView) view.findViewById(R.id.tv_auth_type)).setText("类型：" + user.getIdentitytype());
        ((TextView) view.findViewById(R.id.tv_auth_no)).setText("证件号：" + user.getCertno());
        // With no graduation time the label keeps its layout text; a set one prints at day
        // precision, dropping any time of day.
        if (user.getGraduationtime() != null) {
            ((TextView) view.findViewById(R.id.tv_auth_graduate)).setText("毕业时间："
                    + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(user.getGraduationtime()));
        }
        showImage(user.getCertfront(), (ImageView) view.findViewById(R.id.img_auth_front));
        showImage(user.getCertback(), (ImageView) view.findViewById(R.id.img_auth_back));
        // 未通过：重新提交，上传表单替换本页
        if (!"待审核".equals(verification) && !"已通过".equals(verification)) {
            View btnResubmit = view.findViewById(R.id.btn_resubmit);
            btnResubmit.setVisibility(View.VISIBLE);
            btnResubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    // Not added to the back stack, so Back does not return to this page.
                    ft.replace(R.id.layout_root, AuthSchoolUploadFragment.newInstance(pointName));
                    ft.commit();
                }
            });
        }
        return view;
    }

    private void showImage(String url, ImageView imageView) {
        // An empty or null URL loads nothing and leaves the layout's image in place; fit() waits
        // for the view's size and scales the picture to it.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).load(url).fit().error(R.drawable.ic_imgload_err).into(imageView);
        }
    }
}
