/*
 * Record of one album file whose fields all come from the constructor, with only getters after
 * that, so a changed file needs a new instance.
 */
package com.calrenor.arshow.bean;

/**
 * 相册文件信息
 */
public class FileInfoModel {

	private String name;//文件名

	private String path;//文件路径

	private long lastModified;//修改时间

	private String type;//"1"照片，"2"视频

	public FileInfoModel(String name, String path, long lastModified, String type) {
		this.name = name;
		this.path = path;
		this.lastModified = lastModified;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public long getLastModified() {
		return lastModified;
	}

	public String getType() {
		return type;
	}

}
