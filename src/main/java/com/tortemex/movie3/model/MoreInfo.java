/*
 * Value object for one news entry, carried between screens as a Parcelable; writeToParcel and
 * CREATOR must keep the same field order: id, title, content, time.
 */
package com.tortemex.movie3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item of /coupons/getNewsList (json.data.list[] keys id, title, time; content is not in
 * the list reply and callers pass ""). Parcelable for the "moreInfo" extra of ActMoreNewsInfo.
 */
public class MoreInfo implements Parcelable {
	private Integer id;
	private String title;
	private String content;
	private String time;

	public MoreInfo(Integer id, String title, String content, String time) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.time = time;
	}

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as createFromParcel reads them back.
		dest.writeValue(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(time);
	}

	public static final Parcelable.Creator<MoreInfo> CREATOR = new Parcelable.Creator<MoreInfo>() {

		@Override
		public MoreInfo createFromParcel(Parcel source) {
			// readValue gives back a null id as null, which readInt could not; it must be read
			// first, matching writeValue.
			Integer id = (Integer) source.readValue(Integer.class.getClassLoader());
			// The three readString calls run left to right in argument order, giving title,
			// content and time.
			return new MoreInfo(id, source.readString(), source.readString(),
					source.readString());
		}

		@Override
		public MoreInfo[] newArray(int size) {
			return new MoreInfo[size];
		}
	};
}
