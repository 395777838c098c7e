package cn.dalvero.rent.model;

/**
 * Answer of user/login with a WeChat code: the same fields as the phone login's answer, the new
 * login token and the user.
 */
public class AccountResult extends LoginResult {
}
