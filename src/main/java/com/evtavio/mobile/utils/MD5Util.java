/*
 * Hashes text for callers through Apache Commons Codec, keeping no state.
 */
package com.evtavio.mobile.utils;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Util {

	/**
	 * The MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits.
	 */
	public static String encodeMD5String(String text) {
		return DigestUtils.md5Hex(text);
	}
}
