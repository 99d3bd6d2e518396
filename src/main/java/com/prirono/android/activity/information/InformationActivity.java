/*
 * Shows the information menu and, when one of its six buttons is pressed, opens
 * InformationDetailActivity with a title string resource under "titleId" and a type key from
 * "info1" to "info6" under "type". It marks itself as a start page when created and ignores
 * observer updates.
 */
package com.prirono.android.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;

import java.util.Observable;

public class InformationActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.information);
		isStartPage = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}
	
	/**
	 * A button id outside the switch still starts the detail screen, but with an empty bundle.
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing detail screen in the task forward instead
	 * of stacking a new one.
	 */
	public void informationBtnHandler(View v) {
		Intent intent = new Intent(this, InformationDetailActivity.class);
		Bundle bundle = new Bundle();
		
		switch(v.getId()) {
		case R.id.btnOffice:
			bundle.putInt("titleId", R.string.office);
			bundle.putString("type", "info1");
			break;
		case R.id.btnFitment:
			bundle.putInt("titleId", R.string.fitment);
			bundle.putString("type", "info2");
			break;
		case R.id.btnKitchen:
			bundle.putInt("titleId", R.string.kitchen);
			bundle.putString("type", "info3");
			break;
		case R.id.btnHardware:
			bundle.putInt("titleId", R.string.hardware_ironmongery);
			bundle.putString("type", "info4");
			break;
		case R.id.btnSanitary:
			bundle.putInt("titleId", R.string.bathroom);
			bundle.putString("type", "info5");
			break;
		case R.id.btnShanghai:
			bundle.putInt("titleId", R.string.shanghai);
			bundle.putString("type", "info6");
			break;
		}
		if(intent != null) {
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
			startActivity(intent);
			overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
		}
	}

}
