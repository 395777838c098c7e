package cn.dalvero.rent.model;

/**
 * Server answer {"ok":…,"msg":…,"data":…}. data is null when the server sends none.
 */
public class HttpResult<T> {
	private boolean ok;
	private String msg;
	private T data;

	public T getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isOk() {
		return ok;
	}
}
