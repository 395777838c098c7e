/*
 * Generic RecyclerView adapter that holds a list of items, inflates the row layout, and leaves
 * filling the row to the subclass's bindItem. The adapter itself listens for clicks and long
 * clicks on every row. bindHolder writes the bound position into the row's tag, and onClick reads
 * it back to notify the ItemClickListener. Each holder also gets the shared HolderClickListener
 * for clicks on child views. Methods that change the list always send a matching change
 * notification so RecyclerView redraws.
 */
package cn.dalvero.rent.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, H extends ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    protected static final String TAG = BaseRecyclerAdapter.class.getSimpleName();

    private ViewTypeProvider<T> viewTypeProvider;

    private ItemClickListener clickListener = null;
    private ItemLongClickListener longClickListener = null;
    private HolderClickListener holderClickListener = null;

    private final List<T> data;

    protected final Context context;

    private int layoutId;

    /**
     * Constructors are package-private, so only adapters in this package, such as
     * SingleTypeAdapter and LoadMoreAdapter, extend this class directly.
     */
    BaseRecyclerAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    BaseRecyclerAdapter(Context context, int layoutId,
                        List<T> values) {
        // A list passed in is used as the backing store itself, so later changes made through this
        // adapter also change that list.
        this.data = values == null ? new ArrayList<T>() : values;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public ViewHolder createHolder(ViewGroup parent, int type) {
        View view;
        if (viewTypeProvider != null) {
            // When a ViewTypeProvider is present, it turns the view type into the layout resource
            // to inflate.
            type = viewTypeProvider.getViewType(type);
            //获取到layout文件
            view = LayoutInflater.from(parent.getContext()).inflate(type, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        view.setOnClickListener(this);
        //自动适配器
        com.zhy.autolayout.utils.AutoUtils.auto(view);
        view.setOnLongClickListener(this);
        // Every holder made here is a plain ViewHolder, which is why bindHolder can cast it to H.
        ViewHolder holder = new ViewHolder(view);
        holder.setListener(holderClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public void bindHolder(ViewHolder holder, int position) {
        //将position值绑定到一个可被View获取到的参数，供OnClick监听器使用
        holder.itemView.setTag(position);

        bindItem((H) holder, getItem(position));
    }

    protected abstract void bindItem(H holder, T item);

    public void setHolderClickListener(HolderClickListener holderClickListener) {
        this.holderClickListener = holderClickListener;
    }

    /**
     * 设置列表项的监听器
     *
     * @param listener 列表项的监听器
     */
    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }


    public void removeItem(T item) {
        // Removes the first item equal to the argument. If none matches, the list is unchanged,
        // but a full redraw is still triggered.
        data.remove(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> listData) {
        int size = data.size();
        data.addAll(listData);
        // Notifies from the old size, for example 5 items plus 3 new ones gives an insert at 5
        // with count 3, which is valid only because addAll appends.
        notifyItemRangeInserted(size, listData.size());
    }


    @Override
    public int getItemViewType(int position) {
        return viewTypeProvider != null ? viewTypeProvider.getViewTypeFor(position, getItem(position)) :
                super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public List<T> getData() {
        return data;
    }

    public void replaceAll(List<T> listData) {
        data.clear();
        data.addAll(listData);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return position >= data.size() ? null : data.get(position);
    }


    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The tag must be the Integer written in bindHolder.
            clickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(v, (Integer) v.getTag());
        }
        // Returns true in every case, so the long click is consumed even when no listener is set.
        return true;
    }

}
