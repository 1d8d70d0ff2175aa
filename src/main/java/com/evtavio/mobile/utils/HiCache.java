/*
 * Stores strings as files named by key, with an optional lifetime. get makes the folder, put
 * writes the expiry line and the text, and getAsString reads both back, deleting a file once it
 * has expired.
 */
package com.evtavio.mobile.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Text cache on disk, a file a key in the app's cache folder. Each file holds the time it expires
 * at in milliseconds (0 for never), a line feed, then the text.
 */
public class HiCache {
	private File dir;

	private HiCache(File dir) {
		this.dir = dir;
	}

	public static HiCache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "HiCache");
		dir.mkdirs();
		return new HiCache(dir);
	}

	public void put(String key, String value) {
		write(key, 0, value);
	}

	public void put(String key, String value, int saveSeconds) {
		// Multiplies as long so that large lifetimes don't overflow int; saveSeconds 60 at time T
		// stores T + 60000.
		write(key, System.currentTimeMillis() + saveSeconds * 1000L, value);
	}

	private void write(String key, long expiresAt, String value) {
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, key));
			out.write((expiresAt + "\n" + value).getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stored text, or null when there is none or it has expired.
	 */
	public String getAsString(String key) {
		File file = new File(dir, key);
		if (!file.exists())
			return null;
		try {
			FileInputStream in = new FileInputStream(file);
			String text = new String(HttpUtil.InputStream2Byte(in), "UTF-8");
			in.close();
			int lineEnd = text.indexOf('\n');
			long expiresAt = Long.parseLong(text.substring(0, lineEnd));
			// Zero never expires. Otherwise an entry stays readable until the clock passes its
			// expiry, and then the file is removed.
			if (expiresAt != 0 && System.currentTimeMillis() > expiresAt) {
				file.delete();
				return null;
			}
			// Everything after the first line feed is the value, so values may themselves hold
			// line feeds.
			return text.substring(lineEnd + 1);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
