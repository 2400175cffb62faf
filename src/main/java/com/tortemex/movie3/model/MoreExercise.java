/*
 * Holds one exercise offer: its names, item counts, credit values, an exchange price, money, a
 * decorate text and an end time. Because it implements Serializable, it can be put into an Intent
 * or a Bundle as a serializable extra. The counts are typed differently, with mainItemNum an
 * Integer and sendItemNum a String.
 */
package com.tortemex.movie3.model;

import java.io.Serializable;

public class MoreExercise implements Serializable {

	private Integer id;
	private String exerciseName;
	private String mainItemName;
	private Integer mainItemNum;

	private String sendItemName;
	private String sendItemNum;
	private Integer sendFlag;
	private Integer sendCredit;
	private Integer exchangeCredit;
	/**
	 * Takes thirteen values in field order; the last four fields it sets are declared below it,
	 * which Java allows.
	 */
	public MoreExercise(Integer id, String exerciseName, String mainItemName,
			Integer mainItemNum, String sendItemName, String sendItemNum,
			Integer sendFlag, Integer sendCredit, Integer exchangeCredit,
			Integer exchangePrice, String money, String decorate, String endTime) {
		this.id = id;
		this.exerciseName = exerciseName;
		this.mainItemName = mainItemName;
		this.mainItemNum = mainItemNum;
		this.sendItemName = sendItemName;
		this.sendItemNum = sendItemNum;
		this.sendFlag = sendFlag;
		this.sendCredit = sendCredit;
		this.exchangeCredit = exchangeCredit;
		this.exchangePrice = exchangePrice;
		this.money = money;
		this.decorate = decorate;
		this.endTime = endTime;
	}

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public MoreExercise() {
	}
	
	/**
	 * Declared after the constructors, yet still instance fields set by the thirteen-argument
	 * constructor.
	 */
	private Integer exchangePrice;
	private String money;
	private String decorate;
	private String endTime;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getExerciseName() {
		return exerciseName;
	}
	public void setExerciseName(String exerciseName) {
		this.exerciseName = exerciseName;
	}
	public String getMainItemName() {
		return mainItemName;
	}
	public void setMainItemName(String mainItemName) {
		this.mainItemName = mainItemName;
	}
	public Integer getMainItemNum() {
		return mainItemNum;
	}
	public void setMainItemNum(Integer mainItemNum) {
		this.mainItemNum = mainItemNum;
	}
	public String getSendItemName() {
		return sendItemName;
	}
	public void setSendItemName(String sendItemName) {
		this.sendItemName = sendItemName;
	}
	public String getSendItemNum() {
		return sendItemNum;
	}
	public void setSendItemNum(String sendItemNum) {
		this.sendItemNum = sendItemNum;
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
	public Integer getExchangePrice() {
		return exchangePrice;
	}
	public void setExchangePrice(Integer exchangePrice) {
		this.exchangePrice = exchangePrice;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getDecorate() {
		return decorate;
	}
	public void setDecorate(String decorate) {
		this.decorate = decorate;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	
}
