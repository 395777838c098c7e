/*
 * Records one exchange of integral for a coupon: the integral amount, the coupon's code, name,
 * type and description, and creation and end times. Each field is set on its own, with no
 * validation between fields.
 */
package cn.dalvero.rent.model;

import java.util.Date;

public class IntegralExchangeRecord {
	private String couponcode;
	private String coupondescription;
	private String couponname;
	/**
	 * A free String; this class enforces no set of allowed types.
	 */
	private String coupontype;
	private Date createtime;
	/**
	 * Not checked against createtime, so an end time earlier than the creation time is accepted.
	 */
	private Date endtime;
	private long id;
	/**
	 * Stored as given, with no check that it is positive.
	 */
	private int integral;
	public String getCouponcode() {
		return couponcode;
	}
	public String getCoupondescription() {
		return coupondescription;
	}
	public String getCouponname() {
		return couponname;
	}
	public String getCoupontype() {
		return coupontype;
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
	public void setCouponcode(String couponcode) {
		this.couponcode = couponcode;
	}
	public void setCoupondescription(String coupondescription) {
		this.coupondescription = coupondescription;
	}
	public void setCouponname(String couponname) {
		this.couponname = couponname;
	}
	public void setCoupontype(String coupontype) {
		this.coupontype = coupontype;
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
