package com.prirono.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.adapter.GalleryImageAdapter;
import com.prirono.android.async.GetImageFromDBCache;
import com.prirono.android.async.GetImageFromWeb;
import com.prirono.android.customview.SuperGallery;
import com.prirono.android.listener.OnGalleryItemSelectedListener;
import com.prirono.android.model.Image;
import com.prirono.android.util.StatusUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

/**
 * Full-screen gallery over the URLs in the "slideUrl" extra. Images can be saved to the public
 * Pictures directory, and the saved files are then passed to the media scanner.
 */
public class ImageGalleryActivity extends BaseActivity implements MediaScannerConnection.MediaScannerConnectionClient{

	private SuperGallery gallery;
	private List<Image> imageList = new LinkedList<Image>();
	private MediaScannerConnection mConnection;
	private List<String> mPathList;
	private TextView txtPageNum;
	private Image currentImage;
	private int updateImageAmount=0;
	public static int screenWidth;
	public static int screenHeight;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityList.remove(this);
        setContentView(R.layout.imageshow);
  	   	mConnection = new MediaScannerConnection(this, this);
        // Fetched the Gallery by its id
        gallery = findViewById(R.id.imgGallery);
        gallery.setObserver(this);
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        
        
        txtPageNum = findViewById(R.id.txtPageNum);
        headerLayout.setVisibility(View.GONE);
        menuBtn.setVisibility(View.GONE);
        
        Bundle bundle = getIntent().getExtras();
        
        // Getting the array back.
        String[] slideUrl = bundle.getStringArray("slideUrl");

