/*
 * Shows one message type's rows grouped by order: rows that share an attach value merge into a
 * single entry that holds each row's time, action and content. Only the "订单提醒" type gets an
 * adapter and a query. newInstance stores the type under "msgtype", onCreate reads it back and
 * fetches the database, and createAdapter and loadData then branch on that type. Tapping an entry
 * opens the order details, passing the entry's attach value.
 */
package cn.dalvero.rent.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.OrderMsgAdapter;
import cn.dalvero.rent.adapter.base.HolderClickListener;
import cn.dalvero.rent.adapter.base.LoadMoreAdapter;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.activity.ToolbarActivity;
import cn.dalvero.rent.db.CursorUtils;
import cn.dalvero.rent.db.DatabaseManager;
import cn.dalvero.rent.model.MsgItem;
import cn.dalvero.rent.model.OrderMsg;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetworkUtil;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class MsgSecondaryFragment extends RecyclerViewFragment implements HolderClickListener {

    /**
     * Stays null when the fragment has no arguments, and then no branch that depends on the type
     * runs.
     */
    private String msgType;
    private BriteDatabase database;
    OrderMsgAdapter orderMsgAdapter;

    /**
     * The type travels in the arguments bundle, which the framework restores when it recreates the
     * fragment, rather than in a constructor.
     */
    public static MsgSecondaryFragment newInstance(String msgType) {
        MsgSecondaryFragment fragment = new MsgSecondaryFragment();
        Bundle args = new Bundle();
        args.putString("msgtype", msgType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected LoadMoreAdapter createAdapter() {
        // Any other type yields a null adapter and leaves orderMsgAdapter unset. loadPage and
        // onHolderClick then have no adapter to use.
        LoadMoreAdapter adapter = null;
        if("订单提醒".equals(msgType)) {
            orderMsgAdapter = new OrderMsgAdapter(getContext(), R.layout.item_ordermsg);
            orderMsgAdapter.setHolderClickListener(this);
            orderMsgAdapter.setLoading(false);
            adapter = orderMsgAdapter;
        }
        return adapter;
    }

    /**
     * This list has no paging; a load-more request only clears the loading flag.
     */
    @Override protected void loadPage(int currentpage) {
        Logger.logCaller("currentpage loadmore");
        // Asked from the list's scroll callback, inside its layout: a change made there is not
        // laid out, so the flag is cleared once the layout is done
        recycler.post(new Runnable() {
            @Override public void run() {
                orderMsgAdapter.setLoading(false);
            }
        });
    }

    /**
     * The position indexes the grouped entries, so the attach value passed on is the order key of
     * that group.
     */
    @Override public void onHolderClick(View view, int position) {
        OrderMsg orderMsg = orderMsgAdapter.getItem(position);
        OrderActivity.startDetails(getContext(), orderMsg.getAttach(), "");
    }

    @Override protected void loadData() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            NetErrorSnackbars.createNetErrorSnackbar();
        } else if("订单提醒".equals(msgType)) {
            // Ascending time order means each group's items are added oldest first, so item 0 of
            // every group is its earliest row.
            database.createQuery("server_notification",
                "SELECT * FROM server_notification WHERE usercode = ? AND title  = ? ORDER BY createtime ASC",
                MyApplication.getInstance().getUser().getCode(), msgType)
                .map(new Func1<SqlBrite.Query, List<OrderMsg>>() {

                    @Override public List<OrderMsg> call(SqlBrite.Query query) {
                        Cursor cursor = query.run();
                        try {
                            // 按 attach 合并同一订单的消息
                            Map<String, OrderMsg> map = new android.support.v4.util.ArrayMap<>();
                            // Rows whose attach is empty belong to no order and are skipped.
                            while (cursor.moveToNext()) {
                                String attach = CursorUtils.getString(cursor, "attach");
                                if (!TextUtils.isEmpty(attach)) {
                                    MsgItem item = new MsgItem();
                                    item.setCreatetime(CursorUtils.getString(cursor, "createtime"));
                                    item.setAction(CursorUtils.getString(cursor, "action"));
                                    item.setContent(CursorUtils.getString(cursor, "content"));
                                    OrderMsg msg = map.get(CursorUtils.getString(cursor, "attach"));
                                    // The first row seen for an attach, which is its oldest,
                                    // supplies the entry's id, title, attach and initial read
                                    // flag.
                                    if(msg == null) {
                                        msg = new OrderMsg();
                                        msg.setId(CursorUtils.getInt(cursor, "_id"));
                                        msg.addMsgItem(item);
                                        msg.setTitle(CursorUtils.getString(cursor, "title"));
                                        msg.setAttach(CursorUtils.getString(cursor, "attach"));
                                        msg.setRead(CursorUtils.getBoolean(cursor, "read"));
                                        map.put(msg.getAttach(), msg);
                                    } else {
                                        // An entry counts as unread if any of its rows is unread:
                                        // the flag only moves from true to false here, so rows
                                        // read, unread, read leave it false.
                                        if(!CursorUtils.getBoolean(cursor, "read")){
                                            msg.setRead(false);
                                        }
                                        msg.addMsgItem(item);
                                    }
                                }
                            }
                            List<OrderMsg> orderMsgs = new ArrayList<>();
                            // ArrayMap values carry no time order, so the list is sorted
                            // explicitly below.
                            orderMsgs.addAll(map.values());
                            if(orderMsgs.size() > 0) {
                                // 按每个订单第一条消息的时间倒序排列
                                Collections.sort(orderMsgs, new Comparator<OrderMsg>() {

                                    @Override
                                    public int compare(OrderMsg o1, OrderMsg o2) {
                                // createtime values are compared as strings in descending order,
                                // so the group whose earliest row has the greater string comes
                                // first; this matches time order only if that string format sorts
                                // chronologically.
                                return o2.getMsgItems().get(0).getCreatetime().compareTo(o1.getMsgItems().get(0).getCreatetime());
                                    }
                                });
                            }
                            return orderMsgs;
                        }finally {
                            // The cursor is closed even when reading a row throws.
                            cursor.close();
                        }
                    }
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<OrderMsg>>() {
                    @Override public void call(List<OrderMsg> messages) {
                        loadingHelper.restore();
                        // A null or empty grouped list shows the placeholder text.
                        if (messages == null || messages.size() < 1) {
                            loadingHelper.showEmpty("您还没有任何消息");
                        } else {
                            orderMsgAdapter.replaceAll(messages);
                        }
                    }
                }, new Action1<Throwable>() {
                    // On a query error the overlay and loading flag are cleared, and existing
                    // entries stay shown.
                    @Override public void call(Throwable throwable) {
                        Logger.logCallerWarn(throwable.getMessage());
                        loadingHelper.restore();
                        orderMsgAdapter.setLoading(false);
                    }
                });
        }
    }

    @Override protected void initRecycler() {
        super.initRecycler();
        TextView title = (TextView)((ToolbarActivity)getActivity())
            .getToolbar()
            .findViewById(R.id.toolbar_title);
        title.setText("消息详情");
    }

    /**
     * The type and database are set here, before the view is created, so createAdapter and
     * loadData see them.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msgType = getArguments().getString("msgtype");
        }
        database = DatabaseManager.getInstance().getDatabase();
    }
}
