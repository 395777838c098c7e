/*
 * Sorts MsgItems newest first by comparing o2's creation time against o1's, which reverses natural
 * order.
 */
package cn.dalvero.rent.adapter;

import cn.dalvero.rent.model.MsgItem;

import java.util.Comparator;

/**
 * 按创建时间倒序排列
 */
class MsgItemComparator implements Comparator<MsgItem> {
    @Override
    public int compare(MsgItem o1, MsgItem o2) {
        return o2.getCreatetime().compareTo(o1.getCreatetime());
    }
}
