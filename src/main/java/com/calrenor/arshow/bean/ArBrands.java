/*
 * Serializable bean for one brand entry with cover image, title, source, description, image
 * address, a mark, a browse count and red-packet data. Except for the int id and scanNum, every
 * field is a string, including the red-packet flag and its start and end times, so nothing here
 * parses or checks them. The class holds only getters and setters.
 */
package com.calrenor.arshow.bean;

import java.io.Serializable;

public class ArBrands implements Serializable{

	private String coverImg;//封面图片
	
	private String isred;//是否有红包 ： “0没有1有”
	
	private String redBegin;//红包开始时间
	
	private String redEnd;//红包过期时间
	
	private String mark;//标识
	
	/**
	 * Browse count, an int with no comment of its own; it starts at 0 until set.
	 */
	private int scanNum;
	
	private int id;//主键id
	
	private String title;//标题
	
	private String source;//来源
	
	private String contentDes;//描述
	
	/**
	 * A single string; nothing here splits it into separate addresses.
	 */
	private String contentImgs;//品牌的图片地址

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getRedEnd() {
		return redEnd;
	}

	public void setRedEnd(String redEnd) {
		this.redEnd = redEnd;
	}

	public String getRedBegin() {
		return redBegin;
	}

	public void setRedBegin(String redBegin) {
		this.redBegin = redBegin;
	}

	public String getIsred() {
		return isred;
	}

	public void setIsred(String isred) {
		this.isred = isred;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getScanNum() {
		return scanNum;
	}

	public void setScanNum(int scanNum) {
		this.scanNum = scanNum;
	}

	public String getContentDes() {
		return contentDes;
	}

	public void setContentDes(String contentDes) {
		this.contentDes = contentDes;
	}

	public String getContentImgs() {
		return contentImgs;
	}

	public void setContentImgs(String contentImgs) {
		this.contentImgs = contentImgs;
	}
	
	
    

}
