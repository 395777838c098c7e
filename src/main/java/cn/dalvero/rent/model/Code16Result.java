package cn.dalvero.rent.model;

/**
 * Answer of a bike barcode scan: the bike's code16.
 */
public class Code16Result {
	private boolean ok;
	private String msg;
	private String code16;

	public String getMsg() {
		return msg;
	}

	public String getCode16() {
		return code16;
	}

	public boolean isOk() {
		return ok;
	}
}
