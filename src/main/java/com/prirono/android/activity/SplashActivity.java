/*
 * Shows a 24-frame splash sequence and then opens the News screen. Offline it reveals the bundled
 * drawables at once. Online it reads the splash feed, gives each item's id a slot, and asks the
 * database cache for each image, falling back to the web; the bytes go into the matching slot of
 * splashImageData. When the pending count reaches zero, or 24 network jobs complete, showFrameTask
 * reveals one ImageView every 100 ms. A 4-second timer set in onCreate opens News either way, so a
 * stalled download or a failed frame does not hold the splash past that point.
 */
package com.prirono.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prirono.android.R;
import com.prirono.android.activity.news.NewsActivity;
import com.prirono.android.async.GetImageFromDBCache;
import com.prirono.android.async.GetImageFromWeb;
import com.prirono.android.database.SplashHelper;
import com.prirono.android.model.Splash;
import com.prirono.android.util.Network.NetworkInterface;
import com.prirono.android.util.Network.NetworkJob;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.util.URLManager;
import com.prirono.android.xml.XMLWebDataRetriever;

import java.util.List;
import java.util.Observable;

public class SplashActivity extends BaseActivity implements NetworkInterface{
	
	/**
	 * ImageViews revealed in order; the index count picks one, and splashImgDrawableIDLiat and
	 * splashImageData use the same index.
	 */
	private static final int[] splashList = {R.id.splash01, R.id.splash02, R.id.splash03, R.id.splash04, R.id.splash05, R.id.splash06, R.id.splash07, R.id.splash08,
		R.id.splash09, R.id.splash10, R.id.splash11, R.id.splash12, R.id.splash13, R.id.splash14, R.id.splash15, R.id.splash16, R.id.splash17, R.id.splash18, 
	R.id.splash19, R.id.splash20, R.id.splash21, R.id.splash22, R.id.splash23, R.id.splash24};
	
	/**
	 * Bundled frames used when offline, one per entry of splashList and in the same order.
	 */
	private static final int[] splashImgDrawableIDLiat = {R.drawable.ebon_01, R.drawable.ebon_02, R.drawable.ebon_03, R.drawable.ebon_04, R.drawable.ebon_05, R.drawable.ebon_06,
		R.drawable.ebon_07, R.drawable.ebon_08, R.drawable.ebon_09, R.drawable.ebon_10, R.drawable.ebon_11, R.drawable.ebon_12, R.drawable.ebon_13,
		R.drawable.ebon_14, R.drawable.ebon_15, R.drawable.ebon_16, R.drawable.ebon_17, R.drawable.ebon_18, R.drawable.ebon_19, R.drawable.ebon_20,
		R.drawable.ebon_21, R.drawable.ebon_22, R.drawable.ebon_23, R.drawable.ebon_24};
	
	private ProgressDialog dialog;
	
	/**
	 * Images still pending from the feed. It goes up once per accepted feed item, and only while
	 * it is below 24. It goes down once per image stored, or given up on while offline. Reaching
	 * zero starts the frames.
	 */
	private volatile int updateSplashAmount = 0;
	/**
	 * Completed network jobs; the 24th completion starts the frames.
	 */
	private int downloadedImageCount = 0;

	private SplashHelper helper;
	private Handler mHandler = new Handler();
	/**
	 * Splash id held by each slot. It starts as 1..24, so before a feed arrives id k maps to slot
	 * k-1. Each accepted feed item overwrites the next slot: a feed with ids 40 and 41 fills slots
	 * 0 and 1 and leaves slots 2..23 holding 3..24.
	 */
	private int[] splashIDList = {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24};
	/**
	 * Index of the next frame showFrameTask reveals; it runs from 0 to 23, and 24 ends the
	 * sequence.
	 */
	private int count = 0;
	
	private boolean isStored = true;
	private boolean isGoToMain = false;
	private boolean isNoNetwork = false;
	
	/**
	 * Image bytes per slot, null until fillSlotOf fills that slot; when online, showFrameTask
	 * decodes slot count.
	 */
	private byte[][] splashImageData = new byte[24][];
	
