/*
 * Holds one comment as plain string fields with getters and setters: id, text, commenter's
 * nickname and avatar address, and creation time.
 */
package com.calrenor.arshow.bean;

/**
 * 评论
 */
public class ArComment {

	private String id;

	private String content;//评论内容

	private String nickName;//昵称

	private String createTime;//评论时间

	private String headIcon;//头像地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

}
