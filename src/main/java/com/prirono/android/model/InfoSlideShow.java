/*
 * Adds a plain URL string to the News feed item, stored and read unchanged.
 */
package com.prirono.android.model;

public class InfoSlideShow extends News{
	protected String url;
	protected static final String imageLink="http://www.vendor.example/mobile/iphone/productsv2/";
	public void setUrl(String Url){
		url=Url;
	}
	
	public String getUrl(){
		return url;
	}
}
