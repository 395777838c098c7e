/*
 * Casts each view of the order comment layout into OrderCommentFragment's fields: bike image, bike
 * and point names, rating bar, comment text, submit button, root layout and tag recycler. It also
 * wires the submit button to submitComment through a debounced listener. A missing id or a wrong
 * view type throws during bind, naming the quoted field. unbind mirrors bind and clears all eight
 * fields set there.
 */
package cn.dalvero.rent.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

public class OrderCommentFragment$$ViewBinder<T extends OrderCommentFragment>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        target.imgBike = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.img_bike, "field 'imgBike'"), R.id.img_bike, "field 'imgBike'"));
        target.tvBikename = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_bikename, "field 'tvBikename'"), R.id.tv_bikename, "field 'tvBikename'"));
        target.tvPointname = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_pointname, "field 'tvPointname'"), R.id.tv_pointname, "field 'tvPointname'"));
        target.ratingLevel = ((RatingBar)finder.castView((View)finder.findRequiredView(source, R.id.rating_level, "field 'ratingLevel'"), R.id.rating_level, "field 'ratingLevel'"));
        target.etComment = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_comment, "field 'etComment'"), R.id.et_comment, "field 'etComment'"));
        // The submit button is both a field and the submitComment() click.
        View view = (View)finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submitComment'");
        target.btnSubmit = ((Button)finder.castView(view, R.id.btn_submit, "field 'btnSubmit'"));
        // Debouncing drops a second tap that arrives before clicks are re-enabled on the main
        // thread, so a double tap calls submitComment once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.submitComment();
            }
        });
        // layoutRoot and layoutTags are bound after the click wiring; the order does not matter
        // because each lookup is independent of the others.
        target.layoutRoot = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'"), R.id.layout_root, "field 'layoutRoot'"));
        target.layoutTags = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.layout_tags, "field 'layoutTags'"), R.id.layout_tags, "field 'layoutTags'"));
    }

    @Override
    public void unbind(T target)
    {
        target.imgBike = null;
        target.tvBikename = null;
        target.tvPointname = null;
        target.ratingLevel = null;
        target.etComment = null;
        target.btnSubmit = null;
        target.layoutRoot = null;
        target.layoutTags = null;
    }
}
