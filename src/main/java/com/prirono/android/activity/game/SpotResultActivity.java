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

/**
 * Shows only the number of fully solved spots. The "total" extra is never read.
 */
public class SpotResultActivity extends BaseActivity {
	
	private int score;
	private EditText txtName;
	
	private GameresultHelper helper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		score = 0;
		/* Set the layout of the screen and initialze the member variable to view*/
		setContentView(R.layout.spotresult);
		helper = new GameresultHelper(this);
		txtName = findViewById(R.id.etxtName);
		/* Retrieve the data from last activity */
		Bundle b = getIntent().getExtras();
		score = b.getInt("score");
		/* print out the score to textview */
		String scoreStr = String.valueOf(score);
		TextView txtScore = findViewById(R.id.txtLevel);
		txtScore.setText(scoreStr);
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves without saving a result.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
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
					gameresult.setType("photo");
					// The score is stored as a plain number under type "photo".
					gameresult.setScore(String.valueOf(score));
					helper.saveData(gameresult);
				}else{
					gameresult = new Gameresult();
					gameresult.setName(txtName.getText().toString());
					gameresult.setType("photo");
					gameresult.setScore(String.valueOf(score));
					helper.saveData(gameresult);
				}
				finish();
				break;
				
		}
	}
}
