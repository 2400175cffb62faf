/*
 * Holds a video's URL, name and id. The id is kept in vid and read or set through getId and setId,
 * and the no-argument constructor leaves all three null.
 */
package com.tortemex.movie3.model;

public class VideoUrl {
    private String url;
    private String vName;
	private String vid;
	
	public VideoUrl(String url,String vName,String id) {
		this.url=url;
		this.vName=vName;
		this.vid=id;
	}
	public VideoUrl(){}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getvName() {
		return vName;
	}
	public void setvName(String vName) {
		this.vName = vName;
		
	}
	public String getId() {
		return vid;
	}
	public void setId(String Id) {
		vid=Id;
	}
	
}
