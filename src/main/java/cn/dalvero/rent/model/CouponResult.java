/*
 * Wraps a coupon list response: an ok flag and message, a list of CouponData entries and a
 * remaining integral count. Setters store values as given, so data may be null rather than an
 * empty list.
 */
package cn.dalvero.rent.model;

import java.util.List;

public class CouponResult {
	private List<CouponData> data;
	private int integralremain;
	private String msg;
	private boolean ok;
	public List<CouponData> getData() {
		return data;
	}
	public int getIntegralremain() {
		return integralremain;
	}
	public String getMsg() {
		return msg;
	}
	public boolean isOk() {
		return ok;
	}
	public void setData(List<CouponData> data) {
		this.data = data;
	}
	public void setIntegralremain(int integralremain) {
		this.integralremain = integralremain;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setOk(boolean ok) {
		this.ok = ok;
	}
}
