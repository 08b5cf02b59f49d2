/*
 * Holds the user as plain string fields: id, nickname, avatar address, phone, new-user flag and
 * lottery count. The flag and the count are kept as strings rather than boolean and int.
 */
package com.calrenor.arshow.bean;

/**
 * 用户
 */
public class ArUser {

	private String id;

	private String nickName;//昵称

	private String headIcon;//头像地址

	private String phone;//手机号

	private String isnew;//是否新用户

	/**
	 * Text, so any arithmetic on it needs parsing first.
	 */
	private String lottery;//抽红包次数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIsnew() {
		return isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

	public String getLottery() {
		return lottery;
	}

	public void setLottery(String lottery) {
		this.lottery = lottery;
	}

}
