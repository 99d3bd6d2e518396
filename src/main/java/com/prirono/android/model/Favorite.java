/*
 * Persists a saved favourite as a row of the ORMLite table "favorite", filled from either a feed
 * item or a product search result. Several image URLs are packed into one text column joined by
 * semicolons and unpacked again on read. A cover picture URL is stored alongside, plus its bytes
 * when the shared Image cache already holds them.
 */
package com.prirono.android.model;

import android.text.Html;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.LinkedList;
import java.util.List;

@DatabaseTable(tableName = "favorite")
public class Favorite {
	/**
	 * Assigned by the database on insert and zero until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String title;
	@DatabaseField
	private String descriptions;
	@DatabaseField
	private String url;
	@DatabaseField
	private String imgUrl;//URL may contain a list of URLs 
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] imgData;
	@DatabaseField
	private String date;
	@DatabaseField
	private String picUrl;
	@DatabaseField
	private String baseUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Splits the packed column at each semicolon, so "a;b" gives [a, b]; an empty column gives a
	 * list holding one empty string.
	 */
	public List<String> getImgUrl() {
		List<String> imgList=new LinkedList<String>();
		String[] tmpUrls=this.imgUrl.split(";");
		for(String url:tmpUrls)
		{
			imgList.add(url);
		}
		return imgList;
	}
	
	public String[] getImgUrlArray() {
		return this.imgUrl.split(";");
	}
	

	/**
	 * An empty list is stored as an empty string.
	 */
	public void setImgUrl(List<String> url) {
		// For [a, b] the loop builds "a;b;" and the trim below leaves "a;b".
		StringBuilder sb=new StringBuilder();
		for(String str:url)
		{
			sb.append(str);
			sb.append(";");
		}
		
		// Drops the separator appended after the last entry, if any.
		this.imgUrl = sb.toString().substring(0,Math.max(sb.length()-1, 0));
	}

	public byte[] getImgData() {
		return imgData;
	}

	public void setImgData(byte[] imgData) {
		this.imgData = imgData;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	/**
	 * Image bytes are copied only if the cache already has an entry for the absolute image URL;
	 * picUrl is stored either way.
	 */
	public void save(News obj)
	{
		this.setTitle(obj.getTitle());
		this.setDescriptions(obj.getDescriptions());
		this.setUrl(obj.getLink());
		this.setImgUrl(obj.getSlideshow());
		
		Image img=Image.getImageFromMap(obj.getAbsoluteImage());
		if(img!=null)
			this.setImgData(img.getImageData());
		this.setPicUrl(obj.getAbsoluteImage());
		this.setDate(obj.getDate());
	}
	
	/**
	 * Description HTML is reduced to plain text and the first image serves as cover, so the
	 * product needs at least one image; URL and date are left unset.
	 */
	public void save(SearchResultProduct obj)
	{
		this.setTitle(obj.getName());
		this.setDescriptions(Html.fromHtml(obj.getDescription()).toString());
		this.setImgUrl(obj.getImages());
		Image img=Image.getImageFromMap(obj.getImages().get(0));
		if(img!=null)
			this.setImgData(img.getImageData());
		this.setPicUrl(obj.getImages().get(0));
	}
}
