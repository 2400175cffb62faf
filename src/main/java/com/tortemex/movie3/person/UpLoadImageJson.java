package com.tortemex.movie3.person;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpLoadImageJson {

	public  ImageJson getImageJson(File file, String type, String POSTNAME) {
		ImageJson imageJson = new ImageJson(file, type, POSTNAME);
		return imageJson;
	}

	public List<ImageJson> getListImageJson(File file, String type, String POSTNAME) {
		List<ImageJson> list = new ArrayList<ImageJson>();
		ImageJson imageJson = new ImageJson(file, type, POSTNAME);
		list.add(imageJson);
		return list;
	}

}
