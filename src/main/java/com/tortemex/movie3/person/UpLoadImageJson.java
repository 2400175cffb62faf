/*
 * Builds ImageJson objects from a file, type and post name. The result is either the object alone
 * or that object as the only element of a new ArrayList.
 */
package com.tortemex.movie3.person;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpLoadImageJson {

	public  ImageJson getImageJson(File file, String type, String postName) {
		return new ImageJson(file, type, postName);
	}

	public List<ImageJson> getListImageJson(File file, String type, String postName) {
		List<ImageJson> list = new ArrayList<ImageJson>();
		ImageJson imageJson = new ImageJson(file, type, postName);
		list.add(imageJson);
		return list;
	}

}
