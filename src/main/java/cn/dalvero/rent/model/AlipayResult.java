package cn.dalvero.rent.model;

/**
 * Answer of an Alipay request: payinfo is handed to the Alipay app as it is.
 */
public class AlipayResult {
	private boolean ok;
	private String msg;
	private String payinfo;

	public String getMsg() {
		return msg;
	}

	public String getPayinfo() {
		return payinfo;
	}

	public boolean isOk() {
		return ok;
	}
}
