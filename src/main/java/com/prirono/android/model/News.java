package com.prirono.android.model;

import com.prirono.android.util.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * One news item, and the base type the content gallery works on. Filled by the XML parser through
 * the String setters declared here, or copied from a Favorite. Title and description are stored
 * raw and passed through Utils.decodeXMLContent on every read.
 */
public class News {
	protected String title;
	protected String date;
	protected String descriptions;
	protected String link;
	protected String image;
	protected byte[] imgData;
	protected List<String> slideList = new LinkedList<String>();
	protected static final String imageLink="http://www.vendor.example/mobile/iphone/newsv2/";
	
	public String getTitle() {
		return Utils.decodeXMLContent(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescriptions() {
		return Utils.decodeXMLContent(descriptions);
	}

	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImage() {
		return image;
	}
	
	/**
	 * A relative name gets the news folder prefix. A value that is already a URL (a favorite's
	 * stored picture URL, or a video link) is returned unchanged; null stays null.
	 */
	public String getAbsoluteImage(){
		if(image == null || image.startsWith("http"))
			return image;
		return imageLink+image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Appends rather than replaces, so repeated calls accumulate entries.
	 */
	public void setSlideshow(String slideshow)
	{
		this.slideList.add(slideshow);
	}

	public List<String> getSlideshow()
	{
		return this.slideList;
	}
	
	/**
	 * Keeps the caller's list itself, so later appends also change that list.
	 */
	public void setSlideshow(List<String> slideList)
	{
		this.slideList=slideList;
	}
	
	public String[] getSlideshowArray()
	{
		String[] imgs = new String[this.slideList.size()];
		for (int i = 0; i < this.slideList.size(); i++)
			imgs[i] = this.slideList.get(i);
		return imgs;
	}

	public byte[] getImgData() {
		return imgData;
	}

	public void setImgData(byte[] imgData) {
		this.imgData = imgData;
	}
}
