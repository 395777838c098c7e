/*
 * Shows the signed-in user's profile summary on a tab page and routes taps on its rows to other
 * screens. On view creation it binds views, draws the cached user from MyApplication or a
 * signed-out header, and listens on RxBus for a login-expire event that resets the header.
 * loadUser refreshes the user from RentApi on resume, on becoming visible and on network change,
 * storing the result in MyApplication before drawing it with showUser. Every goto method and
 * shareTofriend first checks login and sends signed-out users to goLoginOrUserProfile instead.
 */
package cn.dalvero.rent.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import cn.dalvero.rent.activity.AuthActivity;
import cn.dalvero.rent.activity.CouponActivity;
import cn.dalvero.rent.activity.DepositActivity;
import cn.dalvero.rent.activity.FavoriteActivity;
import cn.dalvero.rent.activity.IntegralActivity;
import cn.dalvero.rent.activity.LoginActivity;
import cn.dalvero.rent.activity.MsgCenterActivity;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.activity.UserProfileActivity;
import cn.dalvero.rent.activity.WebActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.RxEvent;
import cn.dalvero.rent.model.User;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;

import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The bound fields are package-private so the binder in the same package can assign them.
 */
public class MainMeFragment extends BaseFragment {

    @Bind(R.id.img_user)    ImageView imgUser;
    @Bind(R.id.tv_username) TextView tvUsername;
    @Bind(R.id.tv_userphone)TextView tvUserphone;
    @Bind(R.id.tv_coupon_num)TextView tvCouponNum;
    @Bind(R.id.tv_integral) TextView tvIntegral;
    @Bind(R.id.tv_deposit)  TextView tvDeposit;

    @Bind(R.id.img_auth_status)ImageView imgAuthStatus;
    @Bind(R.id.tv_auth_status) TextView tvAuthStatus;
    @Bind(R.id.bg_me_header)   ImageView imgBgMeHeader;

    /**
     * True only between onCreateView and onDestroyView; setUserVisibleHint uses it so a hint that
     * arrives before the views are bound does not trigger loadUser.
     */
    private boolean viewCreated = false;


    /**
     * There are three outcomes. With no network it shows the net-error snackbar and leaves the
     * header as it is. With a network but no login it draws the signed-out header without a
     * request. With a network and a login it fetches the profile.
     */
    private void loadUser(){
        if(NetworkUtil.isNetworkAvailable(getContext())) {
            Logger.logDebug(className, "getuser start");
            if (MyApplication.getInstance().isLoggedIn()) {
                RentApi.getInstance().fetchProfile()
                        .compose(bindToLifecycle())
                        .subscribe(new Subscriber<User>() {
                            @Override
                            public void onCompleted() {
                            }

                            // A failed fetch leaves the header showing whatever it showed before.
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(User user) {
                                // The cache is updated before drawing, so the next onCreateView
                                // shows this user before any new fetch returns.
                                MyApplication.getInstance().setUser(user);
                                showUser(user);
                            }
                        });
            } else {
                showUser(null);
            }
        } else {
            NetErrorSnackbars.createNetErrorSnackbar();
        }
    }

    /**
     * null draws the signed-out header: the tap-to-login label, empty counters, a hidden auth icon
     * and the default avatar. A non-null user fills every field. All fields must be bound, so this
     * only works while the view exists.
     */
    private void showUser(User user) {
        if (user == null) {
            tvUsername.setText("点击登录");
            tvUserphone.setText("");
            tvDeposit.setText("");
            tvIntegral.setText("");
            tvCouponNum.setText("");
            imgAuthStatus.setVisibility(View.GONE);
            tvAuthStatus.setText("");
            Picasso.with(getContext())
                    .load(R.drawable.avatar)
                    .fit()
                    .into(imgUser);
        } else {
            if (TextUtils.isEmpty(user.getName())) {
                tvUsername.setText("未实名认证");
            } else {
                tvUsername.setText(user.getName());
            }
            // Prefixing an empty string passes a String to setText. A bare int would go to the
            // setText overload that treats it as a resource id.
            tvUserphone.setText("" + user.getCellphone());
            // The cast drops the fraction, so a deposit of 99.5 shows as 99.
            tvDeposit.setText("" + (int)user.getDeposit());
            tvIntegral.setText("" + user.getIntegralremain());
            tvCouponNum.setText("" + user.getCoupons());
            // Verification state of either channel (identity: status, student/teacher: verification)
            String status = user.getStatus(), verification = user.getVerification();
            // A match in either field is enough, and the checks run in a fixed order of passed,
            // pending, rejected. For example, status 待审核 with verification 已通过 is shown as passed,
            // with the icon visible.
            boolean passed = "已通过".equals(status) || "已通过".equals(verification);
            imgAuthStatus.setVisibility(passed ? View.VISIBLE : View.GONE);
            if (passed) {
                tvAuthStatus.setText("已认证");
            } else if ("待审核".equals(status) || "待审核".equals(verification)) {
                tvAuthStatus.setText("审核中");
            } else if ("未通过".equals(status) || "未通过".equals(verification)) {
                tvAuthStatus.setText("未通过");
            } else {
                tvAuthStatus.setText("未认证");
            }
            // An empty or null avatar URL loads the bundled default. A URL that fails to load
            // shows the error drawable instead.
            if(TextUtils.isEmpty(user.getVipavatar())) {
                Picasso.with(getContext())
                        .load(R.drawable.avatar)
                        .fit()
                        .into(imgUser);
            }else{
                Picasso.with(getContext())
                        .load(user.getVipavatar())
                        .fit()
                        .error(R.drawable.ic_imgload_err)
                        .fit()
                        .into(imgUser);
            }
        }
    }

