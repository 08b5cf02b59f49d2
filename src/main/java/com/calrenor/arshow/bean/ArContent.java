/*
 * Carries one AR content item: cover, title, source, counts of views, comments and likes, brand,
 * image or video addresses, description, product page, resource, category and Unity scene name. It
 * is Serializable, so a whole item can be put into an Intent or Bundle. typeFirstshow does not
 * describe the content itself; it marks the first item of a category when a list is shown.
 */
package com.calrenor.arshow.bean;

import java.io.Serializable;

/**
 * AR内容
 */
public class ArContent implements Serializable {

	/**
	 * Numeric id, unlike the string ids of the other beans.
	 */
	private int id;//主键id

	private String coverImg;//封面图片

	private String title;//标题

	private String source;//来源

	/**
	 * Counts are ints, so a count never set stays 0.
	 */
	private int scanNum;//浏览数

	private String mark;//标识

	private String brandsId;//品牌id，"0"表示没有产品页

	private String contentImgs;//图片地址（宣传片为视频地址）

	private int commentNum;//评论数

	private int likeNum;//点赞数

	private String contentDes;//描述

	private String proDes;//产品介绍地址

	private String resourceId;//资源id

	private String category;//类别：1 AR宣传片，2 创意AR秀，3 互动游戏

	private String sceneName;//Unity场景名

	private boolean typeFirstshow;//是否为该类别的第一条（只在界面用）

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

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getBrandsId() {
		return brandsId;
	}

	public void setBrandsId(String brandsId) {
		this.brandsId = brandsId;
	}

	public String getContentImgs() {
		return contentImgs;
	}

	public void setContentImgs(String contentImgs) {
		this.contentImgs = contentImgs;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public String getContentDes() {
		return contentDes;
	}

	public void setContentDes(String contentDes) {
		this.contentDes = contentDes;
	}

	public String getProDes() {
		return proDes;
	}

	public void setProDes(String proDes) {
		this.proDes = proDes;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public boolean isTypeFirstshow() {
		return typeFirstshow;
	}

	/**
	 * Setter is setIsTypeFirstshow while the getter is isTypeFirstshow.
	 */
	public void setIsTypeFirstshow(boolean typeFirstshow) {
		this.typeFirstshow = typeFirstshow;
	}

}
