package cn.dalvero.rent.model;

/**
 * WeChat pay request as the server prepares it; RentApi copies it into the SDK's PayReq.
 */
public class WXPayReq {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String packagevalue;
	private String noncestr;
	private String timestamp;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getPackagevalue() {
		return packagevalue;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getSign() {
		return sign;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
