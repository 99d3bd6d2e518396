package com.prirono.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One product from the JSON search result, read by Jackson through the no-argument constructor
 * and the setters. Fields the result carries besides name, description and images are skipped.
 * Parcelable so result arrays can be passed between the search screens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResultProduct implements Parcelable {
	private String name;
	private String description;
	private List<String> images = new ArrayList<String>();
	
	public static final Parcelable.Creator<SearchResultProduct> CREATOR = new Parcelable.Creator<SearchResultProduct>() {
		public SearchResultProduct createFromParcel(Parcel in) {
			return new SearchResultProduct(in);
		}

		public SearchResultProduct[] newArray(int size) {
			return new SearchResultProduct[size];
		}
	};
	
	public SearchResultProduct() {
	}
	
	/**
	 * Reads the fields in the order writeToParcel wrote them.
	 */
	private SearchResultProduct(Parcel in) {
		this.name = in.readString();
		this.description = in.readString();
		in.readStringList(this.images);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * HTML text as received; callers flatten it with Html.fromHtml.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Image URLs in the order received; the first one is the product's picture.
	 */
	public List<String> getImages() {
		return images;
	}

	/**
	 * A null list is kept as an empty one, so getImages never returns null.
	 */
	public void setImages(List<String> images) {
		if(images == null)
			this.images = new ArrayList<String>();
		else
			this.images = images;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeStringList(this.images);
	}
}
