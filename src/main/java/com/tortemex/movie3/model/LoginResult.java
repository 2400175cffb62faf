package com.tortemex.movie3.model;

/**
 * Login reply. Both fields are boxed, so they stay null until set.
 */
public class LoginResult {
	public Integer getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(Integer loginResult) {
		this.loginResult = loginResult;
	}

	private Integer loginResult;

	public String getAcconutID() {
		return acconutID;
	}

	public void setAcconutID(String acconutID) {
		this.acconutID = acconutID;
	}

	private String acconutID;

}
