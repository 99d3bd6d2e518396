package com.prirono.android.activity.game;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.customview.CustomImageButton;
import com.prirono.android.model.Image;
import com.prirono.android.model.MultipleChoice;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.util.URLManager;
import com.prirono.android.xml.XMLWebDataRetriever;

import java.util.List;
import java.util.Observable;

public class MCActivity extends BaseActivity {
	private LinearLayout layoutHorizontal, layoutVertical;
	private TextView txtQuestion;
	private CustomImageButton btnHA, btnHB, btnVA, btnVB;
	private ImageView imgAHCorrect, imgAHWrong, imgBHCorrect, imgBHWrong, imgAVCorrect, imgAVWrong, imgBVCorrect, imgBVWrong;
	
	private int current, score;
	// Set by the first tap on a question's answers; taps after it wait for the next question.
	private boolean answered;
	private List<MultipleChoice> mcList;
	private MultipleChoice currentMC;

	private ProgressDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Initialize arugumnet */
		current = -1;
		// current stays -1 until update() gets a non-empty question list. score counts correct
		// taps.
		score = 0;
		/* Initialize the layout of this screen */
		setContentView(R.layout.mc);
		/* Initialze the dialog of this screen*/
		dialog = new ProgressDialog(this);
		/* Initialize the member variables of this screen */
		layoutHorizontal = findViewById(R.id.layoutHorizontal);
		layoutVertical = findViewById(R.id.layoutVertical);
		txtQuestion = findViewById(R.id.txtQuestion);
		btnHA = findViewById(R.id.btnHA);
		btnHB = findViewById(R.id.btnHB);
		btnVA = findViewById(R.id.btnVA);
		btnVB = findViewById(R.id.btnVB);
		imgAHCorrect = findViewById(R.id.imgAHCorrect);
		imgAHWrong = findViewById(R.id.imgAHWrong);
		imgBHCorrect = findViewById(R.id.imgBHCorrect);
		imgBHWrong = findViewById(R.id.imgBHWrong);
		imgAVCorrect = findViewById(R.id.imgAVCorrect);
		imgAVWrong = findViewById(R.id.imgAVWrong);
		imgBVCorrect = findViewById(R.id.imgBVCorrect);
		imgBVWrong = findViewById(R.id.imgBVWrong);
		
