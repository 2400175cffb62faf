/*
 * Carries one listing entry as twelve strings, including numeric values such as the prices and the
 * browse count, and lets it pass between activities as a Parcelable. writeToParcel writes the
 * fields in declaration order, and CREATOR rebuilds an entry by reading them back in that same
 * order through the no-argument constructor. ActLivingInfo reads one entry from an intent extra,
 * and LivingAdapter shows a list of them.
 */
package com.tortemex.movie3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LivingInfo implements Parcelable {
	private String contentID;
	private String imgUrl;
	private String shopName;
	private String titleName;
	private String content;
	private String trueMoney;
	private String marketMoney;
	/**
	 * Kept as text; ActLivingInfo parses it with Integer.parseInt, so there it must hold a decimal
	 * integer.
	 */
	private String browseCount;
	/**
	 * ActLivingInfo shows its first eleven characters, so the value needs at least that length.
	 */
	private String endDate;
	private String address;
	/**
	 * A null or empty value means no number; ActLivingInfo then shows a toast instead of offering
	 * a call.
	 */
	private String phoneNum;
	private String categoryName;
	
	/**
	 * Arguments follow the field order, which is also the parcel order.
	 */
	public LivingInfo(String contentID, String imgUrl, String shopName,
			String titleName, String content,String trueMoney, String marketMoney,
			String browseCount, String endDate, String address,
			String phoneNum, String categoryName) {
		this.contentID = contentID;
		this.imgUrl = imgUrl;
		this.shopName = shopName;
		this.titleName = titleName;
		this.content = content;
		this.trueMoney = trueMoney;
		this.marketMoney = marketMoney;
		this.browseCount = browseCount;
		this.endDate = endDate;
		this.address = address;
		this.phoneNum = phoneNum;
		this.categoryName = categoryName;
	}
	/**
	 * Used by CREATOR, which then assigns every field itself.
	 */
	public LivingInfo() {
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTrueMoney() {
		return trueMoney;
	}

	public void setTrueMoney(String trueMoney) {
		this.trueMoney = trueMoney;
	}

	public String getMarketMoney() {
		return marketMoney;
	}

	public void setMarketMoney(String marketMoney) {
		this.marketMoney = marketMoney;
	}

	public String getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int arg1) {		//通过Parcel读取数据时候顺序必须和通过Parcel写入数据的顺序一致
		
		// Parcel.writeString accepts null and readString gives it back as null, so empty fields
		// survive the trip.
		dest.writeString(contentID);
		dest.writeString(imgUrl);
		dest.writeString(shopName);
		dest.writeString(titleName);
		dest.writeString(content);
		dest.writeString(trueMoney);
		dest.writeString(marketMoney);
		dest.writeString(browseCount);
		dest.writeString(endDate);
		dest.writeString(address);
		dest.writeString(phoneNum);
		dest.writeString(categoryName);
		
	}
	/**
	 * Android looks up this static CREATOR field to rebuild entries, for example in
	 * getParcelableExtra.
	 */
	public static final Parcelable.Creator<LivingInfo> CREATOR = new Parcelable.Creator<LivingInfo>() {  
		
		@Override
		public LivingInfo createFromParcel(Parcel in) {
			LivingInfo livingInfo=new LivingInfo();
			livingInfo.contentID=in.readString();
			livingInfo.imgUrl=in.readString();
			livingInfo.shopName=in.readString();
			livingInfo.titleName=in.readString();
			livingInfo.content=in.readString();
			livingInfo.trueMoney=in.readString();
			livingInfo.marketMoney=in.readString();
			livingInfo.browseCount=in.readString();
			livingInfo.endDate=in.readString();
			livingInfo.address=in.readString();
			livingInfo.phoneNum=in.readString();
			livingInfo.categoryName=in.readString();
			return livingInfo;
		}
		
		@Override
		public LivingInfo[] newArray(int size) {
			return new LivingInfo[size];
		}
	};
}
