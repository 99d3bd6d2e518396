/*
 * Lists reports of one kind, fetched as an XML feed when the screen is created. Rows are shown
 * through CustomListViewAdapter, and taps go to OnListViewItemClickedListener. The "type" extra
 * chooses the feed: financial (the default), bathroom, hardware or kitchen. Each feed is a
 * language-specific path under URLManager.EBON_URL. The parsed list arrives in update() as
 * XML_PARSE_FINISH, and for any type other than financial each report's path folder is set to
 * "catalogues/" before the adapter is built.
 */
package com.prirono.android.activity.investors;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.adapter.CustomListViewAdapter;
import com.prirono.android.listener.OnListViewItemClickedListener;
import com.prirono.android.model.Report;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.util.URLManager;
import com.prirono.android.xml.XMLWebDataRetriever;

import java.util.List;
import java.util.Observable;

public class FinancialReportActivity extends BaseActivity {
	/**
	 * Values for the "type" extra. Any other number keeps the financial feed URL.
	 */
	public static int REPORT_FINANCIAL = 0;
	public static int REPORT_BATHROOM = 1;
	public static int REPORT_HARDWARE = 2;
	public static int REPORT_KITCHEN = 3;
	
	private ListView listView;
	private List<Report> reportList;
	private ProgressDialog dialog;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.financialreport);
		
		dialog = new ProgressDialog(this);
		
		listView = this.findViewById(R.id.financialReportListView);
		
		OnListViewItemClickedListener onItemClickedListener = new OnListViewItemClickedListener(this);
		listView.setOnItemClickListener(onItemClickedListener);
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras the type stays financial. Extras without "type" also give 0 from getInt,
		// which is financial.
		type = REPORT_FINANCIAL;
		if(bundle != null)
			type = bundle.getInt("type");
		
		String url = URLManager.EBON_URL+URLManager.parseStringByLanguage(URLManager.FINANCIAL_REPORT, this);
		
		if(type == REPORT_BATHROOM)
			url = URLManager.EBON_URL+URLManager.parseStringByLanguage(URLManager.BATHROOM_REPORT, this);
		else if(type == REPORT_HARDWARE)
			url = URLManager.EBON_URL+URLManager.parseStringByLanguage(URLManager.HARDWARE_REPORT, this);
		else if(type == REPORT_KITCHEN)
			url = URLManager.EBON_URL+URLManager.parseStringByLanguage(URLManager.KITCHEN_REPORT, this);
		
		// The fetch starts in onCreate, so a screen reused through reorder-to-front does not fetch
		// again.
		XMLWebDataRetriever<Report> retriever = new XMLWebDataRetriever<Report>(Report.class, this, dialog, XMLWebDataRetriever.ATTRIBUTE_MODE);
		retriever.startRetrieveXMLFile(url, dialog);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Every key is consumed, and only Back finishes the screen with the reverse slide.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
		}
		
		return true;
	}

	@Override
	public void update(Observable observable, Object data) {
		StatusUpdate statusUpdate;
		
		if(data instanceof StatusUpdate) {
			statusUpdate = (StatusUpdate)data;
		}
		else
			return;
		
		switch(statusUpdate.getUpdateType()) {
		case XML_PARSE_FINISH: 
			reportList = (List<Report>) statusUpdate.getPayload();
			// A feed that failed to parse comes as null and leaves the list empty.
			if(reportList == null)
				break;
			// For example, type 1 (bathroom) sets "catalogues/" on every report, while type 0
			// leaves the paths unchanged.
			for(Report r : reportList) {
				if(type != REPORT_FINANCIAL) 
					r.setPathFolder("catalogues/");
			}
			CustomListViewAdapter<Report> adapter = new CustomListViewAdapter<Report>(this, R.layout.financialreportitem, reportList);
			listView.setAdapter(adapter);
		}
	}
	
	@Override
	public void footHandler(View v){
		// The investors and catalogue pages both finish this screen before the base handler runs.
		if(diaplayedPage == INVESTORS_PAGE || diaplayedPage == CATALOGUE_PAGE) {
			finish();
			overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
		}
		super.footHandler(v);
	}
}