		/* Retrieve the multiple choice questions from the online xml file */
		XMLWebDataRetriever<MultipleChoice> retriever = new XMLWebDataRetriever<MultipleChoice>(MultipleChoice.class, this, this.dialog, XMLWebDataRetriever.ATTRIBUTE_MODE);
		// No question is shown until update() receives XML_PARSE_FINISH with the parsed list.
		retriever.startRetrieveXMLFile(URLManager.getUrlByActivity(this), this.dialog);
	}

	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showDialog(DIALOG_GAME_EXIT);
		}
	    // Returning true swallows every key. Back opens the game exit dialog instead of leaving.
	    return true;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		if(data instanceof StatusUpdate){
			StatusUpdate statusUpdate = (StatusUpdate)data;
			switch(statusUpdate.getUpdateType()){
				case EXIT_GAME:
					finish();
					break;
				case XML_PARSE_FINISH:
					mcList = (List<MultipleChoice>)statusUpdate.getPayload();
					// A null or empty list leaves current at -1 and shows no question.
					if(mcList!=null && mcList.size() > 0){
						current = 0;
						MultipleChoice mc = mcList.get(current);
						changeLayoutByQuestion(mc);
					}
					break;
			}
		}
	}
	
	private void changeLayoutByQuestion(MultipleChoice mc){
		/* reset the layout for next turn*/
		resetImages();
		/* stored mc for backup usage*/
		currentMC = mc;
		answered = false;
		/* update the content of question*/
		txtQuestion.setText("Q: " + mc.getQuestion());
		/* check whether it is horizontal layout or vertical layout, then update the answers of that layout */
		if(mc.getHorizontalImage()!=0){
			// A non-zero horizontal image value picks the horizontal pair. Only the visible pair
			// gets new answer images.
			this.layoutVertical.setVisibility(LinearLayout.GONE);
			this.layoutHorizontal.setVisibility(LinearLayout.VISIBLE);
			/* Update the image of answers of horizontal layout */
			Image imageHA = new Image();
			imageHA.setUrl(mc.getAnswerA());
			btnHA.setImageObject(imageHA);
			btnHA.setScaleType(ImageView.ScaleType.FIT_XY);
			Image imageHB = new Image();
			imageHB.setUrl(mc.getAnswerB());
			btnHB.setImageObject(imageHB);
			btnHB.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		else{
			this.layoutHorizontal.setVisibility(LinearLayout.GONE);
			this.layoutVertical.setVisibility(LinearLayout.VISIBLE);
			/* Update the image of answer of vertical layout */
			Image imageVA = new Image();
			imageVA.setUrl(mc.getAnswerA());
			btnVA.setImageObject(imageVA);
			btnVA.setScaleType(ImageView.ScaleType.FIT_XY);
			Image imageVB = new Image();
			imageVB.setUrl(mc.getAnswerB());
			btnVB.setImageObject(imageVB);
			btnVB.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
	
	/**
	 * All markers are hidden and all four buttons cleared, so nothing from the last question shows
	 * while the new images load.
	 */
	private void resetImages(){
		imgAHCorrect.setVisibility(ImageView.GONE);
		imgAHWrong.setVisibility(ImageView.GONE);
		imgBHCorrect.setVisibility(ImageView.GONE);
		imgBHWrong.setVisibility(ImageView.GONE);
		imgAVCorrect.setVisibility(ImageView.GONE);
		imgAVWrong.setVisibility(ImageView.GONE);
		imgBVCorrect.setVisibility(ImageView.GONE);
		imgBVWrong.setVisibility(ImageView.GONE);
		btnHA.setImageBitmap(null);
		btnHB.setImageBitmap(null);
		btnVA.setImageBitmap(null);
		btnVB.setImageBitmap(null);
	}
	
	public void mcBtnHandler(View view){
		/* Check the currently selected tag of button and then show the result of that button*/
		if(answered){
			return;
		}
		answered = true;
		switch(view.getId()){
			case R.id.btnHA:
				// The stored answer must be exactly "A" or "B". A wrong tap marks the tapped
				// answer as wrong and the other one as correct.
				if(currentMC.getCorrect().equals("A")){
					score++;
					imgAHCorrect.setVisibility(ImageView.VISIBLE);
				}else{
					imgAHWrong.setVisibility(ImageView.VISIBLE);
					imgBHCorrect.setVisibility(ImageView.VISIBLE);
				}
				break;
			case R.id.btnHB:
				if(currentMC.getCorrect().equals("B")){
					score++;
					imgBHCorrect.setVisibility(ImageView.VISIBLE);
				}else{
					imgBHWrong.setVisibility(ImageView.VISIBLE);
					imgAHCorrect.setVisibility(ImageView.VISIBLE);
				}
				break;
			case R.id.btnVA:
				if(currentMC.getCorrect().equals("A")){
					score++;
					imgAVCorrect.setVisibility(ImageView.VISIBLE);
				}else{
					imgAVWrong.setVisibility(ImageView.VISIBLE);
					imgBVCorrect.setVisibility(ImageView.VISIBLE);
				}
				break;
			case R.id.btnVB:
				if(currentMC.getCorrect().equals("B")){
					score++;
					imgBVCorrect.setVisibility(ImageView.VISIBLE);
				}else{
					imgBVWrong.setVisibility(ImageView.VISIBLE);
					imgAVCorrect.setVisibility(ImageView.VISIBLE);
				}
				break;
		}
		
		/* After showing the result, read the next questions from the content after 1 second */
		Handler handler = new Handler();
	    // The one-second delay keeps the marks visible before the next question replaces them.
	    handler.postDelayed(new Runnable() {
			public void run() {
				nextQuestion();
			}
		}, 1000);
	}
	
	/* Method for loading next question */
	private void nextQuestion(){
		// A question remains while current is below the list size. For example, with 5 questions,
		// current 5 ends the game with a total of 5.
		current++;
		/* check whether is there any more questions exist for this activity*/
		if(mcList.size() >= current + 1){
			/* if the next question exists, update the layout to next question*/
			changeLayoutByQuestion(mcList.get(current));
		}
		else{
			/* if the next question does not exist, go to next activity */
			Bundle b = new Bundle();
			b.putInt("score", score);
			b.putInt("total", mcList.size());
			Intent intent = new Intent(this, MCResultActivity.class);
			// REORDER_TO_FRONT reuses a running result screen, and finish() keeps Back from
			// returning to a finished quiz.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtras(b);
			startActivity(intent);
			finish();
		}
	}
}
