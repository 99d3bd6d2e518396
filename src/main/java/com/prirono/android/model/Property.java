package com.prirono.android.model;

import com.prirono.android.util.URLManager;
import com.prirono.android.util.Utils;

/**
 * One property of a developer, filled in tag mode: each child tag of a Property element calls the
 * setter named "set" plus the tag name, so the tags are Description, Thumbnail and DetailPath.
 * The description is stored raw and decoded on every read.
 */
public class Property {
	private String description;
	private String thumbnail;
	private String detailPath;
	private static final String pathFolder = URLManager.EBON_URL + "performance/";
	
	public String getDescription() {
		return Utils.decodeXMLContent(description);
	}
	public void setDescription(String description) {
		this.description = description;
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
	 * URL of the detail page shown in the property gallery, resolved like the thumbnail.
	 */
	public String getDetailPath() {
		return toUrl(detailPath);
	}
	public void setDetailPath(String detailPath) {
		this.detailPath = detailPath == null ? null : detailPath.trim();
	}
	
	private static String toUrl(String path) {
		if(path == null || path.startsWith("http"))
			return path;
		return pathFolder + path;
	}
}
