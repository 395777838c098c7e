package cn.dalvero.rent.model;

import java.util.Date;

/**
 * A coupon owned by the user. type is 现金券, 折扣券 or 抵时券; shortname is the face value text.
 */
public class UserCoupon {
	private String code;
	private String type;
	private String shortname;
	private String description;
	private Date endtime;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public Date getEndtime() {
		return endtime;
	}

	public String getShortname() {
		return shortname;
	}

	public String getType() {
		return type;
	}
}
