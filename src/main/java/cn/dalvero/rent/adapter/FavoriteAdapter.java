/*
 * Fills a favourite-bike row from a Favorite. Name with code, store, price, price type, deposit
 * and status are set as text, and the bike image loads through Picasso.
 */
package cn.dalvero.rent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.base.SingleTypeAdapter;
import cn.dalvero.rent.adapter.base.ViewHolder;
import cn.dalvero.rent.model.Favorite;

import com.squareup.picasso.Picasso;

/**
 * 我的收藏列表的数据适配器: one favourite bike with its store, price, deposit and status.
 */
public class FavoriteAdapter extends SingleTypeAdapter<Favorite> {

    public FavoriteAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindItem(ViewHolder holder, Favorite favorite) {
        // Adding "" turns a null value into the text "null". The name and code are joined with no
        // space between them.
        holder.setText2(R.id.tv_bikename, favorite.getBikename() + "" + favorite.getBikecode())
                .setText2(R.id.tv_pointname, favorite.getPointname() + "")
                .setText2(R.id.tv_price, favorite.getBikeprice() + "")
                .setText2(R.id.tv_pricetype, favorite.getPricetype() + "")
                .setText2(R.id.tv_deposit, (int) favorite.getBikedeposit() + "")
                .setText2(R.id.tv_bikestatus, favorite.getBikestatus() + "");
        ImageView imgBike = holder.getView(R.id.img_bike);
        // A missing image URL sets the error drawable directly, so a recycled row doesn't keep the
        // last bike's picture. A URL that fails to load falls back to the same drawable.
        if (!TextUtils.isEmpty(favorite.getBikeimage())) {
            Picasso.with(context).load(favorite.getBikeimage()).error(R.drawable.ic_imgload_err).into(imgBike);
        } else {
            imgBike.setImageResource(R.drawable.ic_imgload_err);
        }
    }
}
