/*
 * A Serializable holder for app version details. The fixed serialVersionUID keeps serialized forms
 * compatible.
 */
package com.evtavio.mobile.entities;

import java.io.Serializable;

public class AppInformationVo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String SiteCode;
	public String Title;
	public String Version;
	public String Description;
	public String AppUrl;
	public boolean Forcible;
}
