/*
 * The result of login and of the user-status query: user id, token, username, exam level and
 * status, all kept as strings.
 */
package com.calrorio.english.bean;

/**
 * 登录 (login.json) 与用户状态 (get_userStatus.json) 返回
 */
public class UserBean extends BaseBean
{
	private String user_id;
	private String token;
	private String username;
	private String level;
	/**
	 * The status is a free string; this class defines none of its possible values.
	 */
	private String status;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
