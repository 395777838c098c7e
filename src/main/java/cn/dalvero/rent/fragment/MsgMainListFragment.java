/*
 * Shows the current user's notifications from the local server_notification table as one list: the
 * newest order-reminder row comes first, then every other row, newest first. A load runs only when
 * the network check passes, and sqlbrite queries emit again whenever the table changes, so the
 * list follows later writes. Tapping a row marks it read and then routes by its title: order
 * reminders open a secondary fragment inside layout_root, and the other titles start activities.
 * The database field is set in onCreateView, so queries and clicks must come after that.
 */
package cn.dalvero.rent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.MessageAdapter;
import cn.dalvero.rent.adapter.base.ItemClickListener;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.activity.AuthActivity;
import cn.dalvero.rent.activity.CouponActivity;
import cn.dalvero.rent.activity.IntegralActivity;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.activity.WebActivity;
import cn.dalvero.rent.db.DatabaseManager;
import cn.dalvero.rent.model.Message;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.DividerItemDecoration;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

public class MsgMainListFragment extends RecyclerViewFragment implements ItemClickListener {

    MessageAdapter messageAdapter;
    private BriteDatabase database;

    /**
     * The fragment registers itself as the click listener so that onItemClick receives row taps;
     * the loading flag starts off because this list never pages.
     */
    @Override protected LoadMoreAdapter createAdapter() {
        messageAdapter = new MessageAdapter(getContext(), R.layout.item_notify_message);
        messageAdapter.setClickListener(this);
        messageAdapter.setLoading(false);
        return messageAdapter;
    }

    /**
     * There is no page beyond the first, so a load-more request only clears the adapter's loading
     * flag.
     */
    @Override protected void loadPage(int currentpage) {
        messageAdapter.setLoading(false);
    }

    @Override public void onItemClick(View view, int position) {
        Message message = messageAdapter.getItem(position);
        if (message == null) {
            return;
        }
        // The row is matched by its _id. The in-memory copy is changed as well so the item redraws
        // at once, and the write also makes the loadData queries emit again.
        if (!message.isRead()) {
            message.setRead(true);
            database.update("server_notification",
                new Message.Builder().read(true).build(),
                "_id= ?", new String[]{ String.valueOf(message.getId()) });
            messageAdapter.notifyItemChanged(position);
        }
        // The title serves as the message type; with an empty title the tap stops after the read
        // mark.
        String type = message.getTitle();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // A title that matches no case does nothing beyond the read mark.
        switch (type) {
            case "订单提醒":
                // 打开订单消息的二级列表
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.layout_root,
                    MsgSecondaryFragment.newInstance(message.getTitle()));
                // Adding the transaction to the back stack lets Back return to this list.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case "积分提醒":
                // Action and content are joined with a full-width colon, so action "A" with
                // content "B" gives "A：B".
                IntegralActivity.start(getContext(),
                    message.getAction() + "：" + message.getContent());
                break;
            case "优惠券提醒":
                Intent intent = new Intent(getContext(), CouponActivity.class);
                startActivity(intent);
                break;
            // The attach is split on "-" and parts 0 and 1 are read; without two parts no page
            // opens. For example, "3-x" gives viplevel=3 and vipavatar=x, "3-" an empty avatar.
            case "会员提醒":
                Log.e("会员提醒:", String.valueOf(message.getAttach()));
                // The -1 limit keeps trailing empty parts, so "3-" still gives two parts; a null
                // attach gives zero parts.
                String[] stringList = message.getAttach() == null ? new String[0] : message.getAttach().split("-", -1);
                if (stringList.length < 2) {
                    break;
                }
                WebActivity.start(getContext(),
                    "http://shop.example/rent//front/vipdesc.html?viplevel=" + stringList[0]
                        + "&vipavatar="
                        + stringList[1],
                    "会员等级");
                break;
            case "身份验证提醒":
                Intent intent2 = new Intent(getContext(), AuthActivity.class);
                startActivity(intent2);
                break;
            case "师生验证提醒":
                Intent intent3 = new Intent(getContext(), AuthActivity.class);
                startActivity(intent3);
                break;
        }
    }

    @Override protected void loadData() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            NetErrorSnackbars.createNetErrorSnackbar();
            return;
        }
        String usercode = MyApplication.getInstance().getUser().getCode();
        // LIMIT 1 keeps only the newest order reminder as the single entry point into the
        // secondary list.
        String orderSql =
            "SELECT * FROM server_notification WHERE usercode = ? AND title ='订单提醒' ORDER BY createtime DESC LIMIT 1";
        Observable<List<Message>> orderMessages = database.createQuery("server_notification", orderSql, usercode)
            .mapToList(Message.MAP);
        String otherSql =
            "SELECT * FROM server_notification WHERE usercode = ? AND title <> '订单提醒' ORDER BY createtime DESC";
        Observable<List<Message>> orderOther = database.createQuery("server_notification", otherSql, usercode)
            .mapToList(Message.MAP);
        // zip pairs the nth list from each query, so a merged result appears only after both
        // queries have emitted.
        Observable<List<Message>> finalMessages =
            Observable.zip(orderMessages, orderOther, new Func2<List<Message>, List<Message>, List<Message>>() {

                @Override public List<Message> call(
                    List<Message> orderMsgs, List<Message> otherMsgs) {
                    Logger.logCaller("订单消息的数量为:" + orderMsgs.size() + "-其它消息的数量为：" + otherMsgs.size());
                    // The other rows are appended to the order list, which keeps the order entry
                    // ahead of them.
                    orderMsgs.addAll(otherMsgs);
                    return orderMsgs;
                }
            });
        // bindToLifecycle ends the subscription along with the fragment; results move to the main
        // thread because the adapter and loadingHelper touch views.
        finalMessages.compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Message>>() {
            @Override public void call(List<Message> messages) {
                loadingHelper.restore();
                // A null or empty result shows the placeholder text instead of the list.
                if (messages == null || messages.size() < 1) {
                    loadingHelper.showEmpty("您还没有任何消息");
                } else {
                    messageAdapter.replaceAll(messages);
                }
            }
        }, new Action1<Throwable>() {
            // On a query error the overlay and loading flag are cleared, and the adapter keeps
            // whatever it already held.
            @Override public void call(Throwable throwable) {
                Logger.logCallerWarn(throwable.getMessage());
                loadingHelper.restore();
                messageAdapter.setLoading(false);
            }
        });
    }

    @Override protected void initRecycler() {
        super.initRecycler();
        TextView title =(TextView)((ToolbarActivity)getActivity()).getToolbar().findViewById(R.id.toolbar_title);
        title.setText("消息中心");
        // Adds a divider decoration between rows.
        recycler.addItemDecoration(new DividerItemDecoration(getContext(), 1));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // The database is fetched before the superclass builds the view, so it is set before any
        // query can run.
        database = DatabaseManager.getInstance().getDatabase();
        return super.onCreateView(inflater, container, savedInstanceState);
    }



}
