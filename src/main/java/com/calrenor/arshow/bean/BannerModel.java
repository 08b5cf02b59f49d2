/*
 * Holds one home-page carousel entry: its id, brand id, image address and link.
 */
package com.calrenor.arshow.bean;

/**
 * 首页轮播图
 */
public class BannerModel {

	private String id;

	private String bId;//品牌id

	private String banner;//图片地址

	private String link;//链接

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Accessors for bId are named getBId and setBId.
	 */
	public String getBId() {
		return bId;
	}

	public void setBId(String bId) {
		this.bId = bId;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
