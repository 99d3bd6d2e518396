/*
 * Describes a downloadable report. Its title is XML-decoded once when set, and its file and
 * thumbnail addresses are built from a fixed host prefix, a folder that defaults to
 * "financialreports/", and the stored name.
 */
package com.prirono.android.model;

import com.prirono.android.util.Utils;

public class Report {
	private String title;
	private String thumbnail;
	private String file;
	private String size;
	private String pathFolder="financialreports/";
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = Utils.decodeXMLContent(title);
	}
	
	/**
	 * Needs a trailing slash, since it is joined directly before the file name.
	 */
	public void setPathFolder(String pathFolder)
	{
		this.pathFolder=pathFolder;
	}
	
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getFile() {
		return "http://vendor.example/mobile/iphone/"+this.pathFolder+this.file;
	}
	public String getFilename(){
		return this.file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public String getThumbnail() {
		return  "http://vendor.example/mobile/iphone/"+this.pathFolder+this.thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
