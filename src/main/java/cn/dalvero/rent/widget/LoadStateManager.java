/*
 * Swaps a target view for a loading, empty or error placeholder and back again, through a
 * StateContainer. Each show call inflates a fresh layout, fills in its texts and passes it to
 * showContent. restore puts the original content back.
 */
package cn.dalvero.rent.widget;

import android.view.View;
import android.widget.TextView;

import cn.dalvero.rent.R;

public class LoadStateManager {
    private final StateContainer container;

    public LoadStateManager(View view) {
        // ViewSwapContainer swaps views in place within the view's parent.
        this(new ViewSwapContainer(view));
    }

    public LoadStateManager(StateContainer container) {
        this.container = container;
    }

    public void showLoading() {
        View loading = container.inflateLayout(R.layout.load_ing);
        container.showContent(loading);
    }

    public void showEmpty(String tip) {
        View view = container.inflateLayout(R.layout.load_empty);
        ((TextView) view.findViewById(R.id.textView1)).setText(tip);
        container.showContent(view);
    }

    public void showError(String tip, String retryTip, View.OnClickListener listener) {
        View view = container.inflateLayout(R.layout.load_error);
        ((TextView) view.findViewById(R.id.textView1)).setText(tip);
        // The error layout must contain textView1 and tv_retry; the retry listener is attached to
        // the tv_retry text.
        TextView tvRetry = (TextView) view.findViewById(R.id.tv_retry);
        tvRetry.setText(retryTip);
        tvRetry.setOnClickListener(listener);
        container.showContent(view);
    }


    public void restore() {
        container.restoreContent();
    }
}
