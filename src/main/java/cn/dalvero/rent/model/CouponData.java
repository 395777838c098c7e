package cn.dalvero.rent.model;

/**
 * A coupon that can be exchanged for points. meetcondition is true when the user's points
 * balance reaches integral.
 */
public class CouponData {
	private long id;
	private int effectivedays;
	private int integral;
	private String shortname;
	private String description;
	private String type;
	private boolean meetcondition;

	public String getDescription() {
		return description;
	}

	public int getEffectivedays() {
		return effectivedays;
	}

	public long getId() {
		return id;
	}

	public int getIntegral() {
		return integral;
	}

	public String getShortname() {
		return shortname;
	}

	public String getType() {
		return type;
	}

	public boolean isMeetcondition() {
		return meetcondition;
	}
}
