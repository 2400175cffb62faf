/*
 * Holds one on-demand video search result as four strings: id, name, current episode text and
 * image address.
 */
package com.tortemex.movie3.model;

/**点播搜索视频信息类
 */
public class SearchVideo {
	private String vid;
	private String vName;
	private String curSet;
	private String imgUrl;

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getvName() {
		return vName;
	}

	public void setvName(String vName) {
		this.vName = vName;
	}

	public String getCurSet() {
		return curSet;
	}

	public void setCurSet(String curSet) {
		this.curSet = curSet;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Sets all four fields at once; there is no empty constructor, so every instance needs these
	 * values up front.
	 */
	public SearchVideo(String vid, String vName, String curSet, String imgUrl) {
		super();
		this.vid = vid;
		this.vName = vName;
		this.curSet = curSet;
		this.imgUrl = imgUrl;
	}

	

}
