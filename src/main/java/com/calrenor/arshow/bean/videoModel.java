/*
 * Bean for an uploaded work that holds only its id and address, both filled through setters.
 */
package com.calrenor.arshow.bean;

/**
 * 上传后的作品
 */
public class videoModel {

	private String id;

	private String contentUrl;//作品地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

}
