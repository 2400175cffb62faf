/*
 * Decodes an image file from a fixed external-storage path when the activity is created and
 * uploads it as a multipart POST to the user-image upload URL. onCreate must fill the bm field
 * before executeMultipartPost reads it, and any exception from either step is only logged.
 */
package com.tortemex.movie3.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.ByteArrayBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileUploadActivity extends Activity{
    Bitmap bm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testhttp);
		try {
			// decodeFile returns null when the file is missing or cannot be decoded; bm.compress
			// then throws a NullPointerException, which the catch below logs.
			bm = BitmapFactory.decodeFile("/storage/emulated/0/iwindmovie/headIcon.jpg");
			executeMultipartPost();
		} catch (Exception e) {
			Log.e(e.getClass().getName(), String.valueOf(e.getMessage()));
		}
	}

	private void executeMultipartPost() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();  
	    // PNG is lossless, so Android ignores the quality value 75 here.
	    bm.compress(Bitmap.CompressFormat.PNG, 75, bos);      
	    byte[] data = bos.toByteArray();  
		// Arrays do not override toString, so this logs the array's type and identity hash rather
		// than its bytes.
		MULog.d("byte", data.toString());
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost postRequest = new HttpPost(ConstantUrl.UP_LOAD_UESR_IMAGE);
		ByteArrayBody bab = new ByteArrayBody(data, "forest.jpg");
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		reqEntity.addPart("uploadedfile", bab);
		// The StringBody constructor declares UnsupportedEncodingException; if it is thrown, only
		// the stack trace is printed and the request goes out without the caption part.
		try{
		reqEntity.addPart("photoCaption", new StringBody("sfsdsfsdf"));
		}catch (UnsupportedEncodingException e1){
			e1.printStackTrace();
		}
				
		
		
		postRequest.setEntity(reqEntity);
		HttpResponse response = httpClient.execute(postRequest);
		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

	}

}
