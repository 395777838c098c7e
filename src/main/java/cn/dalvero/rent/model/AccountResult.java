package cn.dalvero.rent.model;

/**
 * Answer of user/login with a WeChat code: the new login token and the user.
 */
public class AccountResult {
	private boolean ok;
	private String msg;
	private String token;
	private User user;

	public String getMsg() {
		return msg;
	}

	public String getToken() {
		return token;
	}

	public User getUser() {
		return user;
	}

	public boolean isOk() {
		return ok;
	}
}
