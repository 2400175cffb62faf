// Stand-in for xUtils 2's MultipartEntity: a multipart/form-data request body; Apache httpmime's MultipartEntity
// does the work (addPart, the boundary, writing the parts).
package com.lidroid.xutils.http.client.multipart;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	public MultipartEntity(HttpMultipartMode mode) {
		super(org.apache.http.entity.mime.HttpMultipartMode.valueOf(mode.name()));
	}
}
