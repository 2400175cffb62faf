/*
 * Carries the details of one on-demand video (cast, director, area, year, play count, synopsis,
 * cover image, current and total episode text, and a list of episode entries) and makes it
 * Parcelable for passing between Android components. writeToParcel writes ten strings and then the
 * list; the CREATOR reads them back in the same order through the empty constructor, so adding a
 * field means editing both places in step.
 */
package com.tortemex.movie3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**点播视频信息类
 */
public class VideoInfo implements Parcelable {
	private String vName;
	private String staring;
	private String director;
	private String area;
	private String year;
	private String clickCount;
	private String introduce;
	private String imgUrl;
	/**
	 * Current and total episode counts are kept as text, so no number parsing happens in this
	 * class.
	 */
	private String curSet;
	private String totalSet;
	/**
	 * Episode entries; the constructor and setSet store the caller's list reference without
	 * copying it.
	 */
	private List<String> set;

	public VideoInfo(String vName, String staring, String director,
			String area, String year, String clickCount, String introduce,
			String imgUrl, String curSet, String totalSet, List<String> set) {
		super();
		this.vName = vName;
		this.staring = staring;
		this.director = director;
		this.area = area;
		this.year = year;
		this.clickCount = clickCount;
		this.introduce = introduce;
		this.imgUrl = imgUrl;
		this.curSet = curSet;
		this.totalSet = totalSet;
		this.set = set;
	}

	/**
	 * Needed by the CREATOR, which builds an empty object and then fills its fields one by one
	 * from the Parcel.
	 */
	public VideoInfo() {
		super();
	}

	public String getvName() {
		return vName;
	}

	public void setvName(String vName) {
		this.vName = vName;
	}

	public String getStaring() {
		return staring;
	}

	public void setStaring(String staring) {
		this.staring = staring;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getClickCount() {
		return clickCount;
	}

	public void setClickCount(String clickCount) {
		this.clickCount = clickCount;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCurSet() {
		return curSet;
	}

	public void setCurSet(String curSet) {
		this.curSet = curSet;
	}

	public String getTotalSet() {
		return totalSet;
	}

	public void setTotalSet(String totalSet) {
		this.totalSet = totalSet;
	}

	public List<String> getSet() {
		return set;
	}

	public void setSet(List<String> set) {
		this.set = set;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(vName);
		dest.writeString(staring);
		dest.writeString(director);
		dest.writeString(area);
		dest.writeString(year);
		dest.writeString(clickCount);
		dest.writeString(introduce);
		dest.writeString(imgUrl);
		dest.writeString(curSet);
		dest.writeString(totalSet);
		// The list goes last, so the ten writeString calls above must keep their order for the
		// reads in the CREATOR to line up.
		dest.writeList(set);
	}

	public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {

		@Override
		public VideoInfo createFromParcel(Parcel source) {
			VideoInfo videoInfo = new VideoInfo();
			videoInfo.vName = source.readString();
			videoInfo.staring = source.readString();
			videoInfo.director = source.readString();
			videoInfo.area = source.readString();
			videoInfo.year = source.readString();
			videoInfo.clickCount = source.readString();
			videoInfo.introduce = source.readString();
			videoInfo.imgUrl = source.readString();
			videoInfo.curSet = source.readString();
			videoInfo.totalSet = source.readString();
			// readList adds into an existing list, so a fresh ArrayList is created first; a
			// restored object therefore holds a non-null list here.
			videoInfo.set = new ArrayList<String>();
			source.readList(videoInfo.set, VideoInfo.class.getClassLoader());

			return videoInfo;
		}

		@Override
		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}

	};

}
