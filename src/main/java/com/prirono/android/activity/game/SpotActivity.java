package com.prirono.android.activity.game;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.customview.CustomImageView;
import com.prirono.android.model.Image;
import com.prirono.android.model.PhotoRect;
import com.prirono.android.model.Spot;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.util.URLManager;
import com.prirono.android.xml.XMLWebDataRetriever;

import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

public class SpotActivity extends BaseActivity {
	/**
	 * find and addTime are hint counts for the whole game. resetLayout only displays them and
	 * never refills them.
	 */
	private int find, addTime, score, current, top, imageAmount, progressStage;
	private float firstX, firstY;
	
	/**
	 * This is both the seconds allowed per spot and the number of progress steps.
	 */
	private final int TOTAL_STAGE = 60;

	private Spot currentSpot;
	private List<Spot> spotList;
	private List<ImageView> circle;
	
	private ProgressDialog dialog;
	
	private TextView txtAddTime, txtFind, txtLevel;
	private ImageView imgFirst, imgSecond, imgThird;
	private RelativeLayout spotLayout;
	private CustomImageView imgOriginal, imgModified;
	private ProgressBar progressBar;
	
	private CountDownTimer countDownTimer;
	
	public SpotActivity(){
		find = 3;
		addTime = 3;
		score = 0;
		current = 0;
		top = 0;
		firstX = 0;
		firstY = 0;
		imageAmount = 0;
		circle = new LinkedList<ImageView>();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.spot);
		
		dialog = new ProgressDialog(this);
		spotLayout = findViewById(R.id.spotLayout);
		txtAddTime = findViewById(R.id.txtAddTime);
		txtFind = findViewById(R.id.txtFind);
		txtLevel = findViewById(R.id.txtLevel);
		// modify the level text inside the layout
		txtLevel.setText(getResources().getString(R.string.level) + String.valueOf(current+1));
		imgFirst = findViewById(R.id.imgFirst);
		imgSecond = findViewById(R.id.imgSecond);
		imgThird = findViewById(R.id.imgThird);
		imgOriginal = findViewById(R.id.imgOriginal);		
		imgModified = findViewById(R.id.imgModified);
		imgOriginal.setObserver(this);
		imgModified.setObserver(this);

		progressBar = findViewById(R.id.progressbar);
		
