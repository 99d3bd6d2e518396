/*
 * Shows a share quote and an index summary fetched by GetStockQuoteFromYahoo. A fetch starts on
 * every resume while online and again from the refresh button. The finished Stock arrives in
 * update() as STOCK_DOWNLOAD_FINISH: its index fields fill the index row and its quote strings
 * fill the price rows. Each row is coloured red, green or white by the sign of its change. Open,
 * high and low are re-parsed as numbers, with fallbacks when the text is not numeric.
 */
package com.prirono.android.activity.investors;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.stock.GetStockQuoteFromYahoo;
import com.prirono.android.stock.Stock;
import com.prirono.android.util.StatusUpdate;

import java.util.Observable;

public class QuoteActivity extends BaseActivity {
	private ProgressDialog dialog;
	
	private TextView txtChange;
	private TextView txtDayHigh;
	private TextView txtDayLow;
	private TextView txtLastTrafe;
	private TextView txtOpen;
	private TextView txtPreviousClose;
	private TextView txtVolume;
	
	private TextView txtIndexLastTrade;
	private TextView txtIndexChange;
	private TextView txtIndexChangePercent;
	
	/**
	 * Keeps the last non-null Stock. A null payload leaves both it and the screen unchanged.
	 */
	private Stock ebonStock;
	private Stock indexStock;
	
	/**
	 * Appended after the symbol parameter. onResume and the refresh button build the same query.
	 */
	private final static String QUOTE_PARAMS = "f=snl1c2pohgv";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.stockquote);
		
		dialog = new ProgressDialog(this);
		
		txtLastTrafe = this.findViewById(R.id.txtLastTrade);
		txtChange = this.findViewById(R.id.txtChange);
		txtPreviousClose = this.findViewById(R.id.txtPreviousClose);
		txtOpen = this.findViewById(R.id.txtOpen);
		txtDayHigh = this.findViewById(R.id.txtDayHigh);
		txtDayLow = this.findViewById(R.id.txtDayLow);
		txtVolume = this.findViewById(R.id.txtVolume);
		
		txtIndexLastTrade = this.findViewById(R.id.txtIndexLastTrade);
		txtIndexChange = this.findViewById(R.id.txtIndexChange);
		txtIndexChangePercent = this.findViewById(R.id.txtIndexChangePercent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Offline, no fetch starts and the fields keep their current text.
		if(isOnline) {
			Log.d("Stock", "isOnline yes");
			GetStockQuoteFromYahoo quoteYahoo = new GetStockQuoteFromYahoo(this, dialog);
			quoteYahoo.execute("s=0599.HK&"+QUOTE_PARAMS);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
		}
		
		return true;
	}
	
	/**
	 * Handles three buttons: the company site, a fresh quote fetch and the exchange quote page.
	 * Other ids do nothing.
	 */
	public void investorBtnHandler(View v) {
		switch(v.getId()) {
		case R.id.btnCompany:
			String weburl = "http://www.company.example";
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl));
    		startActivity(browserIntent);
			break;
		case R.id.btnRefresh:
			GetStockQuoteFromYahoo quoteYahoo = new GetStockQuoteFromYahoo(this, dialog);
			quoteYahoo.execute("s=0599.HK&"+QUOTE_PARAMS);
			break;
		case R.id.btnDocument:
			String weburl2 = "http://www.hkex.com.hk/Market-Data/Securities-Prices/Equities/Equities-Quote?sym=599&sc_lang=zh-hk";
			Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl2));
    		startActivity(browserIntent2);
			break;
		}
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
		case STOCK_DOWNLOAD_FINISH:
			Stock stock = (Stock) statusUpdate.getPayload();
			
			if(stock != null) {
				ebonStock = stock;
				
				changeColor(txtIndexChange, ebonStock.hsiChange);
				// Only a positive change gets a "+" prefix. Zero and negative values print as they
				// are.
				if(ebonStock.hsiChange > 0)
					txtIndexChange.setText("+"+ebonStock.hsiChange);
				else
					txtIndexChange.setText(""+ebonStock.hsiChange);
				
				changeColor(txtIndexLastTrade, ebonStock.hsiChange);
				txtIndexLastTrade.setText(""+ebonStock.hsiValue);
				
				// index change as a percentage of the previous close, rounded to two decimals
				float percent = (float)Math.round(ebonStock.hsiChange / (ebonStock.hsiValue-ebonStock.hsiChange) * 100 * 100) / 100;
				
				changeColor(txtIndexChangePercent, ebonStock.hsiChange);
				if(ebonStock.hsiChange > 0)
					txtIndexChangePercent.setText("+"+percent+"%");
				else
					txtIndexChangePercent.setText(""+percent+"%");
				
				Log.d("Stock", "ebonStock.getChange() = "+ebonStock.getChange());
				// getChange() is the "amount - percent%" text, so the sign comes from the numbers
				// it was made of.
				float change = Float.parseFloat(ebonStock.getLastTrade()) - ebonStock.closeYesterday;
				changeColor(txtLastTrafe, change);
				changeColor(txtChange, change);
				txtLastTrafe.setText(ebonStock.getLastTrade());
				txtChange.setText(ebonStock.getChange());
				txtPreviousClose.setText(ebonStock.getPreviousClose());
				
				// Text that is no number shows the last trade for open and "0.00" for high and low.
				try {
					float n = Float.parseFloat(ebonStock.getOpen());
					txtOpen.setText(""+n);
				} catch(Exception ex) {
					txtOpen.setText(""+ebonStock.getLastTrade());
				}
				
				try {
					float n = Float.parseFloat(ebonStock.getDayHigh());
					txtDayHigh.setText(""+n);
				} catch(Exception ex) {
					txtDayHigh.setText("0.00");
				}
				
				try {
					float n = Float.parseFloat(ebonStock.getDayLow());
					txtDayLow.setText(""+n);
				} catch(Exception ex) {
					txtDayLow.setText("0.00");
				}
				
				// Volume is shown exactly as delivered, without parsing.
				txtVolume.setText(ebonStock.getVolume());
			}
			break;
		}
	}
	
	/**
	 * The value is a boxed Float. Negative gives red, positive gives green, and zero or NaN fails
	 * both comparisons and gives white.
	 */
	private void changeColor(TextView tv, Float value) {
		if(value<0) {
			tv.setTextColor(Color.RED);
		}
		else if(value>0){
			tv.setTextColor(Color.GREEN);
		}
		else
			tv.setTextColor(Color.WHITE);
	}
	
	@Override
	public void footHandler(View v){
		// On the investors page this screen finishes before the base handler runs.
		if(diaplayedPage == INVESTORS_PAGE) {
			finish();
			overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
		}
		super.footHandler(v);
	}

}
