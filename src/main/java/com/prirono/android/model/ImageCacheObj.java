/*
 * Maps one row of the imagecache table through OrmLite, holding an integer primary key and the raw
 * image bytes in a byte array column.
 */
package com.prirono.android.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cached image bytes, keyed by the hashCode of the image URL.
 */
@DatabaseTable(tableName = "imagecache")
public class ImageCacheObj {
	/**
	 * With id = true this is the primary key, and the caller sets it; the database does not
	 * generate it.
	 */
	@DatabaseField(id = true)
	private Integer id;
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] content;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
