/*
 * Album item for a selectable list: name, path and type are fixed by the constructor, while the
 * checked and edit flags can be changed later through setters.
 */
package com.calrenor.arshow.bean;

/**
 * 相册里的照片或视频
 */
public class sourceModel {

	private String name;//文件名

	private String path;//文件路径

	private String type;//"1"照片，"2"视频

	private boolean checked;//是否选中

	/**
	 * The constructor does not set it, so it starts false.
	 */
	private boolean edit;//是否在编辑状态

	public sourceModel(String name, String path, String type, boolean checked) {
		this.name = name;
		this.path = path;
		this.type = type;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getType() {
		return type;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

}
