package com.dorvevo.marketmob.model;

/**
 * Sign-in data. Login type 2 is the passport flow; any other type is an account login.
 */
public class LoginInfo {

	/**
	 * Nothing in this class assigns these fields.
	 */
	private String account;

	private String password;

	private String email;

	private int loginType;

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getEmail() {
		return email;
	}

	public int getLoginType() {
		return loginType;
	}
}
