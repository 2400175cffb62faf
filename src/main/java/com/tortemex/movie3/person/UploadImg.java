/*
 * Public fields receive the upload response's state, msg, status and nested data values.
 */
package com.tortemex.movie3.person;

public class UploadImg {
	/** {"state":"1","msg":"上传成功","data":{"filePath":"...","fileID":12371}} */
	
	public String msg;
	public String state;
	public String status;
	public Data data;
	
	public class Data{
		public String filePath;
		public String fileID;
	}
}
