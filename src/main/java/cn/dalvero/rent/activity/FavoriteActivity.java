/*
 * Lists the user's favourite bikes and reloads them in onResume, so the list is fetched again each
 * time the screen shows. loadFavorites checks the network first. It then shows the loading state
 * and requests the list, bound to the activity lifecycle. The result switches the LoadStateManager
 * to empty, content or error, and both error paths offer a retry that calls loadFavorites again.
 * Tapping a row opens BikeActivity with that favourite's code16 and price type.
 */
package cn.dalvero.rent.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.FavoriteAdapter;
import cn.dalvero.rent.adapter.base.ItemClickListener;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.Favorite;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.DividerItemDecoration;
import cn.dalvero.rent.widget.LoadStateManager;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import rx.functions.Action1;

/**
 * 我的收藏: the user's favourite bikes, reloaded each time the screen shows. A row opens the bike
 * for reservation with the favourite's price type, where the favourite can be removed.
 */
public class FavoriteActivity extends ToolbarActivity implements ItemClickListener {

    RecyclerView recyclerFavorite;
    FavoriteAdapter adapter;
    LoadStateManager stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerFavorite = (RecyclerView) findViewById(R.id.recycler_favorite);
        recyclerFavorite.setLayoutManager(new LinearLayoutManager(this));
        recyclerFavorite.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new FavoriteAdapter(this, R.layout.item_favorite);
        adapter.setClickListener(this);
        recyclerFavorite.setAdapter(adapter);
        // Wraps the RecyclerView, so it switches between the list and the loading, empty and error
        // views.
        stateView = new LoadStateManager(recyclerFavorite);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFavorites();
    }

    final void loadFavorites() {
        // With no network, the request is skipped and the error view offers a retry instead.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            stateView.showError(getString(R.string.error_no_available_net), "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFavorites();
                }
            });
            return;
        }
        stateView.showLoading();
        RentApi.getInstance().queryFavorites()
                .compose(this.<List<Favorite>>bindToLifecycle())
                .subscribe(new Action1<List<Favorite>>() {
                    @Override
                    public void call(List<Favorite> favorites) {
                        // A null list is treated like an empty one. The adapter is cleared, so
                        // rows from an earlier load don't stay behind the empty view.
                        if (favorites == null || favorites.isEmpty()) {
                            adapter.clear();
                            stateView.showEmpty("您还没有收藏车辆");
                        } else {
                            // The list view is restored before the new data goes in.
                            stateView.restore();
                            adapter.replaceAll(favorites);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Only connect and unknown-host failures count as network errors. Every
                        // other failure, HTTP or parse errors for example, shows the server
                        // message.
                        String tip = e instanceof ConnectException || e instanceof UnknownHostException
                                ? getString(R.string.error_network) : getString(R.string.error_server);
                        stateView.showError(tip, "重新加载", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFavorites();
                            }
                        });
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        Favorite favorite = adapter.getItem(position);
        // getItem may return null, and then the tap does nothing.
        if (favorite != null) {
            BikeActivity.start(this, favorite.getCode16(), "预约", favorite.getPricetype());
        }
    }
}
