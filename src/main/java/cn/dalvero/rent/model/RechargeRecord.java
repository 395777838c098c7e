/*
 * Stores one recharge payment: an id, the payment time and the total fee as a double, with no
 * rounding or validation.
 */
package cn.dalvero.rent.model;

import java.util.Date;

public class RechargeRecord {
	private long id;
	private Date paytime;
	private double totalfee;

	public long getId() {
		return id;
	}

	public Date getPaytime() {
		return paytime;
	}

	public double getTotalfee() {
		return totalfee;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPaytime(Date paytime) {
		this.paytime = paytime;
	}

	public void setTotalfee(double totalfee) {
		this.totalfee = totalfee;
	}
}