		// the way to retrieve the data file from xml online
		XMLWebDataRetriever<Spot> retriever = new XMLWebDataRetriever<Spot>(Spot.class, this, this.dialog, XMLWebDataRetriever.ATTRIBUTE_MODE);
		retriever.startRetrieveXMLFile(URLManager.getUrlByActivity(this), this.dialog);
	}

	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The countdown is paused while the Back dialog is open.
			if(countDownTimer!=null){
				countDownTimer.cancel();
			}
			showDialog(DIALOG_GAME_EXIT);
		}
	    return true;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		if(data instanceof StatusUpdate){
			// convert the parameter object to status update object
			StatusUpdate statusUpdate = (StatusUpdate)data;
			switch(statusUpdate.getUpdateType()){
				case XML_PARSE_FINISH:
					spotList = (List<Spot>)statusUpdate.getPayload();
					if(spotList!=null && spotList.size() > 0){
						current = 0;
						Spot spot = spotList.get(current);
						changeLayoutByQuestion(spot);
					}
					return;
				case PHOTO_GAME_CONTINUE:
					startCountDownTimer();
					return;
				case EXIT_GAME:
					finish();
					return;
				case IMAGE_DOWNLOAD_FINISH:
					imageAmount++;
					// Play starts only once both the original and modified images have reported
					// their download. The counter is reset so the next question waits for its own
					// pair.
					if(imageAmount==2){
						startCountDownTimer();
						imageAmount = 0;
					}
					return;
				case CONTINUE_GAME:
					startCountDownTimer();
					return;
				case FIRST_POINT_DOWN:
					break;
				default:
					return;	
			}
			// The payload carries the touch x and y as its first two elements.
			Object obj[] = (Object[])statusUpdate.getPayload();
			firstX = Float.parseFloat(obj[0].toString());
			firstY = Float.parseFloat(obj[1].toString());
			
			// modify the location of point on the real image on screen(considered the expanding of image)
			firstX *= (float)imgOriginal.getBitmap().getWidth() / imgOriginal.getWidth();
			firstY *= (float)imgOriginal.getBitmap().getHeight() / imgOriginal.getHeight();
			
			// A null result means the touch hit no unsolved difference, and nothing changes.
			PhotoRect rect = currentSpot.solvedOne((int)firstX, (int)firstY);
			if(rect!=null){
				markSolved(rect);
			}
		}
	}
	
	private void changeLayoutByQuestion(Spot spot){
		/* reset the layout for next turn*/
		resetLayout();
		/* stored spot for backup usage*/
		currentSpot = spot;
		progressStage = 0;
		/* Update the original and modified images of this question */
		Image imageOrignail = new Image();
		imageOrignail.setUrl(spot.getOriginalPhoto());
		imgOriginal.setImageObject(imageOrignail, CustomImageView.MANUAL);
		imgOriginal.setScaleType(ImageView.ScaleType.FIT_XY);
		Image imageModified = new Image();
		imageModified.setUrl(spot.getModifiedPhoto());
		imgModified.setImageObject(imageModified, CustomImageView.MANUAL);
		imgModified.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	
	private void resetLayout(){
		// remove all previous rounds' circle
		for(ImageView circleView : circle){
			spotLayout.removeView(circleView);
		}
		circle.clear();
		this.imgFirst.setImageResource(R.drawable.box_off);
		this.imgSecond.setImageResource(R.drawable.box_off);
		this.imgThird.setImageResource(R.drawable.box_off);
		this.txtAddTime.setText("X" + String.valueOf(addTime));
		this.txtFind.setText("X" + String.valueOf(find));
		this.imgOriginal.setImageBitmap(null);
		this.imgModified.setImageBitmap(null);
		progressBar.setProgress(0);
	}
	
	public void gameBtnHandler(View view){
		/* Check the currently selected tag of button and then show the result of that button*/
		switch(view.getId()){
			case R.id.btnStop:
				// Stop cancels the timer, and a continue update restarts it from the current
				// progressStage, so time already used is kept. Before the first pair has
				// downloaded there is no timer yet, and Stop does nothing.
				if(countDownTimer!=null){
					countDownTimer.cancel();
					showDialog(DIALOG_SPOT_CONTINUE);
				}
				break;
			case R.id.btnAddTime:
				// Adding time resets the progress to zero, which gives another full 60 seconds.
				// It waits, like Stop, for the first timer.
				if(addTime > 0 && countDownTimer!=null){
					addTime--;
					this.txtAddTime.setText("X" + String.valueOf(addTime));
					countDownTimer.cancel();
					progressBar.setProgress(0);
					progressStage = 0;
					startCountDownTimer();
				}
				break;
			case R.id.btnFind:
				if(find > 0){
					// A null result means nothing is left to solve, and the hint is not used up.
					PhotoRect rect = currentSpot.solveOneBySystem();
					if(rect!=null){
						find--;
						this.txtFind.setText("X" + String.valueOf(find));
						markSolved(rect);
					}
				}
				break;
		}
	}
	
	private void markSolved(PhotoRect rect){
		// Each solved difference lights one box. The third one adds a point one second later and
		// moves on, so score counts fully solved spots, not single differences.
		if(currentSpot.getSolvedAmount()==1){
			imgFirst.setImageResource(R.drawable.box_on);
		}else if(currentSpot.getSolvedAmount()==2){
			imgSecond.setImageResource(R.drawable.box_on);
		}
		else if(currentSpot.getSolvedAmount()==3){
			imgThird.setImageResource(R.drawable.box_on);
			/* After showing the result, read the next questions from the content after 1 second */
			Handler handler = new Handler();
		    handler.postDelayed(new Runnable() {
				public void run() {
					score++;
					nextQuestion();
				}
			}, 1000);
		}
		
		// Converts back from bitmap pixels to view pixels. For example, a difference at x 200 in
		// an 800 px bitmap drawn 400 px wide lands at 100. The same offset is added to both
		// images' left edges so the two circles mark the same place.
		int x = (int)(rect.getX()*((float)imgModified.getWidth()/imgModified.getBitmap().getWidth()));
		int y = (int)(rect.getY()*((float)imgModified.getHeight()/imgModified.getBitmap().getHeight()));
		// Circles are positioned by margins in spotLayout, so the image top and header height must
		// be added to y. They are read here, once the screen is laid out (a feed can arrive before
		// the first layout, when the header height is still 0).
		this.top = imgOriginal.getTop() + findViewById(R.id.header).getHeight();
		y += this.top;
		ImageView v1 = createCircle(imgOriginal.getLeft()+x, y);
		ImageView v2 = createCircle(imgModified.getLeft()+x, y);
		spotLayout.addView(v1);
		spotLayout.addView(v2);
		circle.add(v1);
		circle.add(v2);
	}
	
	private void startCountDownTimer(){
		// The timer resumes from progressStage rather than restarting. For example, stage 20 of 60
		// gives 40000 ms, and each one-second tick advances the bar by one step.
		long countDown = (TOTAL_STAGE - progressStage)*1000;
		countDownTimer = new CountDownTimer(countDown, 1000){
			@Override
			public void onTick(long millisUntilFinished) {
				progressBar.setProgress(++progressStage);
			}

			@Override
			public void onFinish() {
				/* Go to next activity */
				Bundle b = new Bundle();
				// Running out of time ends the whole game, not just the current spot.
				b.putInt("score", score);
				b.putInt("total", spotList.size());
				Intent intent = new Intent(SpotActivity.this, SpotResultActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtras(b);
				startActivity(intent);
				finish();
			}
		};
		
		Handler handler = new Handler();
		// The timer starts half a second after it is created.
		handler.postDelayed(new Runnable(){
			public void run(){
				countDownTimer.start();
			}
		},500);
	}
	
	/* Method for loading next question */
	private void nextQuestion(){
		current++;
		// modify the level text inside the layout
		txtLevel.setText(getResources().getString(R.string.level) + String.valueOf(current+1));
		/* check whether is there any more questions exist for this activity*/
		if(spotList.size() >= current + 1){
			/* if the next question exists, update the layout to next question*/
			countDownTimer.cancel();
			// The old timer is cancelled first, and a new one starts once both new images
			// download.
			changeLayoutByQuestion(spotList.get(current));
		}
		else{
			/* if the next question does not exist, go to next activity */
			// The timer is stopped too, or its onFinish would open a second result screen.
			countDownTimer.cancel();
			Bundle b = new Bundle();
			b.putInt("score", score);
			b.putInt("total", spotList.size());
			Intent intent = new Intent(this, SpotResultActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtras(b);
			startActivity(intent);
			finish();
		}
	}
	
	private ImageView createCircle(int x, int y){
		ImageView image = new ImageView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(x, y, 0, 0);
		image.setLayoutParams(params);
		/* set the image background to null as default */
		image.setBackgroundDrawable(null);
		/* set the style of the image to FIT_XY which can be shrinked below original size */
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		/* set the image to red circle image properly */
		image.setImageResource(R.drawable.red_round);
		return image;
	}
}
