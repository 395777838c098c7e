package cn.dalvero.rent.adapter.base;

/**
 * Lets one adapter show several layouts; getViewType maps a type to a layout id.
 */
public interface ViewTypeProvider<T> {
    /**
     * 获取指定Item的ViewType
     *
     * @param position Item位置
     * @param mData    Item对象
     * @return ViewType
     */
    int getViewTypeFor(int position, T mData);

    /**
     * 返回指定ViewType对应的布局资源ID
     */
    int getViewType(int viewType);

}
