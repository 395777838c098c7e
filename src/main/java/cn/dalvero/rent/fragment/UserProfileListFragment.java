package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.WebActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.User;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.SnackbarUtils;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkStateReceiver;
import cn.dalvero.rent.wxapi.WXPayEntryActivity;

import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Profile screen. It shows the cached user and refreshes it from the server on resume and on
 * network changes. It also opens the edit screens and starts logout and WeChat bind or unbind.
 */
public class UserProfileListFragment extends BaseFragment {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.img_avatar)
    ImageView imgAvatar;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_member_level)
    TextView tvMemberLevel;
    @Bind(R.id.tv_realname)
    TextView tvRealname;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_identityno)
    TextView tvIdentityno;
    @Bind(R.id.tv_certificateno)
    TextView tvCertificateno;
    @Bind(R.id.tv_phonenum)
    TextView tvPhonenum;
    @Bind(R.id.tv_email)
    TextView tvEmail;
    @Bind(R.id.tv_birthday)
    TextView tvBirthday;
    @Bind(R.id.tv_wxbindstatus)
    TextView tvWxbindstatus;
    private IWXAPI wxApi;
    /**
     * The listener classes read this as fragment.self to tie their server calls to this fragment.
     */
    UserProfileListFragment self = this;

    /**
     * Only auth responses carrying the state set in swithBindWx get past
     * UserProfileListFragment$6. UserProfileListFragment$5 then sends their code to the server,
     * and $3 or $4 reports the outcome.
     */
    private void listenWxAuthResponse() {
        RxBus.getInstance().observe(SendAuth.Resp.class)
                .filter(new UserProfileListFragment$6(this))
                .compose(self.<SendAuth.Resp>bindToLifecycle())
                .flatMap(new UserProfileListFragment$5(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserProfileListFragment$3(this), new UserProfileListFragment$4(this));
    }

    private void initToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fills the views from the cached user straight away, before reloadUserInfo brings fresh
        // data in onResume.
        showUserInfo();
    }

    /**
     * Does nothing when no user is cached, and runs again after each successful reload. The bind
     * status is shown exactly as the server sends it, because swithBindWx compares the label
     * against exact strings.
     */
    final void showUserInfo() {
        User user = MyApplication.getInstance().getUser();
        if (user != null) {
            // With no avatar URL the image view keeps whatever it showed before.
            if (!TextUtils.isEmpty(user.getVipavatar()))
                Picasso.with(getContext()).load(user.getVipavatar()).fit().error(R.drawable.ic_imgload_err).fit().into(imgAvatar);
            tvNickname.setText("" + user.getNickname());
            tvMemberLevel.setText("" + user.getViplevel());
            tvRealname.setText("" + user.getName());
            tvSex.setText("" + user.getSex());
            tvCertificateno.setText("" + user.getCertno());
            tvIdentityno.setText("" + user.getIdentityno());
            tvPhonenum.setText("" + user.getCellphone());
            tvEmail.setText("" + user.getEmail());
            // "1900-01-01 00:00:00" counts as no birthday, the same as an empty value, and the
            // label then keeps its previous text. Otherwise only the date part is shown, e.g.
            // "1990-05-12 08:00:00" becomes "1990-05-12".
            if (!"1900-01-01 00:00:00".equals(user.getBirthday()) && !TextUtils.isEmpty(user.getBirthday()))
                tvBirthday.setText("" + user.getBirthday().split(" ")[0]);
            //微信绑定状态
            tvWxbindstatus.setText("" + user.getUnionidstatus());
        }
    }

    /**
     * 刷新用户信息
     */
    public void reloadUserInfo() {
        // When offline, only a network error snackbar is shown and the cached data stays on
        // screen.
        if (!NetworkStateReceiver.isConnected()) {
            NetErrorSnackbars.createNetErrorSnackbar();
        } else {
            // On success UserProfileListFragment$7 caches and shows the user.
            // UserProfileListFragment$8 reports only ApiException failures.
            RentApi.getInstance().fetchProfile().compose(self.<User>bindToLifecycle())
                    .subscribe(new UserProfileListFragment$7(this), new UserProfileListFragment$8(this));
        }
    }

    /**
     * Reloads on every network change, so a change to disconnected shows the network error
     * snackbar.
     */
    @Override
    public void onNetStateChanged(NetType type) {
        super.onNetStateChanged(type);
        reloadUserInfo();
    }

    /**
     * The level sent is read back from the displayed label, so it matches the last showUserInfo
     * call.
     */
    @OnClick(R.id.layout_level)
    public void goVipDetails() {
        WebActivity.start(getContext(), "http://app.example/rent/front/vipdesc.html?viplevel=" + tvMemberLevel.getText() + "&vipavatar=" + MyApplication.getInstance().getUser().getVipavatar(), "会员等级");
    }

    /**
     * Each edit screen opens in layout_root with a key naming the field to edit. The methods below
     * follow the same pattern for birthday, cellphone, email and nickname.
     */
    @OnClick(R.id.btn_modify_password)
    public void gotoModifyPassword() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_root, UserProfileEditFragment.newInstance("password"));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    /**
     * Without a logged-in session the tap does nothing; otherwise a confirm dialog leads to
     * UserProfileListFragment$1.
     */
    @OnClick(R.id.btn_logout)
    public void logout() {
        if (MyApplication.getInstance().isLoggedIn())
            DialogUtil.showMessageDialog(getContext(), "确定退出当前账号吗？", new UserProfileListFragment$1(this));
    }

    @OnClick(R.id.layout_birth)
    public void modifyBirthDay() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_root, UserProfileEditFragment.newInstance("birthday"));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @OnClick(R.id.layout_cellphone)
    public void modifyCellPhone() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_root, UserProfileEditFragment.newInstance("cellphone"));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @OnClick(R.id.layout_email)
    public void modifyEmail() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_root, UserProfileEditFragment.newInstance("email"));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @OnClick(R.id.layout_nickname)
    public void modifyNickName() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_root, UserProfileEditFragment.newInstance("nickname"));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    /**
     * wxApi is created here and released in onDestroyView, so it exists only while the view does.
     * initToolbar uses the bound views, so it must come after ButterKnife.bind.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_profile_list, container, false);
        ButterKnife.bind(this, view);
        wxApi = WXAPIFactory.createWXAPI(MyApplication.getAppContext(), null);
        wxApi.registerApp(WXPayEntryActivity.APP_ID);
        initToolbar();
        listenWxAuthResponse();
        return view;
    }

    /**
     * Undoes onCreateView by releasing the bound views and the WeChat registration made there.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        wxApi.unregisterApp();
    }

    /**
     * Reloading here also refreshes the list after returning from an edit screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.logCaller("fragment onresume");
        reloadUserInfo();
    }

    /**
     * Without WeChat installed, only a snackbar is shown. Otherwise the tap acts only on the exact
     * labels "未绑定" (not bound) and "已绑定" (bound), and any other status text does nothing.
     */
    @OnClick(R.id.layout_wxbind)
    public void swithBindWx() {
        //判断app是否安装
        if (!wxApi.isWXAppInstalled()) {
            SnackbarUtils.showLong("当前手机未安装微信");
        } else {
            if ("未绑定".equals(tvWxbindstatus.getText())) {// 未绑定则跳转微信认证
                ToastUtils.showCenter("跳转中,请稍后...");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // Must equal the state checked in UserProfileListFragment$6, or the response is
                // dropped and the bind never reaches the server.
                req.state = "wechat_bind";
                Logger.logCaller("wx bind start");
                wxApi.sendReq(req);
            }
            if ("已绑定".equals(tvWxbindstatus.getText()))
                DialogUtil.showMessageDialog(getContext(), "解除微信绑定？", new UserProfileListFragment$2(this));
        }
    }
}
