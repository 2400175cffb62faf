/*
 * Describes an on-demand video saved to favourites, with two nullable Boolean flags for showing
 * and checking it, and makes it Parcelable so it can pass between Android components.
 * writeToParcel and the CREATOR handle the same six fields in the same order, so the two must be
 * changed together.
 */
package com.tortemex.movie3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**点播收藏视频信息类
 */
public class VideoCollect implements Parcelable {
	private String id;
	private String vid;
	private String imgUrl;
	private String vName;
	private Boolean visi;
	private Boolean isCheck;

	public VideoCollect(String id, String vid, String imgUrl, String vName,
			Boolean visi
			,Boolean isCheck
			) {
		super();
		this.id = id;
		this.vid = vid;
		this.imgUrl = imgUrl;
		this.vName = vName;
		this.visi = visi;
		this.isCheck = isCheck;
	}

	public VideoCollect() {
		super();

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getvName() {
		return vName;
	}

	public void setvName(String vName) {
		this.vName = vName;
	}

	public Boolean getVisi() {
		return visi;
	}

	public void setVisi(Boolean visi) {
		this.visi = visi;
	}

	public Boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Boolean isCheck) {
		this.isCheck = isCheck;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The order here is the wire format: the four strings first, then the two flags through
	 * writeValue, which keeps a null Boolean as null.
	 */
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(id);
		dest.writeString(vid);
		dest.writeString(imgUrl);
		dest.writeString(vName);
		dest.writeValue(visi);
		dest.writeValue(isCheck);
	}

	public static final Parcelable.Creator<VideoCollect> CREATOR = new Parcelable.Creator<VideoCollect>() {

		@Override
		public VideoCollect createFromParcel(Parcel source) {

			// The empty constructor is used and the fields are filled directly, in exactly the
			// order writeToParcel wrote them.
			VideoCollect collect = new VideoCollect();
			collect.id = source.readString();
			collect.vid = source.readString();
			collect.imgUrl = source.readString();
			collect.vName = source.readString();
			// readValue returns Object, so the cast restores the Boolean; a null that was written
			// comes back as null.
			collect.visi = (Boolean) source.readValue(VideoCollect.class
					.getClassLoader());
			collect.isCheck = (Boolean) source.readValue(VideoCollect.class
					.getClassLoader());
			return collect;
		}

		@Override
		public VideoCollect[] newArray(int size) {
			return new VideoCollect[size];
		}

	};

}
