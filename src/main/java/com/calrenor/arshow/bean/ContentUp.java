/*
 * Plain holder for one uploaded work: id, cover image address, work address, uploader nickname and
 * upload time, all kept as strings and filled one by one through setters.
 */
package com.calrenor.arshow.bean;

/**
 * 用户上传的作品
 */
public class ContentUp {

	private String id;

	private String coverImg;//封面地址

	private String contentUrl;//作品地址

	private String nickName;//昵称

	/**
	 * Kept as the text it arrives in; no date parsing happens here.
	 */
	private String createTime;//上传时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
