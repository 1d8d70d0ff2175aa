/*
 * A Serializable holder of a user's extra account figures, all kept as strings.
 */
package com.evtavio.mobile.entities;

import java.io.Serializable;

public class UserInfoExtraVo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String UID;
	public String GradeId;
	public String RealName;
	public String Points;
	public String Balance;
	public String WaitPayCount;
	public String WaitFinishCount;
}
