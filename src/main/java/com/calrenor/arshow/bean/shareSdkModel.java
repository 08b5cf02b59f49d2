/*
 * Holds an int id, a name and a checked flag. Its accessors and the two-argument constructor call
 * the id field rid "Ressid".
 */
package com.calrenor.arshow.bean;

public class shareSdkModel {
	
	/**
	 * Every new instance starts unchecked, whichever constructor is used.
	 */
	private boolean isChecked=false;
	private int rid;
	private String name;
	public shareSdkModel(){}
	public shareSdkModel(int ressid,String name){
		this.rid=ressid;
		this.name=name;	

	}
	public boolean isChecked(){
		return this.isChecked;
	}
	public void setIsChecked(boolean isChecked){
		this.isChecked=isChecked;
	}
	public int getRessid(){
		return this.rid;
	}
	public void setRessid(int ressid){
		this.rid=ressid;
	}
	public String getName(){
		return this.name;
	}
	public void setName(String name){
		this.name=name;
	}

}
