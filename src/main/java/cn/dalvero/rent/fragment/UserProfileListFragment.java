/*
 * Shows the logged-in user's profile, opens per-field edit screens, and handles logout and WeChat
 * bind and unbind. onCreateView binds the views, registers the WeChat API, shows the user cached
 * in MyApplication and subscribes to WeChat auth responses on RxBus. onResume and network changes
 * fetch the profile again; the result replaces the cached user and the views are redrawn from that
 * cache. Each edit tap swaps in a UserProfileEditFragment on the back stack. The nested static
 * classes are the Rx callbacks. Each one reaches the fragment directly or through the dialog
 * listener that created it, and every subscription goes through bindToLifecycle.
 */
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
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.RxEvent;
import cn.dalvero.rent.model.User;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.SnackbarUtils;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkStateReceiver;
import cn.dalvero.rent.wxapi.WXPayEntryActivity;
import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.ConnectException;
import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserProfileListFragment extends BaseFragment {
    /**
     * These fields are set by the ViewBinder's bind in onCreateView and cleared by unbind in
     * onDestroyView.
     */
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
    /**
     * Created and registered in onCreateView and unregistered in onDestroyView. swithBindWx
     * depends on it being set.
     */
    private IWXAPI wxApi;
    /**
     * Same object as this. The nested static classes call bindToLifecycle through fragment.self.
     */
    UserProfileListFragment self = this;

    /**
     * Only auth responses carrying the state set in swithBindWx get past
     * WxBindResponseFilter. BindWxByCode then sends their code to the server,
     * and BindWxSuccess or BindWxError reports the outcome.
     */
    private void listenWxAuthResponse() {
        // observeOn comes after flatMap, so the server's bind result is also delivered on the main
        // thread, where BindWxSuccess and BindWxError update views and show toasts.
        RxBus.getInstance().observe(SendAuth.Resp.class)
                .filter(new WxBindResponseFilter(this))
                .compose(self.<SendAuth.Resp>bindToLifecycle())
                .flatMap(new BindWxByCode(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BindWxSuccess(this), new BindWxError(this));
    }

    /**
     * The host activity must be an AppCompatActivity. showUserInfo runs here so the cached profile
     * appears before any network fetch returns.
     */
    private void initToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showUserInfo();
    }

    /**
     * Draws only from the user cached in MyApplication, not from a passed value. When no user is
     * cached, the views keep whatever they showed before.
     */
    final void showUserInfo() {
        User user = MyApplication.getInstance().getUser();
        if (user != null) {
            // When the avatar URL is empty, Picasso is skipped and imgAvatar keeps its current
            // image. A failed load shows ic_imgload_err.
            if (!TextUtils.isEmpty(user.getVipavatar()))
                Picasso.with(getContext()).load(user.getVipavatar()).fit().error(R.drawable.ic_imgload_err).fit().into(imgAvatar);
            // Concatenating with "" turns a null property into the text "null". A user with no
            // nickname, for example, shows "null".
            tvNickname.setText("" + user.getNickname());
            tvMemberLevel.setText("" + user.getViplevel());
            tvRealname.setText("" + user.getName());
            tvSex.setText("" + user.getSex());
            tvCertificateno.setText("" + user.getCertno());
            tvIdentityno.setText("" + user.getIdentityno());
            tvPhonenum.setText("" + user.getCellphone());
            tvEmail.setText("" + user.getEmail());
            // The 1900 value and the empty string both mean no birthday and leave tvBirthday
            // untouched. Otherwise only the date part before the first space is shown: "1990-05-20
            // 00:00:00" shows "1990-05-20".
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
        // When offline, a snackbar is the only effect and the views keep the cached data.
        if (!NetworkStateReceiver.isConnected()) {
            NetErrorSnackbars.createNetErrorSnackbar();
        } else {
            // On success UserInfoLoaded caches and shows the user.
            // UserInfoError reports only ApiException failures.
            RentApi.getInstance().fetchProfile().compose(self.<User>bindToLifecycle())
                    .subscribe(new UserInfoLoaded(this), new UserInfoError(this));
        }
    }

    /**
     * Every network state change triggers a reload. A change to disconnected only shows the
     * offline snackbar.
     */
    @Override
    public void onNetStateChanged(NetType type) {
        super.onNetStateChanged(type);
        reloadUserInfo();
    }

    @OnClick(R.id.layout_level)
    public void goVipDetails() {
        // The level comes from the displayed text, so it matches the last showUserInfo. The avatar
        // is read from the cached user, which must be present.
        WebActivity.start(getContext(), "http://app.example/rent/front/vipdesc.html?viplevel=" + tvMemberLevel.getText() + "&vipavatar=" + MyApplication.getInstance().getUser().getVipavatar(), "会员等级");
    }

    /**
     * Replaces the whole layout_root with the editor and puts it on the back stack. Pressing back
     * recreates this view, and onResume then fetches the profile again, so the edit shows up.
     */
    @OnClick(R.id.btn_modify_password)
    public void gotoModifyPassword() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_root, UserProfileEditFragment.newInstance("password"));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Without a logged-in session the tap does nothing; otherwise a confirm dialog leads to
     * LogoutConfirmClick.
     */
    @OnClick(R.id.btn_logout)
    public void logout() {
        if (MyApplication.getInstance().isLoggedIn())
            DialogUtil.showMessageDialog(getContext(), "确定退出当前账号吗？", new LogoutConfirmClick(this));
    }

    /**
     * Same swap as gotoModifyPassword, with the "birthday" field key.
     */
    @OnClick(R.id.layout_birth)
    public void modifyBirthDay() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_root, UserProfileEditFragment.newInstance("birthday"));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Same swap, with the "cellphone" field key.
     */
    @OnClick(R.id.layout_cellphone)
    public void modifyCellPhone() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_root, UserProfileEditFragment.newInstance("cellphone"));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Same swap, with the "email" field key.
     */
    @OnClick(R.id.layout_email)
    public void modifyEmail() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_root, UserProfileEditFragment.newInstance("email"));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Same swap, with the "nickname" field key.
     */
    @OnClick(R.id.layout_nickname)
    public void modifyNickName() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_root, UserProfileEditFragment.newInstance("nickname"));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_user_profile_list, container, false);
        // Must run before initToolbar, because showUserInfo writes to the bound views.
        ButterKnife.bind(this, view);
        // Registered on each view creation and unregistered in onDestroyView, so the two stay
        // paired across back-stack round trips.
        wxApi = WXAPIFactory.createWXAPI(MyApplication.getAppContext(), null);
        wxApi.registerApp(WXPayEntryActivity.APP_ID);
        initToolbar();
        // A new auth subscription is made each time the view is created.
        listenWxAuthResponse();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        wxApi.unregisterApp();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logCaller("fragment onresume");
        // Runs on each resume, including the return from an edit screen, so the views show the
        // server's current profile.
        reloadUserInfo();
    }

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
                // Must equal the state checked in WxBindResponseFilter, or the response is
                // dropped and the bind never reaches the server.
                req.state = "wechat_bind";
                Logger.logCaller("wx bind start");
                wxApi.sendReq(req);
            }
            if ("已绑定".equals(tvWxbindstatus.getText()))
                DialogUtil.showMessageDialog(getContext(), "解除微信绑定？", new UnbindWxConfirmClick(this));
        }
    }

    /**
     * Confirm action of the logout dialog. It starts the server logout handled by
     * LogoutSubscriber.
     */
    static class LogoutConfirmClick implements View.OnClickListener {
        final UserProfileListFragment fragment;

        LogoutConfirmClick(UserProfileListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // The logout request runs only after the user confirms. LogoutSubscriber reaches the
            // fragment through this listener.
            RentApi.getInstance().logout().compose(this.fragment.self.<Boolean>bindToLifecycle()).subscribe(new LogoutSubscriber(this));
        }
    }

    /**
     * onNext clears the local session before onCompleted finishes the host activity, because Rx
     * delivers onNext first.
     */
    static class LogoutSubscriber extends Subscriber<Boolean> {
        final LogoutConfirmClick listener;

        LogoutSubscriber(LogoutConfirmClick listener) {
            this.listener = listener;
        }

        @Override
        public void onCompleted() {
            this.listener.fragment.getActivity().finish();
        }

        @Override
        public void onError(Throwable e) {
            Logger.logException("logout", e.getMessage(), e);
            if(!(e instanceof ConnectException) && !(e instanceof UnknownHostException)) {
                ToastUtils.showCenter(this.listener.fragment.getString(R.string.error_server));
            } else {
                ToastUtils.showCenter(this.listener.fragment.getString(R.string.error_network));
            }
        }

        public void onLogoutSuccess(Boolean result) {
            MyApplication.getInstance().logout();
            JPushInterface.clearAllNotifications(MyApplication.getAppContext());
            // Other RxBus subscribers of "rx_event_login_expire" are told that the login has
            // ended.
            RxBus.getInstance().post(new RxEvent("rx_event_login_expire", null));
        }

        @Override
        public void onNext(Boolean result) {
            this.onLogoutSuccess(result);
        }
    }

    /**
     * Confirm action of the unbind dialog. Success goes to UnbindWxSuccess and failure to
     * UnbindWxError.
     */
    static class UnbindWxConfirmClick implements View.OnClickListener {
        final UserProfileListFragment fragment;

        UnbindWxConfirmClick(UserProfileListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            RentApi.getInstance().clearUnionId().compose(this.fragment.self.<Boolean>bindToLifecycle()).subscribe(new UnbindWxSuccess(this), new UnbindWxError(this));
        }
    }

    /**
     * Setting the not-bound text makes the next tap on the bind row start WeChat auth again,
     * without waiting for a profile reload.
     */
    static class UnbindWxSuccess implements Action1<Boolean> {
        final UnbindWxConfirmClick listener;

        UnbindWxSuccess(UnbindWxConfirmClick listener) {
            this.listener = listener;
        }

        public void onUnbindSuccess(Boolean result) {
            this.listener.fragment.tvWxbindstatus.setText("未绑定");
            SnackbarUtils.showLong("已解除绑定");
        }

        @Override
        public void call(Boolean result) {
            this.onUnbindSuccess(result);
        }
    }

    /**
     * Only ApiException shows a toast. Any other failure is only logged, and the status text stays
     * bound.
     */
    static class UnbindWxError implements Action1<Throwable> {
        final UnbindWxConfirmClick listener;

        UnbindWxError(UnbindWxConfirmClick listener) {
            this.listener = listener;
        }

        public void onUnbindError(Throwable e) {
            Logger.logCallerWarn("unbindwx " + e.getMessage());
            if(e instanceof ApiException) {
                ToastUtils.showCenter(this.listener.fragment.getContext().getString(R.string.error_server));
            }

        }

        @Override
        public void call(Throwable e) {
            this.onUnbindError(e);
        }
    }

    /**
     * Setting the bound text makes the next tap offer to unbind.
     */
    static class BindWxSuccess implements Action1<Boolean> {
        final UserProfileListFragment fragment;

        BindWxSuccess(UserProfileListFragment fragment) {
            this.fragment = fragment;
        }

        public void onBindSuccess(Boolean result) {
            this.fragment.tvWxbindstatus.setText("已绑定");
            ToastUtils.showCenter("绑定微信号成功");
        }

        @Override
        public void call(Boolean result) {
            this.onBindSuccess(result);
        }
    }

    /**
     * Uses the same network-versus-server split as LogoutSubscriber's onError. The status text is
     * left unchanged.
     */
    static class BindWxError implements Action1<Throwable> {
        final UserProfileListFragment fragment;

        BindWxError(UserProfileListFragment fragment) {
            this.fragment = fragment;
        }

        public void onBindError(Throwable e) {
            Logger.logCallerWarn(e.getMessage());
            if(!(e instanceof ConnectException) && !(e instanceof UnknownHostException)) {
                ToastUtils.showCenter(this.fragment.getString(R.string.error_server));
            } else {
                ToastUtils.showCenter(this.fragment.getString(R.string.error_network));
            }

        }

        @Override
        public void call(Throwable e) {
            this.onBindError(e);
        }
    }

    /**
     * flatMap calls this for each filtered auth response, so each accepted code makes one
     * updateUnionId request.
     */
    static class BindWxByCode implements Func1<SendAuth.Resp, Observable<Boolean>> {
        final UserProfileListFragment fragment;

        BindWxByCode(UserProfileListFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Passes the auth code from the WeChat response to the server, which performs the bind. The
         * result reaches BindWxSuccess or BindWxError.
         */
        public Observable<Boolean> bindWxByCode(SendAuth.Resp resp) {
            return RentApi.getInstance().updateUnionId(resp.code);//调后台绑定微信
        }

        @Override
        public Observable<Boolean> call(SendAuth.Resp resp) {
            return this.bindWxByCode(resp);
        }
    }

    /**
     * Every auth response is logged. Responses with any other state return false and stay out of
     * this chain only, so other RxBus subscribers still receive them.
     */
    static class WxBindResponseFilter implements Func1<SendAuth.Resp, Boolean> {
        final UserProfileListFragment fragment;

        WxBindResponseFilter(UserProfileListFragment fragment) {
            this.fragment = fragment;
        }

        public Boolean filterWxBindResponse(SendAuth.Resp resp) {
            Logger.logCaller("微信回调:" + resp.state + "-" + resp.code);
            return "wechat_bind".equals(resp.state);
        }

        @Override
        public Boolean call(SendAuth.Resp resp) {
            return this.filterWxBindResponse(resp);
        }
    }

    /**
     * The user is cached first because showUserInfo reads from MyApplication rather than from this
     * argument.
     */
    static class UserInfoLoaded implements Action1<User> {
        final UserProfileListFragment fragment;

        UserInfoLoaded(UserProfileListFragment fragment) {
            this.fragment = fragment;
        }

        public void onUserInfoLoaded(User user) {
            MyApplication.getInstance().setUser(user);
            this.fragment.showUserInfo();
        }

        @Override
        public void call(User user) {
            this.onUserInfoLoaded(user);
        }
    }

    /**
     * Other failures, such as connection errors, leave the views on the cached data and show
     * nothing.
     */
    static class UserInfoError implements Action1<Throwable> {
        final UserProfileListFragment fragment;

        UserInfoError(UserProfileListFragment fragment) {
            this.fragment = fragment;
        }

        public void onUserInfoError(Throwable e) {
            if(e instanceof ApiException) {
                ToastUtils.showCenter(this.fragment.getString(R.string.error_server));
            }

        }

        @Override
        public void call(Throwable e) {
            this.onUserInfoError(e);
        }
    }
}