        // For each url create an image, put it in the list and set the adapter for the Gallery
        for(String url : slideUrl) {
        	Image image = new Image();
        	image.setUrl(url);
            imageList.add(image);
            // After the loop this equals the URL count. Each save-all counts it down from there, and
            // reaching zero starts the scan.
            updateImageAmount = imageList.size();
            mPathList =
                    Collections.synchronizedList(new ArrayList<String>(imageList.size()));
            
            GalleryImageAdapter adapter = new GalleryImageAdapter(this, imageList);
            gallery.setAdapter(adapter);
            
            gallery.setOnItemSelectedListener(new OnGalleryItemSelectedListener(this));
            gallery.setSelection(0);
        }
        


    }
    
    /**
     * On resume the screen width and height are stored
     */
    @Override
    public void onResume(){
    	super.onResume();
    	// Public statics are refreshed on every resume, so they follow rotation.
    	screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
    	screenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();    	
    }

    /**
     * Returns true for every key, so all keys are consumed. Only back does anything, by finishing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                 // go back to the previous Activity
                 finish();
            }
            return true;
       }

	/**
	 * Only StatusUpdate payloads are handled; any other data is ignored.
	 */
	public void update(Observable observable, Object data) {
		if(data instanceof StatusUpdate)
        {
			StatusUpdate s = (StatusUpdate)data;
			switch(s.getUpdateType()){
			case SAVE_IMG:
		       	   // Get the public pictures directory.
				   File path = Environment.getExternalStoragePublicDirectory(
						   Environment.DIRECTORY_PICTURES);
		           // The file is named after the current time in milliseconds.
		           File myImage = new File(path, Long.toString(System.currentTimeMillis()) + ".jpg");
		           try (FileOutputStream out = new FileOutputStream(myImage)) {
		               // currentImage is set only by GALLERY_ITEM_SELECTED. The image is
		               // re-encoded as JPEG at quality 100 whatever its source format.
		               Bitmap outputImage = BitmapFactory.decodeByteArray(currentImage.getImageData(), 0, currentImage.getImageData().length);
		               outputImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
		               out.flush();
		               mPathList.add(myImage.getAbsolutePath());
		               // Scanning starts in onMediaScannerConnected, which walks every collected
		               // path.
		               scanPaths();
					} catch (Exception e) {
						e.printStackTrace();
					}
		           break;
			case SAVE_IMG_ALL:
				   File pathAll = Environment.getExternalStoragePublicDirectory(
						   Environment.DIRECTORY_PICTURES);
				   updateImageAmount = imageList.size();
		           try {
		        	   // Images without data are loaded asynchronously, online from the web and
		        	   // otherwise from the DB cache. Their bytes arrive as IMAGE_DOWNLOAD_FINISH,
		        	   // which saves them and decrements the same counter.
		        	   for(Image image : imageList){
		        		   if(image.getImageData()==null){
		        			   if(isOnline){
			        			   GetImageFromWeb imgThread = new GetImageFromWeb(this,this);
			   					   imgThread.execute(image.getUrl());
		        			   }else{
		        				   GetImageFromDBCache imgThread = new GetImageFromDBCache(this,this);
		        				   imgThread.execute(image.getUrl());
		        			   }
		        			   
		        		   }
		        		   else{
			        		   // Images saved in one pass can share a millisecond; the count still to
			        		   // save keeps their names apart.
			        		   File myImageAll = new File(pathAll, Long.toString(System.currentTimeMillis()) + "_" + updateImageAmount + ".jpg");
			        		   try (FileOutputStream out = new FileOutputStream(myImageAll)) {
			        			   Bitmap outputImage = BitmapFactory.decodeByteArray(image.getImageData(), 0, image.getImageData().length);
			        			   outputImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
			        			   out.flush();
			        		   }
			        		   mPathList.add(myImageAll.getAbsolutePath());
			        		   updateImageAmount --;
			        		   // Starts the scan only once the last image is saved, so one walk
			        		   // scans every path.
			        		   if(updateImageAmount==0)
			        			   scanPaths();
		        		   }
		        	   }
					} catch (Exception e) {
						e.printStackTrace();
					}
		           break;
			case IMAGE_DOWNLOAD_FINISH:
	        	   byte[] imgData1 = (byte[]) s.getPayload();
	        	   // Get the public pictures directory.
	        	   File path1 = Environment.getExternalStoragePublicDirectory(
	        			   Environment.DIRECTORY_PICTURES);
	        	   File myImage1 = new File(path1, Long.toString(System.currentTimeMillis()) + "_" + updateImageAmount + ".jpg");
	        	   try (FileOutputStream out = new FileOutputStream(myImage1)) {
	        		   Bitmap outputImage = BitmapFactory.decodeByteArray(imgData1, 0, imgData1.length);
	        		   outputImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
	        		   out.flush();
	        		   mPathList.add(myImage1.getAbsolutePath());
	        		   updateImageAmount --;
	        		   if(updateImageAmount==0)
	        			   scanPaths();
	               } catch (Exception e) {
	            	   e.printStackTrace();
	               }
	        	   break;
			case GALLERY_ITEM_SELECTED:
				// The payload is the selected position, parsed from its string form.
				int pos = Integer.parseInt(s.getPayload().toString());
				currentImage = imageList.get(pos);
	        	// The label is one-based: position 2 of 5 shows "3/5".
	        	txtPageNum.setText(String.valueOf(pos+1)+"/"+String.valueOf(imageList.size()));
	        	break;
			case SAVE_IMG_DIALOG:
				showDialog(DIALOG_SAVE_IMG);
				break;
			default:break;
			}
        }
		
	}

	/**
	 * Connects to the media scanner, or, while a connection is still open (connect does nothing
	 * then), walks the collected paths at once.
	 */
	private void scanPaths(){
		if(mConnection.isConnected())
			onMediaScannerConnected();
		else
			mConnection.connect();
	}

	/**
	 * Requests a scan of every path saved and not yet scanned.
	 */
	public void onMediaScannerConnected() {
		// Completions remove paths on another thread, so the walk holds the list's lock.
		synchronized(mPathList){
			for(String path : mPathList){
				mConnection.scanFile(path, null);
			}
		}
	}

	public void onScanCompleted(String path, Uri uri) {
		// Drops the scanned path, and disconnects once no path is pending.
		mPathList.remove(path);
		if(mPathList.isEmpty())
			mConnection.disconnect();
		
	}
}
