package com.prirono.android.stock;

/**
 * One quote line as read by GetStockQuoteFromYahoo. The share fields are kept as the text of the
 * CSV columns; change is the formatted "amount - percent%" text. closeYesterday, hsiValue and
 * hsiChange are numbers, 0 when the column is missing or unreadable, and hsiValue and hsiChange
 * describe the index shown beside the share.
 */
public class Stock {
	private String symbol;
	private String name;
	private String lastTrade;
	private String previousClose;
	private String change;
	private String open;
	private String dayHigh;
	private String dayLow;
	private String volume;
	public float closeYesterday = 0;
	public float hsiValue = 0;
	public float hsiChange = 0;
	
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLastTrade() {
		return lastTrade;
	}
	public void setLastTrade(String lastTrade) {
		this.lastTrade = lastTrade;
	}
	public String getPreviousClose() {
		return previousClose;
	}
	public void setPreviousClose(String previousClose) {
		this.previousClose = previousClose;
	}
	public String getChange() {
		return change;
	}
	public void setChange(String change) {
		this.change = change;
	}
	public String getOpen() {
		return open;
	}
	public void setOpen(String open) {
		this.open = open;
	}
	public String getDayHigh() {
		return dayHigh;
	}
	public void setDayHigh(String dayHigh) {
		this.dayHigh = dayHigh;
	}
	public String getDayLow() {
		return dayLow;
	}
	public void setDayLow(String dayLow) {
		this.dayLow = dayLow;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
}
