/*
 * Static wrappers turn each server call into one GET or POST through ApiHttpClient and hand over
 * the caller's AsyncHttpResponseHandler, so the results arrive later in that handler rather than
 * as return values. Some calls put their arguments into the path, joined with "-" where there are
 * two. Others send them as RequestParams, and each call builds its own set, so no state is shared
 * between calls. Two plain helpers process text: one drops a leading byte-order mark and one reads
 * a stream into a single buffer.
 */
package com.calrenor.arshow.api.remote;

import android.content.Context;

import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * arShow API接口定义
 *
 */
public class ArShowApi {
	
	/**
	 * 登录
	 * 
	 */
	public static void login(String mobile,String vanicode, AsyncHttpResponseHandler  handler){
		// No body is sent; for mobile "A" and code "B" the path becomes "ar/user/login/A-B".
		ApiHttpClient.post("ar/user/login/"+mobile+"-"+vanicode, null, handler);
	}
	
	
	/**
	 * 退出
	 * userId
	 * mobile 手机号 
	 * 
	 */
	public static void exit(String userId,String mobile, AsyncHttpResponseHandler  handler){
		// Same path form as login, with userId first and mobile second.
		ApiHttpClient.post("ar/user/loginout/"+userId+"-"+mobile, null, handler);
	}

	/**
	 * 获取AR类型
	 * @param handler
	 */
	public static void getArType(AsyncHttpResponseHandler handler) {
		ApiHttpClient.get("ar/user/artype", null, handler);
		
	}
	
	
	
	/**
	 * 获取验证码
	 * 
	 * 
	 */
	public static void getVanicode(String phone, AsyncHttpResponseHandler  handler){
	    // Logs the full request path, phone number included, before sending it.
	    TLog.log("请求值："+"ar/user/sendCode/"+phone);
		ApiHttpClient.get("ar/user/sendCode/"+phone, null, handler);
	}
	