    /**
     * Reloads on every network change, including a loss; with no network loadUser only shows the
     * snackbar.
     */
    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        loadUser();
    }

    /**
     * The header, avatar, name and phone all lead here. Every other click handler also falls back
     * to this when signed out, which in that state always opens login.
     */
    @OnClick({R.id.layout_header, R.id.img_user, R.id.tv_username,R.id.tv_userphone})
    public void goLoginOrUserProfile(){
        startActivity((MyApplication.getInstance().isLoggedIn()) ?
                new Intent(getContext(), UserProfileActivity.class):
                new Intent(getContext(), LoginActivity.class));
    }

    @OnClick(R.id.layout_coupon)
    void gotoCoupon(){
        // The same login guard opens each handler below, so a signed-out tap on any row lands on
        // the login screen.
        if(!MyApplication.getInstance().isLoggedIn()){
            goLoginOrUserProfile();
            return;
        }
        startActivity(new Intent(getContext(), CouponActivity.class));
    }

    @OnClick(R.id.layout_deposit)
    void gotoDeposit(){
        if(!MyApplication.getInstance().isLoggedIn()){
            goLoginOrUserProfile();
            return;
        }
        startActivity(new Intent(getContext(), DepositActivity.class));
    }

    @OnClick(R.id.layout_favorite)
    public void gotoFavorite(){
        if(!MyApplication.getInstance().isLoggedIn()){
            goLoginOrUserProfile();
            return;
        }
        startActivity(new Intent(getContext(), FavoriteActivity.class));
    }

    @OnClick(R.id.layout_integral)
    void gotoIntegral(){
        if(!MyApplication.getInstance().isLoggedIn()){
            goLoginOrUserProfile();
            return;
        }
        startActivity(new Intent(getContext(), IntegralActivity.class));
    }

    @OnClick(R.id.layout_msg_center)
    void gotoMsgCenter(){
        if(!MyApplication.getInstance().isLoggedIn()){
            goLoginOrUserProfile();
            return;
        }
        startActivity(new Intent(getContext(), MsgCenterActivity.class));
    }

    @OnClick(R.id.layout_my_order)
    public void gotoOrder(){
        if(!MyApplication.getInstance().isLoggedIn()){
            goLoginOrUserProfile();
            return;
        }
        startActivity(new Intent(getContext(), OrderActivity.class));
    }

    @OnClick(R.id.layout_auth)
    void gotoUploadAuthInfo(){
        if(!MyApplication.getInstance().isLoggedIn()){
            goLoginOrUserProfile();
            return;
        }
        AuthActivity.start(getContext(), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_main_me, container, false);
        // Binding must come before the Picasso and showUser calls below, since they write to the
        // bound fields.
        ButterKnife.bind(MainMeFragment.this, view);
        viewCreated = true;
        Picasso.with(getContext())
                .load(R.drawable.me_back)
                .fit()
                .into(imgBgMeHeader);
        // Draws the cached user first, so the header has content before the fetch started in
        // onResume returns.
        if(MyApplication.getInstance().isLoggedIn()) {
            showUser(MyApplication.getInstance().getUser());
        } else {
            showUser(null);
        }

        // Reset the header when the login session expires
        RxBus.getInstance().observe(RxEvent.class)
                .compose(bindToLifecycle())
                .filter(new Func1<RxEvent, Boolean>() {
                    @Override
                    public Boolean call(RxEvent rxe) {
                        // The literal is the receiver of equals, so an event with a null type is
                        // filtered out rather than throwing.
                        return ("rx_event_login_expire".equals(rxe.getType()));
                    }
                })
                .subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent rxe) {
                        showUser(null);
                    }
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbind, so a later visibility hint does not call loadUser against nulled
        // fields.
        viewCreated = false;
        ButterKnife.unbind(MainMeFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes each time the fragment resumes, for example after returning from the login or
        // profile screen, so changes made there appear.
        loadUser();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Both conditions are needed: a visible hint alone can come before onCreateView has bound
        // the views.
        if(isVisible && viewCreated) {
            loadUser();
        }
    }

    @OnClick(R.id.layout_invite_friend)
    public void shareTofriend() {
        if(!MyApplication.getInstance().isLoggedIn()){
            goLoginOrUserProfile();
            return;
        }
        WebActivity.start(
                getContext(),
                "http://invite.example/rent/front/android4inviteuser.html",
                "邀请好友");
    }

}
