/*
 * Records one like as its own id and the liked content's id, both strings.
 */
package com.calrenor.arshow.bean;

/**
 * 点赞记录（本地表ar_like）
 */
public class ArLike {

	private String id;

	private String contentId;//内容id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

}
