/*
 * Holds the outcome of an add-order request: an ok flag, a message, a status string, an order code
 * and a data string. Setters store values unchecked, so any string may be null.
 */
package cn.dalvero.rent.model;

public class AddOrderResult {
	private String data;
	private String msg;
	/**
	 * Defaults to false until setOk is called, so a freshly built result reads as unsuccessful.
	 */
	private boolean ok;
	private String ordercode;
	private String status;
	public String getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public String getOrdercode() {
		return ordercode;
	}
	public String getStatus() {
		return status;
	}
	public boolean isOk() {
		return ok;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setOk(boolean ok) {
		this.ok = ok;
	}
	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