	/**
	 * Opens News: the fallback launch, and showFrameTask's after the last frame. isGoToMain makes
	 * NewsActivity start and finish() run only once, whichever runnable fires first, and never once
	 * the splash is closing (the user left it through the exit dialog).
	 */
	private Runnable focusToMainTask = new Runnable() {
		
		@Override
		public void run() {
			if (!isGoToMain && !isFinishing()) {
				isGoToMain = true;
				diaplayedPage = NEWS_PAGE;
				Intent intent = new Intent(SplashActivity.this, NewsActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};
	
	
	/**
	 * Reveals frame count and reposts itself every 100 ms, so the 24 frames take about 2.4 s after
	 * the first post; the 25th run opens News. An exception, such as a slot whose bytes are still
	 * null, is only logged and the task is not reposted, so the sequence stops there and the
	 * 4-second timer opens News.
	 */
	private Runnable showFrameTask = new Runnable() {
		
		@Override
		public void run() {
			
			Log.d("Splash", "Load splash view with count : " + count);
			if (count == 24) {
				focusToMainTask.run();
				
			} else {
				try {
					ImageView imgView = findViewById(splashList[count]);
					imgView.setVisibility(View.VISIBLE);
					
					if (isNoNetwork) {
						imgView.setImageResource(splashImgDrawableIDLiat[count]);
					} else {
						Bitmap bmp = BitmapFactory.decodeByteArray(splashImageData[count], 0, splashImageData[count].length);
						imgView.setImageBitmap(bmp);
					}
					
					
					count ++;
					mHandler.postDelayed(this, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	};
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        dialog = new ProgressDialog(this);
        helper = SplashHelper.getInstance(this);
        headerLayout.setVisibility(View.GONE);
        menuBtn.setVisibility(View.GONE);
        // Fallback: opens News after 4 seconds even if no image ever arrives.
        mHandler.postDelayed(focusToMainTask, 4 *1000);
        // Offline, the bundled frames are shown at once; online, the splash feed is read first.
        isNoNetwork = !isOnline;
        if (isNoNetwork) {
        	loadSplashView();
        } else {
        	getXMLData();
        }
    }
    
    
    @Override
    public void update(Observable observable, Object data) {
    	if (data instanceof StatusUpdate) {
    		StatusUpdate statusUpdate = (StatusUpdate) data;
    		switch (statusUpdate.getUpdateType()) {
			case XML_PARSE_FINISH:
				List<Splash> splashItemList = (List<Splash>) statusUpdate.getPayload();
				// A feed that failed to parse comes as null: no frames, the 4-second timer moves on.
				if (splashItemList == null) {
					break;
				}
				
				// Each item takes the next free slot only while fewer than 24 are pending, and
				// later items are skipped. Uncached items are saved to the database first, so the
				// lookup by id in IMAGE_DOWNLOAD_FINISH finds them.
				for (Splash splashItem : splashItemList) {
					Splash splash = helper.getSplashById(splashItem.getId());
					
					if (updateSplashAmount < splashIDList.length) {
						splashIDList[updateSplashAmount] = splashItem.getId();
						++updateSplashAmount;

						if (splash == null) {
							helper.insertSplash(splashItem);

							splash = splashItem;
						}
						
						GetImageFromDBCache imgThread = new GetImageFromDBCache(this, this);
						imgThread.execute(splash.getUrl(), String.valueOf(splash.getId()));
					}
				}
			
				break;
			case IMAGE_DOWNLOAD_FINISH:
				boolean downloadImage = false;
				// The payload is {id, bytes}. Null bytes send the splash to a web download when
				// online; offline it is counted as done so the pending count can still reach zero.
				Object[] value = (Object[]) statusUpdate.getPayload();
				String id = value[0].toString();
				Splash splash = helper.getSplashById(Integer.parseInt(id));
				if (value[1] == null) {
					
					downloadImage = true;
				} else {
					// Found bytes are written back to the database and into the slot holding this
					// id, and count as one finished image; the last one starts the frames.
					byte[] imgData = (byte[]) value[1];
					splash.setImgData(imgData);
					helper.updateSplash(splash);
					fillSlotOf(splash.getId(), imgData);
					
					--updateSplashAmount;
					
					if (updateSplashAmount == 0) {
						loadSplashView();
					}
				}
				
				if (downloadImage) {
					if (isOnline) {
						GetImageFromWeb imgThread = new GetImageFromWeb(this, this);
						imgThread.execute(splash.getUrl(), String.valueOf(splash.getId()));
					} else {
						--updateSplashAmount;
						
						if (updateSplashAmount == 0) {
							loadSplashView();
						}
					}
				}
				break;
			default:
				break;
			}
    	}
    }
    
    private void getXMLData() {
    	XMLWebDataRetriever<Splash> retriever = new XMLWebDataRetriever<Splash>(Splash.class, this, dialog, XMLWebDataRetriever.ATTRIBUTE_MODE);
    	retriever.startRetrieveXMLFile(URLManager.getUrlByActivity(this), dialog);
    }

    /**
     * Starts the frame sequence 100 ms later; isStored is cleared when the database holds no
     * splash rows at that moment.
     */
    private void loadSplashView() {
    	if (helper.isSplashEmpty()) {
    		isStored = false;
    	}
    	
    	mHandler.postDelayed(showFrameTask, 100);
    }


	/** Puts a frame's bytes in the slot where its splash id arrived. */
	private void fillSlotOf(int id, byte[] data) {
		for (int i = 0; i < splashIDList.length; i++) {
			if (splashIDList[i] == id) {
				splashImageData[i] = data;
			}
		}
	}

	@Override
	public void didCompleteNetworkJob(NetworkJob networkJob) {
		// The tag is the splash id string; its bytes fill the slot where that id arrived. A
		// non-numeric tag throws NumberFormatException.
		fillSlotOf(Integer.parseInt((String) networkJob.tag), networkJob.receiveData);
		downloadedImageCount ++;
		
		Log.d("Splash", "Download Image count : " + downloadedImageCount);
		// The test is >=, so every completion from the 24th on calls loadSplashView.
		if (downloadedImageCount >= 24) {
			loadSplashView();
		}
	}
    
	/**
	 * A failed job is not counted toward the 24 completions that start the frames.
	 */
	@Override
	public void didFailNetworkJob(NetworkJob networkJob) {
	}
}
