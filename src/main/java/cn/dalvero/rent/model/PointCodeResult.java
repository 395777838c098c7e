package cn.dalvero.rent.model;

/**
 * Answer of a point barcode scan: the point's code.
 */
public class PointCodeResult {
	private boolean ok;
	private String msg;
	private String pointcode;

	public String getMsg() {
		return msg;
	}

	public String getPointcode() {
		return pointcode;
	}

	public boolean isOk() {
		return ok;
	}
}
