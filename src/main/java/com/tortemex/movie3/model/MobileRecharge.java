/*
 * Describes one recharge option: its id and amount as text, three boxed integers for the send flag
 * and credit values, which stay null until set, and an exchange amount as text. The fields are
 * filled either all at once by the six-argument constructor or one by one through the setters
 * after the empty constructor.
 */
package com.tortemex.movie3.model;

public class MobileRecharge {
	private String chargeID;
	private String chargeMoney;
	private Integer sendFlag;
	private Integer sendCredit;
	private Integer exchangeCredit;
	private String exchangeMoney;

	/**
	 * Parameters follow the field order, and the Integer arguments may be null.
	 */
	public MobileRecharge(String chargeID, String chargeMoney,
			Integer sendFlag, Integer sendCredit, Integer exchangeCredit,
			String exchangeMoney) {
		this.chargeID = chargeID;
		this.chargeMoney = chargeMoney;
		this.sendFlag = sendFlag;
		this.sendCredit = sendCredit;
		this.exchangeCredit = exchangeCredit;
		this.exchangeMoney = exchangeMoney;
	}
	public MobileRecharge() {
	}
	public String getChargeID() {
		return chargeID;
	}

	public void setChargeID(String chargeID) {
		this.chargeID = chargeID;
	}

	public String getChargeMoney() {
		return chargeMoney;
	}

	public void setChargeMoney(String chargeMoney) {
		this.chargeMoney = chargeMoney;
	}

	public Integer getSendFlag() {
		return sendFlag;
	}

	public void setSendFlag(Integer sendFlag) {
		this.sendFlag = sendFlag;
	}

	public Integer getSendCredit() {
		return sendCredit;
	}

	public void setSendCredit(Integer sendCredit) {
		this.sendCredit = sendCredit;
	}

	public Integer getExchangeCredit() {
		return exchangeCredit;
	}

	public void setExchangeCredit(Integer exchangeCredit) {
		this.exchangeCredit = exchangeCredit;
	}

	public String getExchangeMoney() {
		return exchangeMoney;
	}

	public void setExchangeMoney(String exchangeMoney) {
		this.exchangeMoney = exchangeMoney;
	}
}
