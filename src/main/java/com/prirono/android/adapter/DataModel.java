/*
 * Holds an icon id, a display name and an integer tag, all public.
 */
package com.prirono.android.adapter;

public class DataModel {
	public int icon;
	public String name;
	public int tag;

	public DataModel(int icon, String name, int tag) {
		this.icon = icon;
		this.name = name;
		this.tag = tag;
	}
}
