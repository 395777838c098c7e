/*
 * Represents one integral entry: an activity label, an integral amount, a creation time and an end
 * time. The Date getters return the stored objects themselves, so callers share the same mutable
 * Dates.
 */
package cn.dalvero.rent.model;

import java.util.Date;

public class Integral {
	private String activity;
	private Date createtime;
	private Date endtime;
	private long id;
	/**
	 * An int with no sign check, so a negative amount can be stored.
	 */
	private int integral;

	public String getActivity() {
		return activity;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public Date getEndtime() {
		return endtime;
	}

	public long getId() {
		return id;
	}

	public int getIntegral() {
		return integral;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public void setEndtime(Date endtime) {
		this.endtime = endtime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}
}
