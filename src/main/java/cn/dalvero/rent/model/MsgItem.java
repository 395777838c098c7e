package cn.dalvero.rent.model;

/**
 * One message of an order's timeline. action and content are read directly by the adapter.
 */
public class MsgItem {
	public String action;
	public String content;
	private String createtime;

	public String getCreatetime() {
		return createtime;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
