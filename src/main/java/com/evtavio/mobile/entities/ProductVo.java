/*
 * A product holder whose image getters all derive from the single Picture field.
 */
package com.evtavio.mobile.entities;

public class ProductVo {
	public String Id;
	public String Name;
	public String Picture;
	public String Url;
	public String Price;
	public String Desc;
	public String SaleCount;
	
	public String getSmallPicture()
	{
		return Picture;
	}
	public String getNormalPicture()
	{
		// Swaps thumbs60/60 for thumbs310/310, and throws NullPointerException when Picture is
		// null.
		return Picture.replace("thumbs60/60", "thumbs310/310");
	}
	public String getBigPicture()
	{
		return Picture;
	}
	
}
