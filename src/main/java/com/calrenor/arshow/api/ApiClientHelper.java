/*
 * Builds a User-Agent string by joining, with slashes, a fixed prefix, the app version name and
 * code, the Android release, the device model and the app id.
 */
package com.calrenor.arshow.api;

import android.os.Build;

import com.calrenor.arshow.AppContext;

/**
 * http请求相关工具类
 * 
 */
public class ApiClientHelper {
	
	public static String getUserAgent(AppContext appContext){
		StringBuilder ua=new StringBuilder("OSChina.NET");
		ua.append("/"+appContext.getPackageInfo().versionName+"_"+appContext.getPackageInfo().versionCode);//App版本
		ua.append("/Android/"+Build.VERSION.RELEASE);//手机系统版本  
		ua.append("/"+android.os.Build.MODEL);//手机型号
		ua.append("/"+appContext.getAppId());//客户端唯一标识 
		return ua.toString();
	}
	

}
