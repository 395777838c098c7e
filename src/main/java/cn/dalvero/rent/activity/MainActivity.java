/*
 * Hosts the app's three main tabs in a pager that a radio group drives. On creation it loads the
 * help phone number, checks for a newer app version, opens any screen named by a push message in
 * the launch intent, and asks for location permission. Once permission is granted, a repeating
 * location client reports fixes to onLocationChanged, which posts them on RxBus and stores the
 * city and coordinates in MyApplication. A network change reloads the initial data and is
 * forwarded to every tab fragment. start() brings an existing instance forward, and onNewIntent
 * switches to the requested tab.
 */
package cn.dalvero.rent.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.dalvero.rent.AppManager;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.FragmentPagerListAdapter;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.fragment.MainHomeFragment;
import cn.dalvero.rent.fragment.MainMeFragment;
import cn.dalvero.rent.fragment.MainNearFragment;
import cn.dalvero.rent.model.AppVersion;
import cn.dalvero.rent.model.Message;
import cn.dalvero.rent.service.ApkDownloadService;
import cn.dalvero.rent.util.ApkInstaller;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.SnackbarUtils;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.widget.NoScrollViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * <p>主页MainActivity，控制三个fragment的切换</p>
 * <p>请使用{@link #start(Context, int)}启动默认的主页</p>
 */
public class MainActivity extends BaseActivity implements AMapLocationListener {

    /**
     * The pager shows the fragments list in order home, near, me. This field and the views below
     * are filled by ButterKnife.bind in onCreate.
     */
    @Bind(R.id.view_pager)
    public NoScrollViewPager viewPager;
    @Bind(R.id.radio_home)
    public RadioButton radioHome;
    @Bind(R.id.radio_near)
    public RadioButton radioNear;
    @Bind(R.id.radio_me)
    public RadioButton radioMe;
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;

    /**
     * Created only by startLocation after location permission is granted; otherwise it stays null,
     * which onDestroy checks.
     */
    private AMapLocationClient locationClient;
    /**
     * Tab fragments in pager order; indexes 0, 1 and 2 match radioHome, radioNear, radioMe and the
     * checkwhich extra.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Set when a version prompt is shown and never cleared here, so later version results, such as
     * those after a network change, do not open a second dialog.
     */
    AlertDialog updateDialog;//版本更新对话框

    /**
     * 启动默认的主页面
     *
     * @param context 上下文
     * @param index   0:主页 1：附近站点 2：个人中心
     */
    public static void start(Context context, int index) {
        // A null context starts nothing.
        if (context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and closes the
            // screens above it. The intent goes to onNewIntent instead of a new instance, and that
            // is where checkwhich picks the tab.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("checkwhich", index);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initViewPager, which uses the bound views.
        ButterKnife.bind(this);
        initViewPager();
        loadInitialData();
        // handleLaunchMessage may open another screen on top of this one; a screen recreated from
        // saved state has handled it already. Location permission is still requested afterwards.
        if (savedInstanceState == null) {
            handleLaunchMessage();
        }
        requestLocationPermission();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra defaults to tab 0; a value outside 0..2 is still passed to
        // setCurrentItem but checks no radio button.
        int checkwhich = intent.getIntExtra("checkwhich", 0);
        viewPager.setCurrentItem(checkwhich);
        switch (checkwhich) {
            case 0:
                // Checking a button also fires the group listener, which selects the same page
                // again.
                radioHome.setChecked(true);
                break;
            case 1:
                radioNear.setChecked(true);
                break;
            case 2:
                radioMe.setChecked(true);
                break;
        }
    }

    //处理未启动时程序入口带来的一些信息（推送）
    private void handleLaunchMessage() {
        // The bundle is present only when the launch intent carries launchBundle. Its JPush extra
        // is a JSON string that is parsed into a Message, and the message title chooses the screen
        // to open.
        Bundle extras = getIntent().getBundleExtra("launchBundle");
        if (extras != null) {
            Logger.logCaller("处理启动mainactivity带入的消息");
            String content = extras.getString(JPushInterface.EXTRA_EXTRA);
            if (!TextUtils.isEmpty(content)) {
                // A title that matches none of the cases below opens nothing.
                Message msg = new Gson().fromJson(content, Message.class);
                if (msg != null && !TextUtils.isEmpty(msg.getTitle())) {
                    //需要区分是哪些消息
                    switch (msg.getTitle()) {
                        case "订单提醒":
                            OrderActivity.startDetails(this, msg.getAttach(), msg.getAction() + "：" + msg.getContent());
                            break;
                        //积分
                        case "积分提醒":
                            IntegralActivity.start(this, msg.getAction() + "：" + msg.getContent());
                            break;
                        //优惠券
                        case "优惠券提醒":
                            startActivity(new Intent(this,CouponActivity.class));
                            break;
                        //实名制
                        case "身份验证提醒":
                            AuthActivity.start(this, "");
                            break;
                        case "师生验证提醒":
                            AuthActivity.start(this, "");
                            break;
                        //会员
                        case "会员提醒":
                            // attach is expected as two dash-separated parts, level then avatar.
                            // For example "3-abc" gives viplevel=3 and vipavatar=abc, "3-" an
                            // empty avatar; without the two parts no page opens.
                            String attach = msg.getAttach();
                            // A limit of -1 keeps trailing empty strings. With the default limit,
                            // "3-" would split into one element and no page would open.
                            String[] split = attach == null ? new String[0] : attach.split("-", -1);
                            if (split.length < 2) {
                                break;
                            }
                            // Only the first two parts are used, so an attach of "3-abc-x" gives
                            // viplevel=3 and vipavatar=abc.
                            String url = "http://service.example/rent/front/vipdesc.html?viplevel=" + split[0]+"&vipavatar="+split[1];
                            WebActivity.start(this, url, "会员等级");
                            break;
                    }
                }
            }
        }
    }

    /**
     * Runs on create and again on every network change. bindToLifecycle unsubscribes both requests
     * as the activity's lifecycle ends, so results that arrive late are not delivered.
     */
    private void loadInitialData() {
        RentApi.getInstance()
                .fetchHelpPhone()
                .compose(bindToLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // The number is stored on the application object, not on this activity.
                        MyApplication.getInstance().setHelpNum(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // A failure is only logged, and any previously stored number stays.
                        Logger.logCallerWarn(error.getMessage());
                    }
                });
        RentApi.getInstance()
                .fetchMaxAppVersion()
                .compose(bindToLifecycle())
                .filter(new Func1<AppVersion, Boolean>() {
                    @Override
                    public Boolean call(AppVersion appVersion) {
                        // A null version is dropped here so that the comparison below never
                        // dereferences it.
                        return appVersion != null;
                    }
                })
                .subscribe(new Action1<AppVersion>() {
                    @Override
                    public void call(AppVersion appVersion) {
                        // Compares the installed version code with the server's: installed 5 and
                        // server 6 prompts for an update, while 6 and 6 does not.
                        int code = ApkInstaller.getVersionCode(MyApplication.getInstance().getPackageName());
                        if (code < appVersion.getCode() && updateDialog == null) {
                            //新版本检测到需要更新
                            updateDialog = DialogUtil.showMessageDialog(MainActivity.this, "检测到新版本是否更新?", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SnackbarUtils.showShort("正在下载中...");
                                    ApkDownloadService.launch(MainActivity.this);
                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        //忽略错误
                    }
                });
    }

    private void requestLocationPermission() {
        Logger.logCaller("checklocation permissions");
        // RxPermissions emits one combined result, which is true only when both fine and coarse
        // location are granted.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Logger.logCaller("定位权限是否同意:" + aBoolean);
                        if (aBoolean) {
                            // Each grant creates a new location client; this request runs once per
                            // onCreate.
                            startLocation();
                        } else {
                            //请开启定位权限
                            ToastUtils.showCenter("请开启定位权限");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(className, throwable.getMessage());
                    }
                });
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new MainHomeFragment());
        fragments.add(new MainNearFragment());
        fragments.add(new MainMeFragment());
        FragmentPagerListAdapter adapter = new FragmentPagerListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps both non-visible tabs alive, so all three fragments keep their views
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        // Checked before the listener is attached, so this initial check does not go through it.
        radioHome.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_home:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.radio_near:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.radio_me:
                        viewPager.setCurrentItem(2);
                        break;
                }
                // Re-checks the button for the page that is now current, so the group and the
                // pager stay in agreement.
                syncRadioChecked();
            }
        });
    }

    /**
     * Checks the radio button that matches the pager's current page; a page outside 0..2 changes
     * nothing.
     */
    final void syncRadioChecked() {
        switch (viewPager.getCurrentItem()) {
            case 0:
                radioHome.setChecked(true);
                break;
            case 1:
                radioNear.setChecked(true);
                break;
            case 2:
                radioMe.setChecked(true);
                break;
        }
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        //网络状态重新加载初始数据
        loadInitialData();
        // Every tab fragment is cast to BaseFragment, so each entry added in initViewPager must be
        // one.
        for (int i = 0, ii = fragments.size(); i < ii; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                ((BaseFragment) fragment).onNetStateChanged(netType);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键的时候，询问是否关闭app
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // Consumes the first press of back and shows a confirmation, and the app exits only
            // through exitApp when the user confirms. Repeats of a held key fall through to the
            // default handling.
            DialogUtil.showMessageDialog(this, getString(R.string.exitmessage), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppManager.getInstance().exitApp();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // The client gets the application context, not this activity.
        locationClient = new AMapLocationClient(MyApplication.getAppContext());
        //初始化定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // Continuous mode: a high-accuracy fix with address lookup every 2000 ms, with mock
        // locations disallowed. Updates keep arriving until onDestroy stops the client.
        option.setOnceLocation(false);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setInterval(2000);
        //设置定位参数
        locationClient.setLocationOption(option);

        // 设置定位监听
        locationClient.setLocationListener(this);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a client that startLocation created needs stopping; without the permission it stays
        // null.
        if (null != locationClient) {
            // 停止定位并销毁定位客户端
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 marks a successful fix; failed fixes are ignored, and the last
            // stored city and location stay.
            if (aMapLocation.getErrorCode() == 0) {
                // Subscribers on RxBus receive each successful fix, and the city and coordinates
                // are also kept in MyApplication for later reads.
                RxBus.getInstance().post(aMapLocation);
                MyApplication.getInstance().setCity(aMapLocation.getCity());
                LatLng location = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                MyApplication.getInstance().setLocation(location);
            }
        }
    }

}
