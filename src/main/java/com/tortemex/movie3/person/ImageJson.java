/*
 * Holds a file with its content type and form field name; the fields are set only by the
 * constructor and have no accessors here.
 */
package com.tortemex.movie3.person;

import java.io.File;

/**
 * One file part of a multipart upload: the file, its content type and the form field name it is
 * posted under. UpLoadImageJson builds these.
 */
public class ImageJson {
	private File file;
	private String type;
	private String postName;

	public ImageJson(File file, String type, String postName) {
		this.file = file;
		this.type = type;
		this.postName = postName;
	}
}
