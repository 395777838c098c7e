/*
 * Wraps an integral query response: an ok flag, a message, a list of Integral entries and two
 * summary counts, integralremain and integralexpire. The counts are stored on their own and are
 * never computed from data.
 */
package cn.dalvero.rent.model;

import java.util.List;

public class IntegralResult {
	private List<Integral> data;
	/**
	 * Both counts default to 0 when never set, as int fields do.
	 */
	private int integralexpire;
	private int integralremain;
	private String msg;
	private boolean ok;

	public List<Integral> getData() {
		return data;
	}

	public int getIntegralexpire() {
		return integralexpire;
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

	public void setData(List<Integral> data) {
		this.data = data;
	}

	public void setIntegralexpire(int integralexpire) {
		this.integralexpire = integralexpire;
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
