package cn.dalvero.rent.model;

/**
 * Newest app version on the server; code is compared with the installed versionCode.
 */
public class AppVersion {
	private int code;

	public int getCode() {
		return code;
	}
}
