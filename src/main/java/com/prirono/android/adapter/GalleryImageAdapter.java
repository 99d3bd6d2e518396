package com.prirono.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.prirono.android.customview.CustomImageView;
import com.prirono.android.model.Image;

import java.util.List;

/**
 * One full-size image view per gallery position. The Image objects of the list are shown as
 * they are, so bytes downloaded for a page end up in that list's Image (the activity saves
 * images from there).
 */
public class GalleryImageAdapter extends BaseAdapter {
	private Context context;
	private List<Image> imageList;

	public GalleryImageAdapter(Context context, List<Image> imageList) {
		this.context = context;
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomImageView imageView;

		if (convertView instanceof CustomImageView) {
			imageView = (CustomImageView) convertView;
		}
		else {
			imageView = new CustomImageView(context);
			// Gallery casts its children's layout params to Gallery.LayoutParams. Each page fills
			// the gallery, and the bitmap is scaled to fit inside it.
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		Image image = imageList.get(position);

		// Reuses bytes already downloaded for the same URL by another screen, instead of
		// downloading them again.
		if (image.getImageData() == null) {
			Image cached = Image.getImageFromMap(image.getUrl());
			if (cached != null && cached.getImageData() != null) {
				image.setImageData(cached.getImageData());
			}
		}

		// MANUAL: the layout params are MATCH_PARENT, not pixel sizes, so they must not be used to
		// resize the view. Without data, the image downloads and shows when it arrives.
		imageView.setImageObject(image, CustomImageView.MANUAL);

		return imageView;
	}

}
