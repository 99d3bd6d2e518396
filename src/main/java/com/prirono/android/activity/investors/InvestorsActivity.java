/*
 * The investors menu, marked as a start page. Its three buttons open the quote, dividend or
 * financial report screen, each with reorder-to-front and a right-to-left slide. The report button
 * passes REPORT_FINANCIAL explicitly as "type".
 */
package com.prirono.android.activity.investors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;

import java.util.Observable;

public class InvestorsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.investors);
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
	 * An unknown id matches no case, so nothing starts. Reorder-to-front reuses a report screen
	 * already in the task, and that screen keeps the type it was created with, since the type is
	 * read only in onCreate.
	 */
	public void investorBtnHandler(View v) {
		Intent intent = null;
		
		switch(v.getId()) {
		case R.id.btnQuote:
			intent = new Intent(this, QuoteActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
			startActivity(intent);
			overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
			break;
		case R.id.btnDividend:
			intent = new Intent(this, DividendActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
			startActivity(intent);
			overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
			break;
		case R.id.btnReport:
			intent = new Intent(this, FinancialReportActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("type", FinancialReportActivity.REPORT_FINANCIAL);
			startActivity(intent);
			overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
			break;
		}
	}

}
