/*
 * Image button that fills itself from an Image model, either by starting that Image's download
 * with itself as the observer or by decoding bytes given directly. When an IMAGE_DOWNLOAD_FINISH
 * update arrives with an Image that has data, update decodes and shows it. It then stretches one
 * layout dimension so the button keeps the bitmap's aspect ratio at its current measured size.
 */
package com.prirono.android.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.prirono.android.model.Image;
import com.prirono.android.util.StatusUpdate;

import java.util.Observable;
import java.util.Observer;

public class CustomImageButton extends ImageButton implements Observer {

	private Context context;

	// Construct constructor
	public CustomImageButton(Context context) {
		super(context);
		this.context = context;
	}

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	


	public void setImageObject(Image imageObj){
	
			// Passes this button, as an Observer, to the Image, which starts the download.
			imageObj.startDownloadImage(this, context);
	}
	


	/**
	 * Shows the bytes without any resizing; a null array throws on data.length.
	 */
	public void setImgData(byte[] data){	
		Bitmap bmp= BitmapFactory.decodeByteArray(data, 0, data.length);
			this.setImageBitmap(bmp);
		invalidate();

	}
	
	

	public void update(Observable observable, Object data) {
		// Case download image
		if(data instanceof StatusUpdate) {
			StatusUpdate statusUpdate= (StatusUpdate)data;
			switch (statusUpdate.getUpdateType()) {
			// Case: Image downloaded!
			case IMAGE_DOWNLOAD_FINISH:{
				if(statusUpdate.getPayload()!=null) {
					Image imageObj= (Image) statusUpdate.getPayload();
					byte[] imageDataBuffer= imageObj.getImageData();
					if(imageDataBuffer!=null) {
						Bitmap bmp= BitmapFactory.decodeByteArray(imageDataBuffer, 0, imageDataBuffer.length);
						this.setImageBitmap(bmp);
						// Case: resize to fit avaiable size on screen. Before layout both sizes are
						// 0, and the layout is left as it is.
						float ratiow= (this.getWidth()*1.0f)/bmp.getWidth();
						float ratioh= (this.getHeight()*1.0f)/bmp.getHeight();
						// adjust base on h
						if(ratiow>ratioh){
							this.getLayoutParams().height= (int) (ratiow*bmp.getHeight());
						} 
						// adjust base on height
						else if(ratioh>0) {
							this.getLayoutParams().width= (int) (ratioh*bmp.getWidth());
						}
						invalidate();

					}
				}
				break;
			}
			default:
				break;
			}
		}
	}


	/* (non-Javadoc)
	 * @see android.view.View#onAnimationEnd()
	 */
	protected void onAnimationEnd() {
		super.onAnimationEnd();
	}

}
