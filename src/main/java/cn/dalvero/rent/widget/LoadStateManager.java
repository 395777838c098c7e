package cn.dalvero.rent.widget;

import android.view.View;
import android.widget.TextView;

import cn.dalvero.rent.R;

/**
 * Each call inflates a fresh layout. load_empty and load_error must contain textView1, and
 * load_error must also contain tv_retry.
 */
public class LoadStateManager {
    private final StateContainer container;

    public LoadStateManager(View view) {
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
        View loading = container.inflateLayout(R.layout.load_empty);
        ((TextView) loading.findViewById(R.id.textView1)).setText(tip);
        container.showContent(loading);
    }

    public void showError(String tip, String retryTip, View.OnClickListener listener) {
        View loading = container.inflateLayout(R.layout.load_error);
        ((TextView) loading.findViewById(R.id.textView1)).setText(tip);
        TextView retryTVW = (TextView) loading.findViewById(R.id.tv_retry);
        retryTVW.setText(retryTip);
        retryTVW.setOnClickListener(listener);
        container.showContent(loading);
    }


    /**
     * Puts the original view back in its slot.
     */
    public void restore() {
        container.restoreContent();
    }
}
