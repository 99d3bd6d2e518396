/*
 * Image view that shows an Image model: it decodes the Image's bytes at once when they are present
 * and starts its download otherwise. In AUTO mode it can scale its layout to the bitmap's aspect
 * ratio. imageRef remembers the last Image set, so update ignores finish notices for any other
 * Image. isImageloaded and the optional observerObject report when the picture is in place, and a
 * first touch-down sends its position to that observer.
 */
package com.prirono.android.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.prirono.android.model.Image;
import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.util.Observable;
import java.util.Observer;

/**
 * The Class CustomImageView.
 * 
 */
public class CustomImageView extends ImageView implements Observer {

	protected ObservableObject observerObject = null;
	/**
	 * MANUAL leaves the layout params untouched; AUTO lets the ratio branches below rewrite one of
	 * them.
	 */
	protected int adjustMode= AUTO;
	
	public static final int MANUAL= 0;
	public static final int AUTO= 1;
	/**
	 * Scale factor chosen by the last AUTO fit, 0 until then; exposed through getRatio.
	 */
	protected float ratio=0f;

	protected boolean isImageloaded= false;
	protected Bitmap bmp;
	private Image imageRef= null;
	private Context context;

	// Construct constructor
	public CustomImageView(Context context) {
		super(context);
		this.context = context;
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Replaces any earlier observer object, so only the observer passed last is notified.
	 */
	public void setObserver(Observer observer){
		this.observerObject= new ObservableObject();
		observerObject.addObserver(observer);
	}
	
	public float getRatio(){
		return this.ratio;
	}
	
	public void setImageObject(Image imageObj, int adjustMode){
		this.adjustMode= adjustMode;
		// Clears the old bitmap first, so a pending download shows transparent rather than the
		// previous image, and isLoaded() stays false until the new image is shown.
		this.setImageResource(android.R.color.transparent);
		isImageloaded= false;
		imageRef= imageObj;
		// Case 1: Don't have image data -> download
		if(imageObj.getImageData()==null){
			imageObj.startDownloadImage(this, context);
		} 
		// Case 2: Having image data -> available
		else {
			byte[] imageDataBuffer= imageObj.getImageData();
			bmp= BitmapFactory.decodeByteArray(imageDataBuffer, 0, imageDataBuffer.length);

			this.setImageBitmap(bmp);
			// Uses the declared layout size, not the measured one. For example, layout 300x200 and
			// bitmap 150x200 give ratiow 2 and ratioh 1, so the height becomes 2*200 = 400 and
			// ratio is 2.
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

	
	/**
	 * Leaves imageRef unchanged, so a later finish notice for the Image set earlier still replaces
	 * this bitmap.
	 */
	public void setImgData(byte[] data){
		bmp= BitmapFactory.decodeByteArray(data, 0, data.length);
			// Auto-adjust to new bounder
			this.setImageBitmap(bmp);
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
					Image imageObj= (Image) statusUpdate.getPayload();
					// Identity comparison: an update for any Image other than the one from the
					// latest setImageObject call is dropped.
					if(imageObj==imageRef) {
						byte[] imageDataBuffer= imageObj.getImageData();
						if(imageDataBuffer!=null) {
							bmp= BitmapFactory.decodeByteArray(imageDataBuffer, 0, imageDataBuffer.length);
							this.setImageBitmap(bmp);
							// Case: resize to fit avaiable size on screen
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

							// The forwarded notice has a null payload, so observers learn only
							// that this view finished, not which image it shows.
							if(observerObject!=null) {
								observerObject.setChanged();
								StatusUpdate lastViewStatusUpdate= new StatusUpdate(StatusUpdate.Updates.IMAGE_DOWNLOAD_FINISH, null);
								observerObject.notifyObservers(lastViewStatusUpdate);
							}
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK strips the pointer index bits, so multi-touch events compare equal to the
		// plain action constants.
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			
			if(observerObject!=null) {
				observerObject.setChanged();
				// Coordinates are relative to this view and are boxed as Float objects in the
				// array.
				StatusUpdate lastViewStatusUpdate= new StatusUpdate(StatusUpdate.Updates.FIRST_POINT_DOWN, 
						new Object[]{event.getX(), event.getY()});
				observerObject.notifyObservers(lastViewStatusUpdate);
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:{

			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_UP:{
			break;
		}
		}

		invalidate();
		// Returning false declines the gesture. This view then gets no later events of it, and the
		// touch goes on to parent views.
		return false;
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
