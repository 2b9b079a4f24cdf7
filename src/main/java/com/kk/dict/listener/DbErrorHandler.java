/*
 * When SQLite reports a corrupt database, starts a background thread that checksums the database
 * file with CRC32 and sends one event string to Analytics holding the path, the checksum and the
 * device model. The report goes out in every case: the checksum is -1 when the file is missing and
 * 0 when reading it fails.
 */
package com.kk.dict.listener;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.CRC32;

public class DbErrorHandler implements DatabaseErrorHandler {
	@Override
	public void onCorruption(SQLiteDatabase dbObj) {
		// The checksum is computed on a separate thread, so the file read does not run on the
		// thread that detected the corruption.
		new CorruptionReporter(dbObj.getPath()).start();
	}

	private class CorruptionReporter extends Thread {
		private String path;

		public CorruptionReporter(String path) {
			this.path = path;
		}

		@Override
		public void run() {
			super.run();

			// -1 is kept only when the file is gone, which keeps that case apart from a read
			// failure, where computeCrc returns 0.
			long crc = -1L;
			File file = new File(path);
			if (file.exists()) {
				crc = computeCrc(path);
			}

			final String event = path + "(CRC32: " + crc + ")" + "(" + android.os.Build.MODEL + ")";
			Analytics.onEventWithParam(AppGlobals.appContext, "database_corruption3", "database_corruption_key", event);
		}

		public long computeCrc(String path) {
			long crc = 0L;

			FileInputStream fin = null;
			try {
				CRC32 crc32 = new CRC32();

				byte buffer[] = new byte[32 * 1024];
				int readSize = 0;

				fin = new FileInputStream(path);
				// Only readSize bytes of each 32 KB chunk are fed to the CRC, so a short last
				// chunk does not add stale bytes left in the buffer.
				while ((readSize = fin.read(buffer, 0, buffer.length)) != -1) {
					crc32.update(buffer, 0, readSize);
				}
				fin.close();

				crc = crc32.getValue();
			} catch (Exception e) {
				StackTraceElement ste = new Throwable().getStackTrace()[0];
				Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
			} finally {
				ScreenUtils.closeQuietly(fin);
			}

			return crc;
		}
	}
}