	/**
	 * 获取红包商品列表
	 * @param handler
	 */
	public static void redlist(AsyncHttpResponseHandler handler) {
		ApiHttpClient.get("ar/red/redlist/", null, handler);
		
	}
	/**
	 * 变更用户信息
	 * @param userId
	 * @param nickname
	 * @param file
	 * @param handler
	 */
	public static void changeUserInfo(String userId,String nickname,File file,AsyncHttpResponseHandler  handler) {
		// The file is optional; without it only userId and nickName are posted.
		RequestParams params = new RequestParams();
		params.put("userId",userId);
		params.put("nickName",nickname);
		if(file!=null){
			try {
				params.put("file", file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			TLog.log("is null");
		}
		ApiHttpClient.post("ar/user/improveUser", params, handler);
	}
	
	/**
	 * This overload has no file and posts the same two params to a different endpoint, updateNick.
	 */
	public static void changeUserInfo(String userId,String nickname,AsyncHttpResponseHandler  handler) {
		RequestParams params = new RequestParams();
		params.put("userId",userId);
		params.put("nickName",nickname);
		ApiHttpClient.post("ar/user/updateNick", params, handler);
	}
	

	/**
	 * 获取主界面的列表
	 * @param handler
	 */
	public static void getArList(String brandsId,String mark,String condition,String minId,String pageSize,AsyncHttpResponseHandler handler) {
		// minId and pageSize are always sent; only one filter is added after them.
		RequestParams params = new RequestParams();
		params.put("minId",minId);
		params.put("pageSize",pageSize);
		// Filters are chosen by priority: mark, then condition, then brandsId, else the plain
		// content list. With mark empty and condition "x", findContents is called with
		// condition=x, and brandsId is dropped even if set.
		if(!StringUtils.isEmpty(mark)){
			params.put("mark",mark);
			ApiHttpClient.get("ar/content/contentList", params, handler);
		}
		else
			if(!StringUtils.isEmpty(condition)){
				params.put("condition",condition);//搜索框的内容
				ApiHttpClient.get("ar/content/findContents", params, handler);
			}
			else
				if(!StringUtils.isEmpty(brandsId)){
					params.put("brandsId",brandsId);//获得某个品牌的内容
					ApiHttpClient.get("ar/content/bcontentList", params, handler);
				}
				else
					ApiHttpClient.get("ar/content", params, handler);
		
		
	}
	
	
	/**
	 * 获取品牌
	 * @param handler
	 */
	public static void getBrandsList(String condition,String mark,String minId,String pageSize,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Unlike getArList, all four values are put as given, with no emptiness checks.
		params.put("condition",condition);
		params.put("mark",mark);
		params.put("minId",minId);
		params.put("pageSize",pageSize);
		ApiHttpClient.get("ar/content/brandsList", params, handler);
		
	}
	
	/**
	 * 获取红包列表
	 * @param handler
	 */
	public static void getBriberyList(String userId,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("userId",userId);
		ApiHttpClient.get("/ar/red/myredlist", params, handler);
		
	}
	
	/**
	 * 获取内容点赞和浏览次数
	 * @param handler
	 */
	public static void getContentNum(String contentId,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("contentId",contentId);
		ApiHttpClient.get("ar/content/getContentNum", params, handler);
	}
	
	
	/**
	 *  内容浏览
	 * @param handler
	 */
	public static void addScan(String contentId,int scanNum,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("contentId",contentId);
		// scanNum is sent as an int value, not a string.
		params.put("scanNum",scanNum);
		ApiHttpClient.post("ar/content/scanAdd", params, handler);
		
	}
	
	/**
	 * 内容点赞
	 * @param handler
	 */
	public static void addLike(String contentId,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("contentId",contentId);
		ApiHttpClient.post("ar/content/likeAdd", params, handler);
		
	}
	
	/**
	 * 品牌浏览
	 * @param handler
	 */
	public static void addbScan(String brandsId,int scanNum,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("brandsId",brandsId);
		params.put("scanNum",scanNum);
		ApiHttpClient.post("ar/content/bscanAdd", params, handler);
		
	}
	
	/**
	 * 上传列表
	 * @param handler
	 */
	public static void getUplist(String contentId,String minId,String pageSize,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("contentId",contentId);
		params.put("minId",minId);
		params.put("pageSize",pageSize);
		// This list is fetched with POST, paged by minId and pageSize like the GET lists.
		ApiHttpClient.post("ar/content/uplist", params, handler);
	}
	
	
	/**
	 * 上传内容
	 * @param handler
	 */
	public static void contentup(Context context,String userId,String contentId,String nickName,String title,String isSyn, File file[],AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("userId",userId);
		params.put("contentId",contentId);
		params.put("nickName",nickName);
		params.put("title",title);
		params.put("isSyn",isSyn);
		try {
			// The whole array goes under the single key "file"; an exception here is only printed
			// and the post is still sent.
			params.put("file", file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ApiHttpClient.post("ar/content/contentup", params, handler);
		
	}
	
	/**
	 * 修改上传内容
	 * @param handler
	 */
	public static void changeContentup(String contentId,String userId,String isSyn,String title,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("contentId",contentId);
		params.put("userId",userId);
		params.put("isSyn",isSyn);
		params.put("title",title);
		ApiHttpClient.post("ar/content/changeContentup", params, handler);
		
	}
	
	/**
	 * 获取我的上传列表
	 * @param handler
	 */
	public static void getMyUplist(String userId,String minId,String pageSize,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("userId",userId);
		params.put("minId",minId);
		params.put("pageSize",pageSize);
		ApiHttpClient.post("ar/user/userContentUps", params, handler);
		
	}
	
	public static void getCommentList(String contentId,String minId,String pageSize,String type,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("contentId",contentId);
		params.put("minId",minId);
		params.put("pageSize",pageSize);
		// An empty or null type leaves the type param out entirely.
		if(!StringUtils.isEmpty(type))
			params.put("type",type);
		ApiHttpClient.get("ar/content/commentList", params, handler);
		
	}
	
	public static void publicComment(String userId,String content,String contentId,String type,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("userId",userId);
		params.put("content",content);
		params.put("contentId",contentId);
		params.put("type",type);
		ApiHttpClient.post("ar/content/commentAdd", params, handler);
	}
	
	/**
	 * 获得获取banner图的方法
	 * @param handler
	 */
	public static void getBanner(AsyncHttpResponseHandler handler) {
		// Uses the get overload that takes no params.
		ApiHttpClient.get("/ar/content/bannerList", handler);
	}
	
	
	public static void checkUpdate(AsyncHttpResponseHandler handler){
		// Requests a version XML file by a path relative to the client's base address.
		ApiHttpClient.get("MobileAppVersion.xml",handler);
	}
	
	/**
	 * 过滤字符
	 */
	public static String jsonTokener(String in) {
		// Only a leading U+FEFF is removed, so the text starts at the real content; a null input
		// comes back as null.
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		return in;
	}
	
	/**
	 * 流转化成字符串
	 * @param in
	 * @return
	 * @throws IOException 
	 */
	public static StringBuffer inputStreamToString(InputStream in) throws IOException {
	    
	    StringBuffer sb = new StringBuffer();
	    
	    // No charset is given, so bytes are decoded with the platform default.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
	    
            String line = "";
            // readLine drops line endings, so lines are joined with no separator: "a\nb" becomes
            // "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            // The stream and the reader are closed once the loop reaches the end.
            in.close();
            reader.close();
	    
	    return sb;
	}
	


		/**
		 * 获取用户信息
		 */
	public static void getUserInfo(String userId,AsyncHttpResponseHandler handler) {
		// userId is put straight into the path, with no params.
		ApiHttpClient.get("/ar/user/getUser/"+userId, handler);
		
	}
	

}
