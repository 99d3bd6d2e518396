/*
 * Catalogue menu screen whose three buttons each open FinancialReportActivity with a different
 * report type in the "type" extra, sliding it in from the right.
 */
package com.prirono.android.activity.catalogue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.activity.investors.FinancialReportActivity;

import java.util.Observable;

public class CatalogueActivity extends BaseActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catalogue);
    }
	@Override
	public void onResume() {
		super.onResume();
		// Sets the inherited isStartPage flag on every resume, not only on creation.
		isStartPage = true;
	}
	
	@Override
	public void update(Observable observable, Object data) {

	}
	public void investorBtnHandler(View view) {
		switch (view.getId()) {
		case R.id.btnHardware:
			Intent intent1 = new Intent(this, FinancialReportActivity.class);
			// REORDER_TO_FRONT brings an already running FinancialReportActivity forward instead
			// of creating a new one. That instance then receives this intent, with its type,
			// through onNewIntent rather than onCreate.
			intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent1.putExtra("type", FinancialReportActivity.REPORT_HARDWARE);
			startActivity(intent1);
			overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
			break;
		case R.id.btnKitchen:
			Intent intent2 = new Intent(this, FinancialReportActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent2.putExtra("type", FinancialReportActivity.REPORT_KITCHEN);
			startActivity(intent2);
			overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
			break;
		case R.id.btnBathroom:
			Intent intent3 = new Intent(this, FinancialReportActivity.class);
			intent3.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent3.putExtra("type", FinancialReportActivity.REPORT_BATHROOM);
			startActivity(intent3);
			overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
			break;
		default:
			break;
		}
	}
}
