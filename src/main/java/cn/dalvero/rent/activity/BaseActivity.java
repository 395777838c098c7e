/*
 * Base class for the app's activities. It publishes each lifecycle step to a BehaviorSubject,
 * which bindToLifecycle turns into a transformer for Rx requests. On API 19 and up it makes the
 * status bar translucent and tints it. In onCreate it registers the activity with AppManager and
 * NetworkStateReceiver, and onDestroy undoes both. Subclasses override onNetStateChanged to react
 * to network changes, since the default does nothing.
 */
package cn.dalvero.rent.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.dalvero.rent.AppManager;
import cn.dalvero.rent.R;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkStateReceiver;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 应用程序Activity的基类
 */
public abstract class BaseActivity extends AutoLayoutActivity {

    /**
     * Uses the runtime class, so an instance of a subclass yields the subclass's full name.
     */
    protected final String className=getClass().getName();

    /**
     * A BehaviorSubject replays its latest event, so a stream bound partway through the lifecycle
     * still knows the current stage.
     */
    private final rx.subjects.BehaviorSubject<ActivityEvent> lifecycleSubject= rx.subjects.BehaviorSubject.create();

    /**
     * 获取rx绑定的Lifecycle
     */
    public final <T> LifecycleTransformer<T> bindToLifecycle(){
        // RxLifecycle ends the stream at the opposite event: a stream bound after RESUME stops at
        // PAUSE, after START at STOP, and after CREATE at DESTROY.
        return RxLifecycle.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lifecycleSubject.onNext(ActivityEvent.CREATE);

        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
            SystemBarTintManager tintManager=new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
        }
        AppManager.getInstance().addActivity(this);

        // Pairs with unregisterObserver in onDestroy. Every subclass gets network callbacks
        // through onNetStateChanged.
        NetworkStateReceiver.registerObserver(this);
    }

    /**
     * 使状态栏透明
     */
    private void setTranslucentStatus(boolean on){
        Window win=getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits=WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on){
            // OR sets the translucent-status bit and AND with its complement clears it, which
            // leaves the other window flags unchanged.
            winParams.flags |=bits;
        }else {
            winParams.flags &=~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 网络状态改变回调方法
     */
    public void onNetStateChanged(NetType currentNetType) {

    }

    @Override
    protected void onDestroy() {
        // Teardown events are emitted before the super call and setup events after it. Bound
        // streams therefore end before the activity is torn down and start only once it is set up.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();

        NetworkStateReceiver.unregisterObserver(this);

        AppManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }
}
