/*
 * Holds a login outcome as a boxed integer code, which is null until set, together with the
 * account id.
 */
package com.tortemex.movie3.model;

public class LoginResult {
	public Integer getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(Integer loginResult) {
		this.loginResult = loginResult;
	}

	private Integer loginResult;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	private String accountID;

}
