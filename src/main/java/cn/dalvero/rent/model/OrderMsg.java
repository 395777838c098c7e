/*
 * Holds an order message with a title, an attach string, a read flag and a list of MsgItem
 * entries. addMsgItem creates the list on first use, while setMsgItems can replace it or set it
 * back to null.
 */
package cn.dalvero.rent.model;

import java.util.ArrayList;
import java.util.List;

public class OrderMsg {
	private String attach;
	private long id;
	private List<MsgItem> msgItems;
	private boolean read;
	private String title;

	/**
	 * Appends to whatever list setMsgItems last stored, so a list passed in earlier is changed in
	 * place; an unmodifiable list makes add throw UnsupportedOperationException.
	 */
	public void addMsgItem(MsgItem msgItem) {
		if (this.getMsgItems() == null) {
			this.setMsgItems(new ArrayList<MsgItem>());
		}
		this.getMsgItems().add(msgItem);
	}

	public String getAttach() {
		return attach;
	}

	public long getId() {
		return id;
	}

	public List<MsgItem> getMsgItems() {
		return msgItems;
	}

	public String getTitle() {
		return title;
	}

	public boolean isRead() {
		return read;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMsgItems(List<MsgItem> msgItems) {
		this.msgItems = msgItems;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
