/*
 * Connects a BikeActivity to its layout through ButterKnife's ViewBinder contract. bind() finds
 * each required view in source by resource id, casts it into the matching activity field, and
 * attaches debounced click listeners that call the activity's switchfavorite(), attempt() and
 * popAtyWindow(). unbind() sets every field that bind() assigned back to null. bind() has to run
 * before activity code reads these fields.
 */
package cn.dalvero.rent.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

/**
 * The type bound T lets one binder serve BikeActivity or a subclass, while the click classes below
 * need only BikeActivity's methods.
 */
public class BikeActivity$$ViewBinder<T extends BikeActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from source instead of returning null, and
        // its message includes the description string, so a layout missing any of these ids fails
        // here at bind time.
        target.toolbarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        // One lookup serves both the field and the click listener, so the description names both
        // uses.
        View view = finder.findRequiredView(source, R.id.img_favorite, "field 'imgFavorite' and method 'switchfavorite'");
        target.imgFavorite = finder.castView(view, R.id.img_favorite, "field 'imgFavorite'");
        // Being a DebouncingOnClickListener, a second tap that arrives while a click is still
        // being handled is ignored, so a quick double tap calls switchfavorite() only once.
        view.setOnClickListener(new FavoriteClick(this, target));
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.imgBike = finder.castView(finder.findRequiredView(source, R.id.img_bike, "field 'imgBike'"), R.id.img_bike, "field 'imgBike'");
        target.spPricetype = finder.castView(finder.findRequiredView(source, R.id.sp_pricetype, "field 'spPricetype'"), R.id.sp_pricetype, "field 'spPricetype'");
        target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
        target.tvPriceUnit = finder.castView(finder.findRequiredView(source, R.id.tv_price_unit, "field 'tvPriceUnit'"), R.id.tv_price_unit, "field 'tvPriceUnit'");
        target.tvDeposit = finder.castView(finder.findRequiredView(source, R.id.tv_deposit, "field 'tvDeposit'"), R.id.tv_deposit, "field 'tvDeposit'");
        target.imgRecharge = finder.castView(finder.findRequiredView(source, R.id.img_recharge, "field 'imgRecharge'"), R.id.img_recharge, "field 'imgRecharge'");
        target.tvTakePoint = finder.castView(finder.findRequiredView(source, R.id.tv_take_point, "field 'tvTakePoint'"), R.id.tv_take_point, "field 'tvTakePoint'");
        target.tvMileage = finder.castView(finder.findRequiredView(source, R.id.tv_mileage, "field 'tvMileage'"), R.id.tv_mileage, "field 'tvMileage'");
        target.radioBikeParams = finder.castView(finder.findRequiredView(source, R.id.radio_bike_params, "field 'radioBikeParams'"), R.id.radio_bike_params, "field 'radioBikeParams'");
        target.radioBikeComment = finder.castView(finder.findRequiredView(source, R.id.radio_bike_comment, "field 'radioBikeComment'"), R.id.radio_bike_comment, "field 'radioBikeComment'");
        target.radioGroup = finder.castView(finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'"), R.id.radio_group, "field 'radioGroup'");
        target.idViewpager = finder.castView(finder.findRequiredView(source, R.id.id_viewpager, "field 'idViewpager'"), R.id.id_viewpager, "field 'idViewpager'");
        target.coordinatorlayout = finder.castView(finder.findRequiredView(source, R.id.coordinatorlayout, "field 'coordinatorlayout'"), R.id.coordinatorlayout, "field 'coordinatorlayout'");
        target.layoutRoot = finder.castView(finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'"), R.id.layout_root, "field 'layoutRoot'");
        // The same local view is reused for the confirm button, which also needs both a field and
        // a listener.
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'attempt'");
        target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
        // The layout_activity view gets only a listener, because the activity has no field for it.
        view.setOnClickListener(new ConfirmClick(this, target));
        ((View) finder.findRequiredView(source, R.id.layout_activity, "method 'popAtyWindow'")).setOnClickListener(new ActivityPopupClick(this, target));
    }

    @Override
    public void unbind(T target) {
        target.toolbarTitle = null;
        target.imgFavorite = null;
        target.toolbar = null;
        target.imgBike = null;
        target.spPricetype = null;
        target.tvPrice = null;
        target.tvPriceUnit = null;
        target.tvDeposit = null;
        target.imgRecharge = null;
        target.tvTakePoint = null;
        target.tvMileage = null;
        target.radioBikeParams = null;
        target.radioBikeComment = null;
        target.radioGroup = null;
        target.idViewpager = null;
        target.coordinatorlayout = null;
        target.layoutRoot = null;
        target.btnConfirm = null;
    }

    /**
     * Debounced click handler for the favorite icon; it keeps the binder and the target and
     * forwards each click to target.switchfavorite().
     */
    static class FavoriteClick extends DebouncingOnClickListener {
        final BikeActivity$$ViewBinder binder;
        final BikeActivity target;

        FavoriteClick(BikeActivity$$ViewBinder binder, BikeActivity target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.switchfavorite();
        }
    }

    /**
     * Debounced click handler for the confirm button; each click calls target.attempt(), which
     * places the order.
     */
    static class ConfirmClick extends DebouncingOnClickListener {
        final BikeActivity$$ViewBinder binder;
        final BikeActivity target;

        ConfirmClick(BikeActivity$$ViewBinder binder, BikeActivity target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.attempt();
        }
    }

    /**
     * Debounced click handler for the layout_activity area; each click calls
     * target.popAtyWindow(), which dims the screen and shows the popup.
     */
    static class ActivityPopupClick extends DebouncingOnClickListener {
        final BikeActivity$$ViewBinder binder;
        final BikeActivity target;

        ActivityPopupClick(BikeActivity$$ViewBinder binder, BikeActivity target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.popAtyWindow();
        }
    }
}
