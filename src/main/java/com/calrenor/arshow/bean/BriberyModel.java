/*
 * Red-packet record for a list of goods, with an image, an expiry string, a nickname and a
 * days-left string. Apart from the boolean expiry flag, all fields are strings. Instances sort by
 * leftDays through compareTo.
 */
package com.calrenor.arshow.bean;

/**
 * 红包模型
 * 
 *
 */
public class BriberyModel implements Comparable<BriberyModel> {
	
	private String id;

	private String goodsimg;
	
	private String outdate;
	
	private String nickName;
	
	private String redgoods;
	
	/**
	 * Stored as text and parsed only when two models are compared.
	 */
	private String leftDays;

	/**
	 * This flag is set on its own; nothing here derives it from outdate or leftDays.
	 */
	private boolean OutData;

	public String getLeftDays() {
		return leftDays;
	}

	public void setLeftDays(String leftDays) {
		this.leftDays = leftDays;
	}

	public boolean isOutData() {
		return OutData;
	}

	public void setOutData(boolean outData) {
		OutData = outData;
	}

	public String getGoodsimg() {
		return goodsimg;
	}

	public void setGoodsimg(String goodsimg) {
		this.goodsimg = goodsimg;
	}

	public String getOutdate() {
		return outdate;
	}

	public void setOutdate(String outdate) {
		this.outdate = outdate;
	}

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * leftDays must be set on both objects, as a whole number of days, or compareTo throws. Days
	 * compare as numbers, so "9" sorts before "10".
	 */
	@Override
	public int compareTo(BriberyModel another) {
		// 按剩余天数排序
		return Long.valueOf(getLeftDays()).compareTo(Long.valueOf(another.getLeftDays()));
	}
	
	
}
