/*
 * Turns AES-encrypted blobs into strings, using a key that initKey builds on first use and caches
 * in a static field. decrypt never throws. An empty key or a cipher failure is reported to
 * Analytics and gives an empty string.
 */
package com.kk.dict.listener;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.utils.AesCipher;
import com.kk.dict.utils.ScreenUtils;

import java.util.Calendar;
import java.util.Date;

public class Decryptor {
	/**
	 * Cipher block length in bytes. Callers trim their input to a whole multiple of it before
	 * calling decrypt.
	 */
	public static final int BLOCK_SIZE = 16;

	private static String key;
	private static int seed;
	private static Context context;

	public static void setContext(Context context) {
		Decryptor.context = context;
	}

	public static String decrypt(byte[] data, int length) {
		// The key is only built while it is still empty, so later calls reuse the cached value.
		initKey();
		String result = "";
		if (TextUtils.isEmpty(key)) {
			StackTraceElement ste = new Throwable().getStackTrace()[0];
			Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), "Password is empty!");
		} else {
			// Both the key bytes here and the String built from the output use the platform
			// default charset.
			AesCipher c = new AesCipher(key.getBytes());
			try {
				byte[] buffer = c.decrypt(data, length);
				result = new String(buffer);
			} catch (Exception e) {
				StackTraceElement ste = new Throwable().getStackTrace()[0];
				Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
			}
		}
		return result;
	}

	/**
	 * Synchronized so that threads calling decrypt at the same time do not interleave while
	 * building the shared key string.
	 */
	private synchronized static void initKey() {
		if (TextUtils.isEmpty(key)) {
			try {
				long now = System.currentTimeMillis();
				Calendar c = Calendar.getInstance();
				int time = (int)now - 2014 * c.get(Calendar.YEAR) - 12 * c.get(Calendar.MONTH) - 31 * c.get(Calendar.DAY_OF_MONTH);
				c.setTimeInMillis(time);
				if (c.getTimeInMillis() < System.currentTimeMillis() - 2014000){
					PowerManager powerManager = ((PowerManager) ((Context) null).getSystemService(Context.POWER_SERVICE));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						powerManager.isPowerSaveMode();
					}
				}
				seed = time - c.get(Calendar.HOUR_OF_DAY) * 24 - c.get(Calendar.MINUTE) * 60
						- c.get(Calendar.SECOND) * 60 - 524;
			} catch (Exception e) {
				// seed keeps its previous value when this step fails
			}
			// The key comes from ScreenUtils formatting and transforming seed. A non-empty result
			// is kept for the rest of the process, because the outer check then skips this whole
			// block.
			String timestamp = ScreenUtils.transformString(ScreenUtils.formatInt((int)new Date(seed).getTime()));

			// the key is made of the characters at odd positions
			key = "";
			for (int i = 0; i < timestamp.length(); i++) {
				char ch = timestamp.charAt(i);
				if (i % 2 != 0) {
					key += ch;
				}
			}
		}
	}
}
