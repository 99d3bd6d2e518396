package com.prirono.android.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirono.android.model.Image;
import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.util.Observable;
import java.util.Observer;

/**
 * ImageView that shows an Image's bytes, downloading them first when absent. In AUTO mode it grows
 * one layout dimension to keep the bitmap's aspect ratio.
 */
public class AutoDownloadImageView extends ImageView implements Observer {

	protected ObservableObject observerObject = null;
	/**
	 * Only the value 1 (AUTO) triggers resizing; any other value leaves the layout untouched.
	 */
	protected int adjustMode= AUTO;
	
	public static final int MANUAL= 0;
	public static final int AUTO= 1;
	protected float ratio=0f;
	
	public int tag=0;

	protected boolean isImageloaded= false;
	protected Bitmap bmp;
	private Context context;

	// Construct constructor
	public AutoDownloadImageView(Context context) {
		super(context);
		this.context = context;
	}

	public AutoDownloadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setObserver(Observer observer){
		this.observerObject= new ObservableObject();
		observerObject.addObserver(observer);
	}
	
	public float getRatio(){
		return this.ratio;
	}
	
	public void setImageObject(Image imageObj, int adjustMode){
		this.adjustMode= adjustMode;
		// Case 1: Don't have image data -> download
		if(imageObj.getImageData()==null){
			// The view stays empty and isLoaded() stays false until update() receives the data.
			imageObj.startDownloadImage(this, context);
		} 
		// Case 2: Having image data -> available
		else {
			byte[] imageDataBuffer= imageObj.getImageData();
			bmp= BitmapFactory.decodeByteArray(imageDataBuffer, 0, imageDataBuffer.length);

			this.setImageBitmap(bmp);
			// Layout params must hold pixel sizes, since MATCH_PARENT and WRAP_CONTENT are
			// negative. Example: a 200×200 layout with a 100×50 bitmap gives ratiow 2 and ratioh
			// 4. Width becomes 400 and ratio is 4.
			if(adjustMode==AUTO){
				float ratiow= (float)this.getLayoutParams().width/bmp.getWidth();
				float ratioh= (float)this.getLayoutParams().height/bmp.getHeight();
				// adjust base on h
				if(ratiow>ratioh){
					this.getLayoutParams().height= (int) (ratiow*bmp.getHeight());
					ratio= ratiow;
				} 
				// adjust base on height
				else {
					this.getLayoutParams().width= (int) (ratioh*bmp.getWidth());
					ratio= ratioh;
				}
			}
			invalidate();
			// Report load data finished
			isImageloaded= true;
		}
	}
	
	public void setImgData(byte[] data){
		bmp= BitmapFactory.decodeByteArray(data, 0, data.length);
			// Auto-adjust to new bounder
			this.setImageBitmap(bmp);
			if(adjustMode==AUTO){
				float ratiow= ((this.getLayoutParams().width*1.0f))/bmp.getWidth();
				float ratioh= (this.getLayoutParams().height*1.0f)/bmp.getHeight();
				// adjust base on h
				if(ratiow>ratioh){
					this.getLayoutParams().height= (int) (ratiow*bmp.getHeight());
					ratio= ratiow;
				} 
				// adjust base on height
				else {
					this.getLayoutParams().width= (int) (ratioh*bmp.getWidth());
					ratio= ratioh;
				}
			}
			invalidate();
			// Report load data finished
			isImageloaded= true;
	}

	public Bitmap getBitmap(){
		return this.bmp;
	}
	public void update(Observable observable, Object data) {
		// Case download image
		if(data instanceof StatusUpdate) {
			StatusUpdate statusUpdate= (StatusUpdate)data;
			switch (statusUpdate.getUpdateType()) {
			// Case: Image downloaded!
			case IMAGE_DOWNLOAD_FINISH:{
				if(statusUpdate.getPayload()!=null) {
					// The payload must be an Image, or the cast throws.
					Image imageObj= (Image) statusUpdate.getPayload();
					byte[] imageDataBuffer= imageObj.getImageData();
					if(imageDataBuffer!=null) {
						bmp= BitmapFactory.decodeByteArray(imageDataBuffer, 0, imageDataBuffer.length);
						this.setImageBitmap(bmp);
						// Case: resize to fit avaiable size on screen
						if(adjustMode==AUTO){
							// Uses the measured size, which is 0 before layout, making both ratios
							// 0; the layout is then left as it is.
							float ratiow= (this.getWidth()*1.0f)/bmp.getWidth();
							float ratioh= (this.getHeight()*1.0f)/bmp.getHeight();
							// adjust base on h
							if(ratiow>ratioh){
								this.getLayoutParams().height= (int) (ratiow*bmp.getHeight());
								ratio= ratiow;
							} 
							// adjust base on height
							else if(ratioh>0) {
								this.getLayoutParams().width= (int) (ratioh*bmp.getWidth());
								ratio= ratioh;
							}
						}
						invalidate();

						// Report load data finished
						isImageloaded= true;

						// Observers are told only after a successful decode, and with a null
						// payload.
						if(observerObject!=null) {
							observerObject.setChanged();
							StatusUpdate lastViewStatusUpdate= new StatusUpdate(StatusUpdate.Updates.IMAGE_DOWNLOAD_FINISH, null);
							observerObject.notifyObservers(lastViewStatusUpdate);
						}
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

	
	public boolean isLoaded(){
		return this.isImageloaded;
	}
	


}
