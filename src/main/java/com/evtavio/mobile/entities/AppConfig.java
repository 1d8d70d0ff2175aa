/*
 * Builds the server URLs the app calls from one base address, read from the app_url string
 * resource when the object is built. The API getters add a fixed path. The AppShop page getters
 * also add the access token from Preferences, read on every call, so each URL carries the token
 * stored at that moment. The constructor sets only RestfulServer, so the other fields stay null.
 */
package com.evtavio.mobile.entities;

import android.content.Context;

import com.evtavio.mobile.app.Preferences;
import com.evtavio.yfx.publish.R;

public class AppConfig
{
	public String AppName;
	public String AppVersion;
	public String ReleaseDate;
	public String RestfulServer;
	public String RestfuAppKey;
	
	public AppConfig(Context context)
	{
		// Every path below starts with "/", so a base of X gives X/API/SiteHandler.ashx. A base
		// ending in "/" would give a double slash.
		RestfulServer=context.getResources().getString(R.string.app_url);
	}
	public String getAppInformationUrl(){
		return RestfulServer + "/API/SiteHandler.ashx";		 
	}
	public String getHomeDataUrl(){ 
		return RestfulServer + "/API/DefaultJson.ashx";
	}
	public String getUserInfoUrl(){
		return RestfulServer + "/API/userHandler.ashx";
	}
	public String getCategoriesUrl(){
		return RestfulServer + "/API/CategoryHandler.ashx";
	}

	public String getProducts(){
		return RestfulServer + "/API/ProductsJson.ashx";
	}
	public String getUserHandler()
	{
		return RestfulServer + "/API/UserHandler.ashx";
	}
	public String getUserProfile(){
		// The token is appended as a query value without URL encoding.
		return RestfulServer + "/AppShop/UserInfo.aspx?edit=true&SessionId=" + Preferences.getAccessToken();
		
	}
	public String getUserCert()
	{
		return RestfulServer + "/AppShop/ShoppingCart.aspx?SessionId=" + Preferences.getAccessToken();
	}
	public String getUserFavorites()
	{
		return RestfulServer + "/AppShop/MyFavorites.aspx?SessionId=" + Preferences.getAccessToken();
	}
	public String getUserAddress()
	{
		return RestfulServer + "/AppShop/EditShippingAddress.aspx?SessionId=" + Preferences.getAccessToken();
	}
	public String getUserOrder()
	{
		// These three order getters differ only in the status parameter: 1 here, 3 next, and none
		// in getUserOrder2.
		return RestfulServer + "/AppShop/MemberOrders.aspx?status=1&SessionId=" + Preferences.getAccessToken();
	}
	public String getUserOrder1()
	{
		return RestfulServer + "/AppShop/MemberOrders.aspx?status=3&SessionId=" + Preferences.getAccessToken();
	}
	public String getUserOrder2()
	{
		return RestfulServer + "/AppShop/MemberOrders.aspx?SessionId=" + Preferences.getAccessToken();
	}
	public String getUserCoupons()
	{
		return RestfulServer + "/AppShop/MemberCoupons.aspx?SessionId=" + Preferences.getAccessToken();
	}
	public String getUserConsultations()
	{
		return RestfulServer + "/AppShop/MyConsultations.aspx?SessionId=" + Preferences.getAccessToken();
	}
}
