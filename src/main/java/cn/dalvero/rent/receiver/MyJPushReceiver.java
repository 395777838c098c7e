/*
 * Receives JPush broadcasts and routes each one by its action: custom messages, arriving
 * notifications and tapped notifications. A custom message whose text is the token alert logs the
 * user out when the pushed token differs from the stored one. The banner alert only posts an RxBus
 * event. Any other custom message, and every arriving notification, has its JSON extra parsed into
 * a Message, stored as a row in the server_notification table, and may post a data-changed event.
 * A tapped notification has its title mapped to a target page, which opens in one of three ways
 * depending on whether the app process and MainActivity exist; one second later the stored row is
 * marked read. The open helpers, the session in MyApplication and the activity tracking in
 * AppManager are the state these paths share.
 */
package cn.dalvero.rent.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.dalvero.rent.AppManager;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.activity.AuthActivity;
import cn.dalvero.rent.activity.CouponActivity;
import cn.dalvero.rent.activity.IntegralActivity;
import cn.dalvero.rent.activity.LoginActivity;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.activity.WebActivity;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.db.DatabaseManager;
import cn.dalvero.rent.model.Message;
import cn.dalvero.rent.model.RxEvent;
import cn.dalvero.rent.util.AppUtil;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.Logger;

import com.google.gson.Gson;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 继承BroadcastReceiver，在收到信息时做出各种处理
 */
public class MyJPushReceiver extends BroadcastReceiver {

