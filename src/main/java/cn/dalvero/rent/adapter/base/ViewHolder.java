/*
 * Wraps one row view, caching child views by id in a SparseArray so each findViewById happens once
 * per holder. The setters return the holder so calls can be chained. bindClick makes the holder
 * the click listener of a child view, and onClick forwards to the HolderClickListener with the
 * current adapter position.
 */
package cn.dalvero.rent.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private HolderClickListener listener = null;

    private final SparseArray<View> views;

    public ViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
    }

    private <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null lookup result is stored too, but reading it back also gives null, so a
            // missing id is searched for again on every call.
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public ViewHolder setText2(int viewId, String value) {
        ((TextView) findView(viewId)).setText(value);
        return this;
    }


    public void setListener(HolderClickListener listener) {
        this.listener = listener;
    }


    public ViewHolder setTextColor2(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }


    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }


    public void bindClick(int viewId) {
        View view = findView(viewId);
        view.setOnClickListener(this);
    }


    public Button getButton(int buttonId) {
        return findView(buttonId);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter has
            // changes not yet laid out.
            listener.onHolderClick(v, getAdapterPosition());
        }
    }
}
