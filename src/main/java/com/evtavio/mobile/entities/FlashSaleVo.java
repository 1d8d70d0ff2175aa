package com.evtavio.mobile.entities;

/**
 * A holder of flash-sale fields, all kept as strings.
 */
public class FlashSaleVo {
	public String Name;
	public String Picture;
	public String Url;
	public String Price;
	public String EndDate;
}
