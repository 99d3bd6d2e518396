/*
 * Downloads a stock quote as CSV on a background thread, maps the comma-separated fields of the
 * first line onto a Stock, and passes it to one observer as STOCK_DOWNLOAD_FINISH on the main
 * thread. Any failure in the download or in a required field gives null. The observer is notified
 * with that null as well, so observers must accept a null payload.
 */
package com.prirono.android.stock;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.util.URLManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Observer;

public class GetStockQuoteFromYahoo extends AsyncTask<String, Void, Stock>
{
	private ObservableObject observerObject = null;

	public GetStockQuoteFromYahoo(final Observer responder, final ProgressDialog progress)
	{
		this.observerObject = new ObservableObject();
		this.observerObject.addObserver(responder);
	}

	@Override
	protected Stock doInBackground(final String... param)
	{
		String temp = param[0];
		Stock stock = null;

		try
		{
			URL url = new URL(URLManager.getStockUrl(""));
			URLConnection urlconn = url.openConnection();
			Log.d("GetStockQuoteFromGoogle", "URL : " + url);
			BufferedReader br = new BufferedReader(new InputStreamReader(urlconn.getInputStream()));
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			// Only the first CSV line carries the quote
			String inputline = br.readLine();

			if (inputline != null)
			{
				stock = new Stock();
				// Field positions: 0 symbol, 1 name, 2 last trade, 6 open, 7 high, 8 low, 9 volume
				// and 10 previous close; 11 and 12 go into hsiValue and hsiChange. A line with
				// fewer than 11 fields, or an unparsable last trade, throws into the outer catch
				// and gives null. Missing or unparsable fields 11 and 12 become 0.
				String dayrecord[] = inputline.split(",");
				stock.setSymbol(dayrecord[0]);
				stock.setName(dayrecord[1]);
				stock.setLastTrade(dayrecord[2]);
				stock.setPreviousClose(dayrecord[10]);
				float vclose = 0;
				float vlast = Float.parseFloat(stock.getLastTrade());

				try
				{
					vclose = Float.parseFloat(stock.getPreviousClose());
				}
				catch (Exception e)
				{
				}

				float vchange = vlast - vclose;
				// Example: a last trade of 10.50 and a previous close of 10.00 give a change of
				// 0.5 and 5%, shown as "0.5 - 5%" with at most two decimals.
				float vchg_per = (vlast - vclose) / vclose * 100F;
				stock.setChange(df.format(vchange) + " - " + df.format(vchg_per) + "%");
				stock.setOpen(dayrecord[6]);
				stock.setDayHigh(dayrecord[7]);
				stock.setDayLow(dayrecord[8]);
				int volume = 0;
				try
				{
					volume = Integer.parseInt(dayrecord[9]);
				}
				catch (Exception e)
				{
				}
				try
				{
					stock.closeYesterday = Float.parseFloat(dayrecord[10]);
				}
				catch (Exception e)
				{
					stock.closeYesterday = 0;
				}
				try
				{
					stock.hsiValue = Float.parseFloat(dayrecord[11]);
				}
				catch (Exception e)
				{
					stock.hsiValue = 0;
				}
				
				try
				{
					stock.hsiChange = Float.parseFloat(dayrecord[12]);
				}
				catch (Exception e)
				{
					stock.hsiChange = 0;
				}
				
				// Volume is shown in thousands using integer division, so 1234567 becomes "1234".
				// An unparsable volume shows as "0".
				stock.setVolume("" + volume / 1000);
			}

			br.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			stock = null;
		}
		return stock;
	}

	@Override
	protected void onPostExecute(final Stock result)
	{
		this.observerObject.setChanged();
		StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.STOCK_DOWNLOAD_FINISH, result);
		this.observerObject.notifyObservers(update);
	}
}
