/*
 * Keeps process-wide state for the app and sets up shared services when the process starts.
 * onCreate stores the running Application in the static instance, points the network manager at
 * ConstantUrl.BASE with a 10 second timeout, creates the head icon directory and initialises the
 * default image manager. The rest is shared storage that screens read and write: flags, a URI and
 * a URI list, an activity list, a static activity map and two event lists, with the map and the
 * event lists created on first read. It also derives a device id and the app version string.
 */
package com.tortemex.movie3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.tortemex.movie3.constant.ConstantMovie;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.manager.IFImageManager;
import com.tortemex.sdk.manager.IFNetworkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class MUSoftApplication extends Application {
	
	/**
	 * Computed once when the class loads, from the external storage root path plus the iwindmovie
	 * folder.
	 */
	public static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath()+"/iwindmovie/";
	
	private Uri uri;
	private static MUSoftApplication instance;
	private Boolean isFirst = true;
	private Boolean isMap = false;
	private List<String> uriList = new ArrayList<String>();
	public static boolean isFirstInApp = true;
	public String headIconPath = ConstantMovie.FILE_PATH;
	private ArrayList<HashMap<String, String>> eventList;
	private ArrayList<HashMap<String, String>> eventDiaryList;
	private List<Activity> activityList = new LinkedList<Activity>();
	
	public static MUSoftApplication getInstance(){
		// Once onCreate has run, this returns the Application object stored there.
		if(instance==null)instance=new MUSoftApplication();
		return instance;
	}
	public void addActivity(Activity activity) {
		this.activityList.add(activity);
	}
	public void removeActivity(Activity activity) {
		this.activityList.remove(activity);
	}
	public void setIsmap(boolean ismap){
		this.isMap = ismap;
	}
	public Boolean getIsmap(){
		return isMap;
	}
	public void setIsfirst(boolean isfirst){
		this.isFirst = isfirst;
	}
	public Boolean getIsfirst(){
		return isFirst;
	}
	public void addUriList(String uri){
		this.uriList.add(uri);
	}
	public List<String> getUriList(){
		return this.uriList;
	}
	public void deleteUriList(){
		this.uriList.clear();
	}
	private static HashMap<String, Object> activityMap;
	public static HashMap<String, Object> getActivityMap()
	{
		if(activityMap==null)
			activityMap = new HashMap<String, Object>();
		return activityMap;
	}
	public static void setActivityMap(HashMap<String, Object> activityMap)
	{
		MUSoftApplication.activityMap = activityMap;
	}
	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		
		/* 配置网络相关*/
		IFNetworkManager.init(ConstantUrl.BASE);
		IFNetworkManager.setTimeout(10*1000);//毫秒
		File headIconFile = new File(headIconPath);
		// mkdirs also creates any missing parent folders of headIconPath.
		if(!headIconFile.exists()){
			headIconFile.mkdirs();
		}
		
		/* 配置图片相关*/
		IFImageManager imageManager = new IFImageManager();
		imageManager.initDefault(getApplicationContext());
	}
	public void setUri(Uri uri){
		this.uri = uri;
	}
	public Uri getUri(){
		return this.uri;
	}
	public String getIMEI()
	{
		// Prefers the real device id, lowercased, and records it under EMULATOR_DEVICE_ID, so a
		// later failure returns the last id seen. Any exception here, including a null id making
		// toLowerCase throw, falls through to the catch.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imeiStr = "";
		try{
			imeiStr = telephonyManager.getDeviceId().toLowerCase();
			new ActionCommon().writePreference(this, "EMULATOR_DEVICE_ID", imeiStr);
		}catch (Exception e) {
			// no device id available: fall back to a stored or generated emulator id
			String emulatorImeiStr = new ActionCommon().readPreference(this, "EMULATOR_DEVICE_ID", "");
			
			// A new id is generated only when none has been stored yet, and it is then saved, so
			// every later failing call returns the same value. For example, a random long of -42
			// gives "emu-42".
			if(emulatorImeiStr.equals(""))
			{					
				emulatorImeiStr = "emu"+new Random(System.currentTimeMillis()).nextLong();
				new ActionCommon().writePreference(this, "EMULATOR_DEVICE_ID", emulatorImeiStr);
			}
			imeiStr = emulatorImeiStr;
		}
		return imeiStr;
	}
	
	 public String getAppVersion() {
		//get App Version ,default is "1.0" 
		 String appVersion = "1.0";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

			// versionName is used only when it is non-null and non-empty; if the lookup throws,
			// the catch leaves the default "1.0" in place.
			if (pi.versionName != null
					&& pi.versionName.length() > 0) {
				appVersion = pi.versionName;
			} else {
				appVersion = "1.0";
			}
		} catch (Exception e) {

		}

		return appVersion;
	}
	 
	public ArrayList<HashMap<String, String>> getEventList() {
		// Created on first read, so this returns null only if setEventList stored null.
		if (eventList == null) {
			eventList = new ArrayList<HashMap<String, String>>();
		}
		return eventList;
	}
	
	public void setEventList(ArrayList<HashMap<String, String>> eventList) {
		this.eventList = eventList;
	}
	
	public ArrayList<HashMap<String, String>> getEventDiaryList() {
		if (eventDiaryList == null) {
			eventDiaryList = new ArrayList<HashMap<String,String>>();
		}
		return eventDiaryList;
	}
	public void setEventDiaryList(ArrayList<HashMap<String, String>> eventDiaryList) {
		this.eventDiaryList = eventDiaryList;
	}
}