    /**
     * Opens the coupon page only when AppManager reports a current activity; otherwise nothing
     * happens. A visible CouponActivity is finished first, so the page comes up as a new instance
     * instead of the old one staying on top.
     */
    private void openCouponActivity(Context context) {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (activity != null) {
            if (activity instanceof CouponActivity) {
                activity.finish();
            }
            Intent i = new Intent(context, CouponActivity.class);
            // The receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * Same pattern as openCouponActivity, but also passes the text under "Msg". Callers build that
     * text as action, a full-width colon, then content.
     */
    private void openIntegralActivity(Context context, String msg) {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (activity != null) {
            if (activity instanceof IntegralActivity) {
                activity.finish();
            }
            Intent i = new Intent(context, IntegralActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("Msg", msg);
            context.startActivity(i);
        }
    }

    /**
     * Same pattern, passing the order code, the text, and "fragment" fixed at 1, which
     * OrderActivity reads to choose its starting page.
     */
    private void openOrderActivity(Context context, String code, String msg) {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (activity != null) {
            if (activity instanceof OrderActivity) {
                activity.finish();
            }
            Intent i = new Intent(context, OrderActivity.class);
            i.putExtra("OrderCode", code);
            i.putExtra("Msg", msg);
            i.putExtra("fragment", 1);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * 处理自定义消息
     */
    private void handleMessage(Bundle bundle, final Context context) {
        // The message text itself is the switch key. Any structured payload travels separately in
        // EXTRA_EXTRA.
        String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        if (!TextUtils.isEmpty(msg)) {
            switch (msg) {
                case "令牌失效提醒":
                    try {
                        // An empty or non-JSON extra makes the JSONObject constructor throw
                        // JSONException. A missing "token" key makes get throw as well. The empty
                        // catch swallows both cases, so such a message changes nothing.
                        JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, ""));
                        if (MyApplication.getInstance().isLoggedIn()) {
                            if (jsonObject.get("token") != null) {
                                // A token alert carrying the current token is ignored. Only a
                                // different token, meaning a newer login elsewhere, ends this
                                // session.
                                if (!jsonObject.get("token").toString().equals(MyApplication.getInstance().getToken())) {
                                    // Order matters here: the session is cleared and listeners are
                                    // told before the other screens close. The dialog is then
                                    // shown on MainActivity, the only tracked activity kept by
                                    // finishAllExceptMain.
                                    MyApplication.getInstance().logout();
                                    JPushInterface.clearAllNotifications(MyApplication.getAppContext());
                                    RxBus.getInstance().post(new RxEvent("rx_event_login_expire", null));
                                    AppManager.getInstance().finishAllExceptMain();
                                    DialogUtil.showMessageDialog(AppManager.getInstance().getActivity(MainActivity.class), "您的账号在别处登录，重新登陆？", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                    break;
                case "广告更新提醒":
                    // 对于banner，通知有所变化
                    RxBus.getInstance().post(new RxEvent("rx_event_banner_changed", null));
                    break;
                default:
                    // A default message with no extra is dropped without being stored.
                    if (!bundle.getString(JPushInterface.EXTRA_EXTRA, "").isEmpty()) {
                        Gson gson = new Gson();
                        Message message = gson.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), Message.class);
                        if (message != null && !TextUtils.isEmpty(message.getTitle())) {
                            BriteDatabase database = DatabaseManager.getInstance().getDatabase();
                            // For these three titles, the old rows are deleted before the insert.
                            // Each of them therefore keeps only the newest row in the table.
                            if (message.getTitle().equals("会员提醒") || message.getTitle().equals("身份验证提醒") || message.getTitle().equals("师生验证提醒")) {
                                database.delete("server_notification", "title = ?", message.getTitle());
                            }
                            String createtime = message.getCreatetime();
                            // With no logged-in user, the row is stored with an empty user code.
                            String userCode = MyApplication.getInstance().getUser() != null ? MyApplication.getInstance().getUser().getCode() : "";
                            // The row copies the payload's read flag, title, action, content,
                            // createtime and attach, and adds the local user code.
                            ContentValues newMessage = new Message.Builder().read(message.isRead()).title(message.getTitle()).action(message.getAction()).content(message.getContent()).createtime(createtime).usercode(userCode).attach(message.getAttach()).build();
                            database.insert("server_notification", newMessage);
                            // Only the order title raises an event here. Other titles are stored
                            // silently.
                            if ("订单提醒".equals(message.getTitle())) {
                                // 订单信息更新
                                RxBus.getInstance().post(new RxEvent("rx_event_order_data_changed", null));
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void openAuthActivity(Context context) {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (activity != null) {
            if (activity instanceof AuthActivity) {
                activity.finish();
            }
            Intent i = new Intent(context, AuthActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * 通知接收,将消息入库并发送数据变化事件
     */
    private void handleNotificationReceived(Bundle bundle, Context context) {
        // Mirrors the storage path of handleMessage's default case. An empty extra or a payload
        // without a title stores nothing and posts nothing.
        if (!bundle.getString(JPushInterface.EXTRA_EXTRA, "").isEmpty()) {
            Gson gson = new Gson();
            Message message = gson.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), Message.class);
            BriteDatabase database = DatabaseManager.getInstance().getDatabase();
            if (message != null && !TextUtils.isEmpty(message.getTitle())) {
                // 去重,删除Title 为 身份验证提醒|会员提醒|师生验证提醒 的旧通知
                if (message.getTitle().equals("会员提醒") || message.getTitle().equals("身份验证提醒") || message.getTitle().equals("师生验证提醒")) {
                    database.delete("server_notification", "title = ?", message.getTitle());
                }
                String createtime = message.getCreatetime();
                String userCode = MyApplication.getInstance().getUser() != null ? MyApplication.getInstance().getUser().getCode() : "";
                ContentValues newMessage = new Message.Builder().read(message.isRead()).title(message.getTitle()).action(message.getAction()).content(message.getContent()).createtime(createtime).usercode(userCode).attach(message.getAttach()).build();
                database.insert("server_notification", newMessage);
                String title = message.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // An order notification posts the order event only when its action is
                    // non-empty. Every other title, including the three de-duplicated ones, posts
                    // the user data event.
                    switch (title) {
                        case "订单提醒":
                            if (!TextUtils.isEmpty(message.getAction())) {
                                // 订单信息更新
                                RxBus.getInstance().post(new RxEvent("rx_event_order_data_changed", null));
                            }
                            break;
                        default:
                            // 个人信息更新
                            RxBus.getInstance().post(new RxEvent("rx_event_user_data_changed", null));
                            break;
                    }
                }
            }
        }
    }

    /**
     * 只有在用户点击消息的时候才会有事件发生,主要目的就是为各种类型的通知指定各种去处
     */
    private void handleNotificationOpened(Bundle bundle, final Context context) {
        // Stays -1 when the title matches none of the known alerts. In both routing switches, -1
        // falls to default and opens nothing.
        int target = -1;
        Logger.logCaller("handleclick");
        if (!bundle.getString(JPushInterface.EXTRA_EXTRA, "").isEmpty()) {
            Gson gson = new Gson();
            final Message message = gson.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), Message.class);
            if (message != null && !TextUtils.isEmpty(message.getTitle())) {
                // Splits into three cases. If the process is running without MainActivity, a
                // two-activity stack is built. If MainActivity is already tracked, the open
                // helpers are reused. If the process is not running, the launcher activity is
                // started instead.
                if (AppUtil.isAppAlive(context, "cn.dalvero.rent")) {
                    Logger.logCaller("rent-app alive");
                    // A live process with no tracked MainActivity means there is no screen to
                    // return to. The target must therefore be stacked on a fresh MainActivity.
                    if (AppManager.getInstance().getActivity(MainActivity.class) == null) {
                        Logger.logCaller("栈空");
                        // 先启动MainActivity,再进入对应页面
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Title to target: order 0, coupon 1, points 2, identity verification 3,
                        // teacher-student verification 4, membership 5. For example, "积分提醒" gives
                        // 2 and opens IntegralActivity with "action：content" as Msg.
                        switch (message.getTitle()) {
                            case "优惠券提醒":
                                target = 1;
                                break;
                            case "身份验证提醒":
                                target = 3;
                                break;
                            case "会员提醒":
                                target = 5;
                                break;
                            case "师生验证提醒":
                                target = 4;
                                break;
                            case "积分提醒":
                                target = 2;
                                break;
                            case "订单提醒":
                                target = 0;
                                break;
                            default:
                                break;
                        }
                        Intent startIntent;
                        switch (target) {
                            case 0:
                                startIntent = new Intent(context, OrderActivity.class);
                                startIntent.putExtra("OrderCode", message.getAttach());
                                // With action "已支付" and content "订单完成", Msg becomes "已支付：订单完成". A
                                // null action or content appears as the text "null".
                                startIntent.putExtra("Msg", message.getAction() + "：" + message.getContent());
                                startIntent.putExtra("fragment", 1);
                                break;
                            case 1:
                                startIntent = new Intent(context, CouponActivity.class);
                                break;
                            case 2:
                                startIntent = new Intent(context, IntegralActivity.class);
                                startIntent.putExtra("Msg", message.getAction() + "：" + message.getContent());
                                break;
                            case 3:
                                startIntent = new Intent(context, AuthActivity.class);
                                break;
                            // Both verification titles lead to the same AuthActivity, with no
                            // extras.
                            case 4:
                                startIntent = new Intent(context, AuthActivity.class);
                                break;
                            case 5:
                                // The attach field is read as "level-avatar", split on "-". For
                                // example, "2-abc" gives viplevel=2&vipavatar=abc, "2-" an empty
                                // avatar; without the two parts no page opens.
                                String[] s = message.getAttach() == null ? new String[0] : message.getAttach().split("-", -1);
                                if (s.length < 2) {
                                    startIntent = null;
                                    break;
                                }
                                startIntent = new Intent(context, WebActivity.class);
                                startIntent.putExtra("url", "http://app.example/rent/front/vipdesc.html?viplevel=" + s[0] + "&vipavatar=" + s[1]);
                                startIntent.putExtra("title", "会员等级");
                                break;
                            default:
                                startIntent = null;
                                break;
                        }
                        // The method returns here for an unmatched title or a membership attach
                        // without two parts. It therefore skips the delayed read marking below,
                        // and the row stays unread.
                        if (startIntent == null) {
                            Logger.logCallerWarn("title not match");
                            return;
                        }
                        // Passing both intents builds a back stack. MainActivity sits beneath the
                        // target, so pressing back returns to the main screen instead of leaving
                        // the app.
                        context.startActivities(new Intent[]{mainIntent, startIntent});
                    } else {
                        Logger.logCaller("栈不为空");
                        // Same title-to-target mapping as the branch above. Here each target is
                        // opened through the helpers, which finish a same-type current activity
                        // first.
                        switch (message.getTitle()) {
                            case "优惠券提醒":
                                target = 1;
                                break;
                            case "身份验证提醒":
                                target = 3;
                                break;
                            case "会员提醒":
                                target = 5;
                                break;
                            case "师生验证提醒":
                                target = 4;
                                break;
                            case "积分提醒":
                                target = 2;
                                break;
                            case "订单提醒":
                                target = 0;
                                break;
                            default:
                                break;
                        }
                        switch (target) {
                            case 0:
                                openOrderActivity(context, message.getAttach(), message.getAction() + "：" + message.getContent());
                                break;
                            case 1:
                                openCouponActivity(context);
                                break;
                            case 2:
                                openIntegralActivity(context, message.getAction() + "：" + message.getContent());
                                break;
                            case 3:
                                openAuthActivity(context);
                                break;
                            case 4:
                                openAuthActivity(context);
                                break;
                            case 5:
                                // Same level-avatar split as in the branch above. If it yields
                                // fewer than two parts, the break leaves without opening anything,
                                // but the read marking still runs.
                                String[] s = message.getAttach() == null ? new String[0] : message.getAttach().split("-", -1);
                                if (s.length < 2) {
                                    break;
                                }
                                WebActivity.start(context, "http://app.example/rent/front/vipdesc.html?viplevel=" + s[0] + "&vipavatar=" + s[1], "会员等级");
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    Logger.logCaller("rent-app thread dead");
                    // app 后台进程不存在
                    Intent startIntent = context.getPackageManager().getLaunchIntentForPackage("cn.dalvero.rent");
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startIntent.putExtra("launchBundle", bundle);
                    context.startActivity(startIntent);
                }

                // 延时一秒后将消息标记为已读
                Observable.just(1).delay(1L, TimeUnit.SECONDS).observeOn(Schedulers.io()).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        markMessageRead((Integer) o);
                    }

                    // The integer argument is not used. Every row matching all three values is
                    // updated with values built from read(true), so duplicate copies of one
                    // notification are marked together.
                    private void markMessageRead(Integer integer) {
                        // The payload's id is not the local row id, so the stored row is found by
                        // the values it was stored with.
                        DatabaseManager.getInstance().getDatabase().update("server_notification", new Message.Builder().read(true).build(), "title = ? AND createtime = ? AND content = ?", message.getTitle(), message.getCreatetime(), message.getContent());
                    }
                });
            }
        }
    }

    /**
     * Dispatches on the broadcast action. Any other JPush action reaching this receiver is only
     * logged by the line above and is otherwise ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logCaller("onreceive");
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            handleMessage(bundle, context);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            handleNotificationReceived(bundle, context);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            handleNotificationOpened(bundle, context);
        }
    }
}
