/*
 * Shows one rentable bike, identified by the code passed in the launch Intent, and lets the user
 * pick a price type, mark the bike as a favorite, open an activity popup and confirm an order.
 * onCreate reads the extras and builds the pager, the spinner and the popup. Each onResume,
 * network change and successful favorite change then refetches through requestBike(), which stores
 * the result in bike and redraws through refreshUi(). refreshUi() and updatePrice() copy the
 * bike's fields for the selected price type into the views, and updatePrice() also sets deposit,
 * which refreshUi() compares with the logged-in user's deposit. The spinner must hold items before
 * any request runs, because each request reads its selected item.
 */
package cn.dalvero.rent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.FragmentPagerListAdapter;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.fragment.BikeCommentsFragment;
import cn.dalvero.rent.fragment.BikeParamsFragment;
import cn.dalvero.rent.model.RentBike;
import cn.dalvero.rent.service.BikeOrderService;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.LoadStateManager;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class BikeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemSelectedListener {
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.img_favorite)
    ImageView imgFavorite;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.img_bike)
    ImageView imgBike;
    @Bind(R.id.sp_pricetype)
    AppCompatSpinner spPricetype;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_price_unit)
    TextView tvPriceUnit;
    @Bind(R.id.tv_deposit)
    TextView tvDeposit;
    @Bind(R.id.img_recharge)
    ImageView imgRecharge;
    @Bind(R.id.tv_take_point)
    TextView tvTakePoint;
    @Bind(R.id.tv_mileage)
    TextView tvMileage;
    @Bind(R.id.radio_bike_params)
    RadioButton radioBikeParams;
    @Bind(R.id.radio_bike_comment)
    RadioButton radioBikeComment;
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;
    @Bind(R.id.id_viewpager)
    ViewPager idViewpager;
    @Bind(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;
    @Bind(R.id.layout_root)
    RelativeLayout layoutRoot;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Launch extras. rentType sets the confirm text, the favorite icon visibility and the spinner
     * options; priceType only sets the first spinner selection, and only when it matches an
     * option.
     */
    private String rentType;
    private String bikeCode;
    private String priceType;

    /**
     * Null until the first successful fetch. refreshUi, updatePrice and switchfavorite check for
     * null before using it.
     */
    RentBike bike;
    PopupWindow popupWindow;
    LoadStateManager stateView;
    private List<String> priceTypes = new ArrayList<>();
    /**
     * Deposit for the price type selected in the spinner. It stays 0 until updatePrice() matches
     * one of its four labels.
     */
    private double deposit;

    /**
     * A null context starts nothing. The extra keys must match the ones onCreate reads.
     */
    public static void start(Context context, String code, String rentType, String priceType) {
        if (context != null) {
            Intent intent = new Intent(context, BikeActivity.class);
            intent.putExtra("code16", code);
            intent.putExtra("RentType", rentType);
            intent.putExtra("PriceType", priceType);
            context.startActivity(intent);
        }
    }

    /**
     * Each failure is logged, and retryWhen resubscribes 6 seconds after it with no limit on
     * attempts. On success the bike is fetched again, so the icon and favoriteid reflect the
     * server's state.
     */
    private void addFavorite() {
        Logger.logCaller("add favorite");
        RentApi.getInstance()
               .addFavorite(bikeCode, spPricetype.getSelectedItem().toString())
               .retryWhen(errors -> {
                    Logger.logCallerWarn("favorite err");
                    return errors.delay(6L, TimeUnit.SECONDS);
               })
               .compose(this.<Boolean>bindToLifecycle()).subscribe(s -> {
                    requestBike();
                },err -> {
                    Logger.logCallerWarn(err.getMessage());
               });
    }

    /**
     * The cancel API takes a list, so the single favoriteid is wrapped in one. Failures are
     * retried 60 seconds apart, and on success the bike is fetched again.
     */
    private void removeFavorite() {
        List<Long> ids = new ArrayList<>();
        ids.add(bike.getFavoriteid());
        RentApi.getInstance().cancelFavorites(ids)
               .retryWhen(errors -> errors.delay(60L, TimeUnit.SECONDS))
               .compose(this.<Boolean>bindToLifecycle()).subscribe(s -> {
                    requestBike();
                }, err -> {
                    // failures are ignored
               });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike);
        // Views must be bound before initViews() touches them, and the extras must be read before
        // it runs, because initViewPager uses bikeCode and initPriceSpinner uses rentType and
        // priceType.
        ButterKnife.bind(this);
        bikeCode = getIntent().getStringExtra("code16");
        rentType = getIntent().getStringExtra("RentType");
        priceType = getIntent().getStringExtra("PriceType");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this is the first fetch too. It refreshes the bike
        // whenever the screen comes back to the front.
        requestBike();
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        stateView = new LoadStateManager(coordinatorlayout);
        // When rentType matches neither string, the layout's own button text and icon visibility
        // stay as they are.
        if ("预约".equals(rentType)) {
            btnConfirm.setText("确认预约");
            imgFavorite.setVisibility(View.VISIBLE);
        }
        if ("现场".equals(rentType)) {
            btnConfirm.setText("确认租车");
        }
        initViewPager();
        initPriceSpinner();
        initPopupWindow();
        loadBike();
    }

    /**
     * Only sets the overlay and does not fetch; the fetch comes from onResume. When offline, the
     * overlay's retry action calls requestBike().
     */
    private void loadBike() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            stateView.showLoading();
        } else {
            stateView.showError(getString(R.string.error_no_available_net), "重新加载", view -> requestBike());
        }
    }

    /**
     * Offline, it shows a snackbar and leaves the overlay and bike unchanged. The fetch is keyed
     * by bikeCode and the spinner's current label.
     */
    final void requestBike() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            NetErrorSnackbars.createNetErrorSnackbar();
        } else {
            RentApi.getInstance().fetchBikeByCode16(bikeCode, spPricetype.getSelectedItem().toString())
                   .compose(this.<RentBike>bindToLifecycle()).subscribe(bike -> {
                        stateView.restore();
                        this.bike = bike;
                        refreshUi();
                        // The same fetched object is posted on RxBus one second after the views
                        // are redrawn.
                        Observable.just(1)
                        .delay(1L, TimeUnit.SECONDS)
                        .compose(this.<Integer>bindToLifecycle())
                        .subscribe(ignored -> {
                            RxBus.getInstance().post(bike);
                        });
                   },err -> {
                       // On failure the overlay is removed but bike keeps its previous value, so
                       // any earlier data stays on screen.
                       stateView.restore();
                   });
        }
    }

    final void refreshUi() {
        if (bike != null) {
            toolbarTitle.setText(bike.getName() + bike.getCode());
            tvTakePoint.setText(bike.getPointname());
            // A mileage of 0 or less leaves the previous mileage text in place.
            if (bike.getRealmileage() > 0) {
                tvMileage.setText(String.valueOf(bike.getRealmileage()) + "km");
            }
            imgFavorite.setImageResource(bike.getFavoriteid() > 0 ? R.drawable.ic_favorite : R.drawable.ic_unfavorite);
            if (!TextUtils.isEmpty(bike.getImage())) {
                Picasso.with(this)
                .load(bike.getImage())
                .resize(0, AutoUtils.getPercentHeightSize(332))
                .error(R.drawable.ic_imgload_err)
                .into(imgBike);
            }
            // This must run before the comparison below, because updatePrice() sets deposit. For
            // example, a user deposit of 200 against a selected deposit of 500 shows the recharge
            // icon.
            updatePrice();
            if (MyApplication.getInstance().isLoggedIn()) {
                if (MyApplication.getInstance().getUser().getDeposit() < deposit) {
                    imgRecharge.setVisibility(View.VISIBLE);
                    imgRecharge.setImageResource(R.drawable.recharge);
                    // Tapping the deposit area then opens DepositActivity. When no user is logged
                    // in, imgRecharge keeps whatever visibility it had.
                    findViewById(R.id.layout_deposit).setOnClickListener(v -> {
                        Intent intent = new Intent(this, DepositActivity.class);
                        startActivity(intent);
                    });
                } else {
                    imgRecharge.setVisibility(View.GONE);
                }
            }
        }
    }

    private void updatePrice() {
        if (bike != null) {
            // A label that matches no case leaves the price views and deposit unchanged.
            switch (spPricetype.getSelectedItem().toString()) {
                case "时租":
                    tvPriceUnit.setText("元/小时");
                    tvPrice.setText(bike.getPricetext8hour() + "");
                    // The int cast drops the fraction before display, so 299.9 shows as "299",
                    // while deposit keeps the full 299.9 for the comparison in refreshUi().
                    tvDeposit.setText((int) bike.getDeposit8hour() + "");
                    deposit = bike.getDeposit8hour();
                    break;
                case "日租":
                    tvPriceUnit.setText("元");
                    tvPrice.setText(bike.getPricetextday() + "");
                    tvDeposit.setText((int) bike.getDepositday() + "");
                    deposit = bike.getDepositday();
                    break;
                case "夜租":
                    tvPriceUnit.setText("元");
                    tvPrice.setText(bike.getPricetextnight() + "");
                    tvDeposit.setText((int) bike.getDepositnight() + "");
                    deposit = bike.getDepositnight();
                    break;
                case "长租":
                    tvPriceUnit.setText("元/天");
                    tvPrice.setText(bike.getPricetext30day() + "");
                    tvDeposit.setText((int) bike.getDeposit30day() + "");
                    deposit = bike.getDeposit30day();
                    break;
            }
        }
    }

    @OnClick(R.id.img_favorite)
    public void switchfavorite() {
        if (!MyApplication.getInstance().isLoggedIn()) {
            DialogUtil.showMessageDialog(this, "你还没有登录,去登录吗？", v-> {
                Intent intent = new Intent(BikeActivity.this, LoginActivity.class);
                startActivity(intent);
            });
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            NetErrorSnackbars.createNetErrorSnackbar();
        } else if (bike == null) {
            // bike details not loaded yet
            return;
        } else if(bike.getFavoriteid() > 0){
            // The icon is switched before the request finishes. The refetch after success redraws
            // it from the server's value.
            imgFavorite.setImageResource(R.drawable.ic_unfavorite);
            removeFavorite();
        } else {
            imgFavorite.setImageResource(R.drawable.ic_favorite);
            addFavorite();
        }
    }

    @OnClick(R.id.layout_activity)
    public void popAtyWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(layoutRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Must run before popAtyWindow() can be called; onCreate does this through initViews().
     */
    private void initPopupWindow() {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_activity, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A non-null background, together with setFocusable(true), lets touches outside the popup
        // and the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        view.findViewById(R.id.btn_close).setOnClickListener(v -> popupWindow.dismiss());
        // The opacity is reset here rather than in the close button, so every way of dismissing
        // the popup restores it.
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });
    }

    private void initPriceSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, priceTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // setDropDownVerticalOffset is called only from API 16 on.
        if (Build.VERSION.SDK_INT >= 16) {
            spPricetype.setDropDownVerticalOffset(AutoUtils.getPercentHeightSize(100));
        }
        // "预约" offers two price types and any other rentType offers four.
        if ("预约".equals(rentType)) {
            adapter.add("时租");
            adapter.add("长租");
        } else {
            adapter.add("时租");
            adapter.add("日租");
            adapter.add("夜租");
            adapter.add("长租");
        }
        spPricetype.setAdapter(adapter);
        // The listener is set before setSelection, so the selection below reaches onItemSelected;
        // refreshUi() then does nothing while bike is still null.
        spPricetype.setOnItemSelectedListener(this);
        // getPosition returns -1 for a null or unoffered priceType, for example "日租" with "预约",
        // and the spinner then keeps its first item.
        int index = adapter.getPosition(priceType);
        if (index >= 0) {
            spPricetype.setSelection(index);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void attempt() {
        // Passes the current label, rentType and bike as they are, even if bike is still null,
        // with null as the last argument.
        BikeOrderService.addOrder(this, spPricetype.getSelectedItem().toString(), rentType, bike, null);
    }

    private void initViewPager() {
        // Page 0 is parameters and page 1 is comments. The radio handlers and onPageSelected()
        // rely on this order.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BikeParamsFragment.newInstance(bikeCode));
        fragments.add(BikeCommentsFragment.newInstance(bikeCode));
        idViewpager.setAdapter(new FragmentPagerListAdapter(getSupportFragmentManager(), fragments));
        idViewpager.setCurrentItem(0);
        idViewpager.addOnPageChangeListener(this);
        // Checked before the group listener is set, so this first check does not move the pager.
        radioBikeParams.setChecked(true);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio_bike_params:
                    idViewpager.setCurrentItem(0);
                    break;
                case R.id.radio_bike_comment:
                    idViewpager.setCurrentItem(1);
                    break;
            }
            // Re-checks the radio that matches the page the pager ended on, keeping the two in
            // step.
            syncRadioWithPager();
        });
    }

    /**
     * Pages other than 0 and 1 leave both radios as they are.
     */
    final void syncRadioWithPager() {
        switch (idViewpager.getCurrentItem()) {
            case 0:
                radioBikeParams.setChecked(true);
                break;
            case 1:
                radioBikeComment.setChecked(true);
                break;
        }
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        requestBike();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPageSelected(int state) {
        switch (state) {
            case 0:
                radioBikeParams.setChecked(true);
                break;
            case 1:
                radioBikeComment.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        refreshUi();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Click listener that opens LoginActivity, the same action as the login dialog callback in
     * switchfavorite().
     */
    static class OpenLoginClick implements View.OnClickListener {
        final BikeActivity activity;

        OpenLoginClick(BikeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(this.activity, LoginActivity.class);
            this.activity.startActivity(intent);
        }
    }

    /**
     * Error action that removes the load overlay, matching requestBike's failure path. call()
     * casts its argument, so any value that is not a Throwable throws ClassCastException.
     */
    static class BikeRequestError implements Action1 {
        final BikeActivity activity;

        BikeRequestError(BikeActivity activity) {
            this.activity = activity;
        }

        public void onRequestError(Throwable throwable) {
            this.activity.stateView.restore();
        }

        @Override
        public void call(Object o) {
            onRequestError((Throwable) o);
        }
    }

    /**
     * Click listener that opens DepositActivity from the given activity.
     */
    static class OpenDepositClick implements View.OnClickListener {
        final BikeActivity activity;

        OpenDepositClick(BikeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(this.activity, DepositActivity.class);
            this.activity.startActivity(intent);
        }
    }

    /**
     * Click listener that dismisses the activity's popup, which then restores opacity through the
     * dismiss listener.
     */
    static class ClosePopupClick implements View.OnClickListener {
        final BikeActivity activity;

        ClosePopupClick(BikeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.popupWindow.dismiss();
        }
    }

    /**
     * Sets the window back to full opacity when the popup is dismissed.
     */
    static class PopupDismissAlpha implements PopupWindow.OnDismissListener {
        final BikeActivity activity;

        PopupDismissAlpha(BikeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            this.activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Same mapping as the radio lambda in initViewPager, listed in the other order: comments to
     * page 1 and parameters to page 0, followed by a resync.
     */
    static class RadioPageSwitch implements RadioGroup.OnCheckedChangeListener {
        final BikeActivity activity;

        RadioPageSwitch(BikeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_bike_comment:
                    this.activity.idViewpager.setCurrentItem(1);
                    break;
                case R.id.radio_bike_params:
                    this.activity.idViewpager.setCurrentItem(0);
                    break;
            }
            this.activity.syncRadioWithPager();
        }
    }

    /**
     * Success action for adding a favorite; it fetches the bike again.
     */
    static class AddFavoriteSuccess implements Action1 {
        final BikeActivity activity;

        AddFavoriteSuccess(BikeActivity activity) {
            this.activity = activity;
        }

        public void onAddFavoriteSuccess(Boolean updated) {
            this.activity.requestBike();
        }

        @Override
        public void call(Object o) {
            onAddFavoriteSuccess((Boolean) o);
        }
    }

    /**
     * Error action for adding a favorite; it logs the throwable's message.
     */
    static class AddFavoriteError implements Action1 {
        final BikeActivity activity;

        AddFavoriteError(BikeActivity activity) {
            this.activity = activity;
        }

        public void onAddFavoriteError(Throwable throwable) {
            Logger.logCallerWarn(throwable.getMessage());
        }

        @Override
        public void call(Object o) {
            onAddFavoriteError((Throwable) o);
        }
    }

    /**
     * Retry function that logs each failure and resubscribes 6 seconds later.
     */
    static class AddFavoriteRetry implements Func1 {
        final BikeActivity activity;

        AddFavoriteRetry(BikeActivity activity) {
            this.activity = activity;
        }

        public Observable<?> retryWhenError(Observable<? extends Throwable> errors) {
            Logger.logCallerWarn("favorite err");
            return errors.delay(6L, TimeUnit.SECONDS);
        }

        @Override
        public Object call(Object o) {
            return retryWhenError((Observable) o);
        }
    }

    /**
     * Success action for removing a favorite; it fetches the bike again.
     */
    static class RemoveFavoriteSuccess implements Action1 {
        final BikeActivity activity;

        RemoveFavoriteSuccess(BikeActivity activity) {
            this.activity = activity;
        }

        public void onRemoveFavoriteSuccess(Boolean deleted) {
            this.activity.requestBike();
        }

        @Override
        public void call(Object o) {
            onRemoveFavoriteSuccess((Boolean) o);
        }
    }

    /**
     * Error action for removing a favorite; it discards the error.
     */
    static class RemoveFavoriteError implements Action1 {
        final BikeActivity activity;

        RemoveFavoriteError(BikeActivity activity) {
            this.activity = activity;
        }

        public void onRemoveFavoriteError(Throwable throwable) {
        }

        @Override
        public void call(Object o) {
            onRemoveFavoriteError((Throwable) o);
        }
    }

    /**
     * Retry function that resubscribes 60 seconds after each failure.
     */
    static class RemoveFavoriteRetry implements Func1 {
        final BikeActivity activity;

        RemoveFavoriteRetry(BikeActivity activity) {
            this.activity = activity;
        }

        public Observable<?> retryWhenError(Observable<? extends Throwable> errors) {
            return errors.delay(60L, TimeUnit.SECONDS);
        }

        @Override
        public Object call(Object o) {
            return retryWhenError((Observable) o);
        }
    }

    /**
     * Click listener that retries the bike fetch.
     */
    static class ReloadClick implements View.OnClickListener {
        final BikeActivity activity;

        ReloadClick(BikeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.requestBike();
        }
    }

    /**
     * Success action with the same steps as requestBike's success path: remove the overlay, store
     * the bike, redraw, then post it one second later.
     */
    static class BikeLoaded implements Action1 {
        final BikeActivity activity;

        BikeLoaded(BikeActivity activity) {
            this.activity = activity;
        }

        public void onBikeLoaded(RentBike bike) {
            this.activity.stateView.restore();
            this.activity.bike = bike;
            this.activity.refreshUi();
            Observable.just(Integer.valueOf(1)).delay(1L, TimeUnit.SECONDS).compose(this.activity.<Integer>bindToLifecycle()).subscribe(new PostBikeOnBus(this, bike));
        }

        @Override
        public void call(Object o) {
            onBikeLoaded((RentBike) o);
        }
    }

    /**
     * Holds the fetched bike until the delayed tick fires. The Integer argument is ignored, and
     * only the stored bike is posted on RxBus.
     */
    static class PostBikeOnBus implements Action1 {
        final BikeLoaded outer;
        final RentBike bike;

        PostBikeOnBus(BikeLoaded outer, RentBike rentBike) {
            this.outer = outer;
            this.bike = rentBike;
        }

        public void cacheBike(Integer ignored) {
            RxBus.getInstance().post(this.bike);
        }

        @Override
        public void call(Object o) {
            cacheBike((Integer) o);
        }
    }
}
