/*
 * Shows the score of a multiple-choice round, received through intent extras, and on the next-step
 * button saves it through GameresultHelper with type "mc". The saved name is the typed text, or
 * the player resource string when the field is empty, and the screen then closes.
 */
package com.prirono.android.activity.game;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.database.GameresultHelper;
import com.prirono.android.model.Gameresult;

import java.util.Observable;

public class MCResultActivity extends BaseActivity {
	
	/**
	 * Read from the "score" and "total" extras: 3 and 5 show as "3 / 5" and are saved as "3/5".
	 */
	private int score, total;
	private EditText txtName;
	
	private GameresultHelper helper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		score = 0;
		total = 0;
		/* Set the layout of the screen and initialze the member variable to view*/
		setContentView(R.layout.mcresult);
		helper = new GameresultHelper(this);
		txtName = findViewById(R.id.etxtName);
		/* Retrieve the data from last activity */
		Bundle b = getIntent().getExtras();
		// Bundle.getInt gives 0 when the key is absent.
		score = b.getInt("score");
		total = b.getInt("total");
		/* print out the score to textview */
		String scoreStr = String.valueOf(score) + " / " + String.valueOf(total);
		TextView txtScore = findViewById(R.id.txtScore);
		txtScore.setText(scoreStr);
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
	    // Every key is consumed, so Back only closes this screen.
	    return true;
	}

	
	public void gameBtnHandler(View view){
		switch(view.getId()){
			case R.id.btnNextStep:
				Gameresult gameresult = null;
				/* If the player did not input his/her name, then use the string in resource file */
				if(txtName.getText().length()==0){
					gameresult = new Gameresult();
					gameresult.setName(getResources().getString(R.string.player));
					gameresult.setType("mc");
					gameresult.setScore(String.valueOf(score) + "/" + String.valueOf(total));
					helper.saveData(gameresult);
				}else{
					gameresult = new Gameresult();
					gameresult.setName(txtName.getText().toString());
					gameresult.setType("mc");
					gameresult.setScore(String.valueOf(score) + "/" + String.valueOf(total));
					helper.saveData(gameresult);
				}
				// Runs after either save branch, so the result screen closes once the game result
				// is stored.
				finish();
				break;
				
		}
	}
}
