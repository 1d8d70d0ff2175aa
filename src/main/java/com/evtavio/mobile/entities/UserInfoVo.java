package com.evtavio.mobile.entities;

import java.io.Serializable;

/**
 * A Serializable holder of the user id, grade and session token.
 */
public class UserInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String UID;
	public String GradeId;
	public String SessionToken;
}
