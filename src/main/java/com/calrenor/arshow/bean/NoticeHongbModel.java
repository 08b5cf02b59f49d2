/*
 * Serializable holder for a red-packet notice with two string fields, nickName and redgoods, in
 * the JSON shape shown below; it has only accessors.
 */
package com.calrenor.arshow.bean;

import java.io.Serializable;

/**
 * 红包通知模型
 * 
 *
 */
public class NoticeHongbModel implements Serializable{
	
	//{  "nickName": "","redgoods": "data"}
	
	private String nickName;
	
	private String redgoods;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRedgoods() {
		return redgoods;
	}

	public void setRedgoods(String redgoods) {
		this.redgoods = redgoods;
	}
	
	
}
