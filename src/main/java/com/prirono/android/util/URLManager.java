/*
 * Builds server addresses for the app's screens from relative paths. Each path may be localised by
 * parseStringByLanguage, which inserts a Chinese suffix before the file extension, and is then
 * appended to the EBON_URL base. getUrlByActivity chooses the path from the activity's class, and
 * getInformationUrlByType builds pages under info/. getStockUrl returns one fixed CSV address.
 */
package com.prirono.android.util;

import android.app.Activity;

import com.prirono.android.activity.SplashActivity;
import com.prirono.android.activity.events.EventsActivity;
import com.prirono.android.activity.game.MCActivity;
import com.prirono.android.activity.game.SpotActivity;
import com.prirono.android.activity.investors.DividendActivity;
import com.prirono.android.activity.investors.FinancialReportActivity;
import com.prirono.android.activity.news.NewsActivity;
import com.prirono.android.activity.performance.PerformanceActivity;
import com.prirono.android.activity.products.ProductsActivity;
import com.prirono.android.activity.products.ProductsCatalogActivity;

import java.util.Locale;

public class URLManager {
	public static final String INFORMATION = "info/";
	public static final String TRADITIONAL_CHINESE = "_c";
	public static final String SIMPLIFIED_CHINESE = "_sc";
	public static final String XML = ".xml";
	public static final String HTML = ".html";

	// XML URL of APP
	public static final String SPLASH = "splashv2/splash_v2" + XML;
	public static final String NEWS = "newsv2/news" + XML;
	public static final String EVENTS = "eventsv2/events" + XML;
	public static final String PRODUCTS = "productsv2/products" + XML;
	public static final String PRODUCTS_CATALOG = "productsv2/productscatalog" + XML;

	public static final String GAME_MC = "game/mc/mc" + XML;
	public static final String GAME_SPOT = "game/photo/photo" + XML;

	public static final String PERFORMANCE = "performance/developerList" + XML;
	public static final String FINANCIAL_REPORT = "financialreports/financialreports" + XML;

	public static final String DIVIDEND = "stock/dividendhistory" + HTML;

	public static final String KITCHEN_REPORT = "catalogues/kitchen.xml";
	public static final String HARDWARE_REPORT = "catalogues/hardware.xml";
	public static final String BATHROOM_REPORT = "catalogues/bathroom.xml";

	public static final String APP_INFO_URL = "file:///android_asset/info/";

	public static final String YAHOO_STOCK = "http://download.finance.yahoo.com/d/quotes.csv?";

	public static final String GOOGLE_STOCK = "https://docs.google.com/spreadsheets/d/e/PLACEHOLDER_SPREADSHEET_ID/pub?output=csv";

	public static final String EBON_URL = "http://company.example/mobile/iphone/";
	public static String parseStringByLanguage(String oriStr, Activity activity)
	{
		// The path must contain exactly one dot, because only pieces 0 and 1 are rejoined. With a
		// suffix added, "a.b.c" becomes "a_c.b", and a path with no dot throws.
		String[] tmpStr = oriStr.split("\\.");
		String newStr = oriStr;
		// The language comes from the default locale, but the country comes from the activity's
		// configuration. English keeps the path unchanged for any country, as do countries other
		// than HK, TW and CN. Example: "newsv2/news.xml" becomes "newsv2/news_c.xml" for HK and
		// "newsv2/news_sc.xml" for CN.
		if (!Locale.getDefault().getLanguage()
				.equals("en"))
		{
			String country = activity.getResources().getConfiguration().locale.getCountry();
			
			if (country.equals("HK") || country.equals("TW"))
			{
				newStr = tmpStr[0] + TRADITIONAL_CHINESE + "." + tmpStr[1];
			}
			else if (country.equals("CN"))
			{
				newStr = tmpStr[0] + SIMPLIFIED_CHINESE + "." + tmpStr[1];
			}
		}
		return newStr;
	}
	
	// The parameter is ignored; quotes always come from the published spreadsheet
	public static String getStockUrl(String googleCode)
	{
		return GOOGLE_STOCK;
	}

	public static String getUrlByActivity(Activity activity)
	{
		String url = null;

		// The branches are tested in order and the first matching class wins. An activity that
		// matches none gets null.
		if (activity instanceof NewsActivity)
		{
			url = EBON_URL + parseStringByLanguage(NEWS, activity);
		}
		else if (activity instanceof DividendActivity)
		{
			url = EBON_URL + parseStringByLanguage(DIVIDEND, activity);
		}
		else if (activity instanceof FinancialReportActivity)
		{
			url = EBON_URL + parseStringByLanguage(FINANCIAL_REPORT, activity);
		}
		else if (activity instanceof PerformanceActivity)
		{
			url = EBON_URL + parseStringByLanguage(PERFORMANCE, activity);
		}
		else if (activity instanceof ProductsActivity)
		{
			url = EBON_URL + parseStringByLanguage(PRODUCTS, activity);
		}
		else if (activity instanceof EventsActivity)
		{
			url = EBON_URL + parseStringByLanguage(EVENTS, activity);
		}
		else if (activity instanceof MCActivity)
		{
			url = EBON_URL + parseStringByLanguage(GAME_MC, activity);
		}
		else if (activity instanceof SpotActivity)
		{
			 // The spot, catalogue and splash paths are used as they are, with no language suffix.
			 url = EBON_URL + GAME_SPOT;
		}
		else if (activity instanceof ProductsCatalogActivity)
		{
			url = EBON_URL + PRODUCTS_CATALOG;
		}
		else if (activity instanceof SplashActivity)
		{
			url = EBON_URL + SPLASH;
		}

		return url;
	}
	
	public static String getInformationUrlByType(String type, Activity activity)
	{
		// Example: type "about" under CN becomes EBON_URL + "info/about_sc.html". A type
		// containing a dot breaks the one-dot rule of parseStringByLanguage.
		String typeURL = type + HTML;
		String url = EBON_URL + INFORMATION + parseStringByLanguage(typeURL, activity);
		return url;
	}
}
