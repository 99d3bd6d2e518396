package com.prirono.android.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cached XML text, keyed by the hashCode of the URL it was fetched from.
 */
@DatabaseTable(tableName = "stringcache")
public class StringCacheObj {
	@DatabaseField(id = true)
	private Integer id;
	// LONG_STRING maps to TEXT, since a whole XML file does not fit a 255-wide VARCHAR.
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String content;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
