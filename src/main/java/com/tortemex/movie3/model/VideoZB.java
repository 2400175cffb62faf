/*
 * Immutable triple of id, image url and name for one video, passed between screens inside Intents;
 * the parcel holds the three strings in field order and CREATOR rebuilds them in that same order.
 */
package com.tortemex.movie3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of a list reply (live channel or on-demand title): the keys vid, imgUrl and vName of
 * json.data.list[]. Callers store imgUrl already prefixed with ConstantUrl.IMG_BASE. It is
 * Parcelable so a list of them can travel as an Intent extra.
 */
public class VideoZB implements Parcelable {
	private String vid;
	private String imgUrl;
	private String vName;

	public VideoZB(String vid, String imgUrl, String vName) {
		this.vid = vid;
		this.imgUrl = imgUrl;
		this.vName = vName;
	}

	/** The vid sent as id to /video/authPlay. */
	public String getId() {
		return vid;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getvName() {
		return vName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as createFromParcel reads them back.
		dest.writeString(vid);
		dest.writeString(imgUrl);
		dest.writeString(vName);
	}

	public static final Parcelable.Creator<VideoZB> CREATOR = new Parcelable.Creator<VideoZB>() {

		@Override
		public VideoZB createFromParcel(Parcel source) {
			// Arguments are evaluated left to right, so the reads come back as vid, imgUrl, vName,
			// matching writeToParcel.
			return new VideoZB(source.readString(), source.readString(),
					source.readString());
		}

		@Override
		public VideoZB[] newArray(int size) {
			// Used by the framework to size arrays when unparcelling a list or array of these.
			return new VideoZB[size];
		}
	};
}
