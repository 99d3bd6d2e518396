package com.prirono.android.model;

import com.prirono.android.util.URLManager;
import com.prirono.android.util.Utils;

/**
 * One developer of the performance list, filled in tag mode: each child tag of a Developer
 * element calls the setter named "set" plus the tag name, so the tags are CompanyName, Thumbnail
 * and PropertyPath. The company name is stored raw and decoded on every read.
 */
public class Developer {
	private String companyName;
	private String thumbnail;
	private String propertyPath;
	private static final String pathFolder = URLManager.EBON_URL + "performance/";
	
	public String getCompanyName() {
		return Utils.decodeXMLContent(companyName);
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	/**
	 * An absolute URL is returned as given; a relative name is taken from the performance folder.
	 */
	public String getThumbnail() {
		return toUrl(thumbnail);
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail == null ? null : thumbnail.trim();
	}
	/**
	 * URL of this developer's property list XML, resolved like the thumbnail.
	 */
	public String getPropertyPath() {
		return toUrl(propertyPath);
	}
	public void setPropertyPath(String propertyPath) {
		this.propertyPath = propertyPath == null ? null : propertyPath.trim();
	}
	
	private static String toUrl(String path) {
		if(path == null || path.startsWith("http"))
			return path;
		return pathFolder + path;
	}
}
