/*
 * Stateless static helpers for string escaping and capitalisation, stream reading, elapsed-time
 * and date-format text, map coordinate scaling, WebView text-size stepping and connectivity
 * checks.
 */
package com.prirono.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings.TextSize;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	public static final String triStr = "c";
	public static final String simStr = "sc";
	public static final String XMLDateFormat = "MMMM dd, yyyy";
	public static final String NEWSDateFormat = "yyyy年MM月dd日";
	public static final String REPODateFormat = "yyyyMMdd";

	public static String encodeXML(String string) {
		String replacedString = null;
		if (string != null)
			replacedString = string.replace("&", "_@@_").replace("\n",
					"        ");

		return replacedString;
	}

	/**
	 * Every run of eight spaces becomes a newline, including runs that were already in the text
	 * before encoding.
	 */
	public static String decodeXMLContent(String data) {
		String decodedString = null;
		if (data != null)
			decodedString = data.replace("_@@_", "&").replace("        ", "\n");

		return decodedString;
	}

	/**
	 * str must be non-empty, because substring(0, 1) throws StringIndexOutOfBoundsException on "".
	 */
	public static String firstLetterToUpperCase(String str) {
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	public static String returnFirstUpperredLetter(String str) {
		return str.substring(0, 1).toUpperCase();
	}

	/**
	 * readLine drops line terminators, so lines "a" and "b" come back as "ab". A read error is
	 * printed and the text read so far is returned; the stream is closed either way.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * Takes the seconds since time, as parsed by Date.parse, and picks the largest unit that fits,
	 * with 2592000 s (30 days) as a month: 90 s gives "1 m" and 7200 s gives "2 h". A future time
	 * gives a negative count, e.g. -30 s gives "-30 s".
	 */
	public static String calculateTimeGap(String time) {

		Date today = new Date();

		long diffsec = (today.getTime() - Date.parse(time)) / 1000;

		String result;

		if ((diffsec / 60) == 0) {
			result = String.valueOf(diffsec % 60) + " s";
		} else if ((diffsec / 3600) < 1) {
			result = String.valueOf(diffsec / 60) + " m";
		} else if ((diffsec / 86400) < 1) {
			result = String.valueOf(diffsec / 3600) + " h";
		} else if ((diffsec / 2592000) < 1) {
			result = String.valueOf(diffsec / 86400) + " Day";
		} else {
			result = String.valueOf(diffsec / 2592000) + " Month ago";
		}

		return result;
	}

	/**
	 * Parses date with oriFormat and reformats it with toFormat in the default locale. A date that
	 * does not match oriFormat throws ParseException.
	 */
	public static String convertDateString(String oriFormat, String date,
			String toFormat) throws ParseException {
		SimpleDateFormat ori = new SimpleDateFormat(oriFormat);
		SimpleDateFormat to = new SimpleDateFormat(toFormat);

		Date oriDate = ori.parse(date);

		return to.format(oriDate);
	}

	/**
	 * Scales by one million and truncates toward zero, e.g. 1.5 gives 1500000.
	 */
	public static int convertMapPosition(float coordinate) {
		return (int) (coordinate * 1000000);
	}

	/**
	 * Steps one size larger; LARGEST stays LARGEST.
	 */
	public static TextSize zoomInTextSize(TextSize s) {
		switch (s) {
		case LARGER:
			return TextSize.LARGEST;
		case LARGEST:
			return TextSize.LARGEST;
		case NORMAL:
			return TextSize.LARGER;
		case SMALLER:
			return TextSize.NORMAL;
		case SMALLEST:
			return TextSize.SMALLER;
		default:
			return null;
		}
	}

	/**
	 * Steps one size smaller; SMALLEST stays SMALLEST.
	 */
	public static TextSize zoomOutTextSize(TextSize s) {
		switch (s) {
		case LARGER:
			return TextSize.NORMAL;
		case LARGEST:
			return TextSize.LARGER;
		case NORMAL:
			return TextSize.SMALLER;
		case SMALLER:
			return TextSize.SMALLEST;
		case SMALLEST:
			return TextSize.SMALLEST;
		default:
			return null;
		}
	}

	public static boolean isOnline(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network (null info) counts as offline, and a connecting network counts as
		// online.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

}
