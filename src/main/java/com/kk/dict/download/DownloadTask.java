/*
 * Downloads a package for one download type on its own thread, checks its MD5, unzips it and moves
 * the result into its final directory, broadcasting progress intents throughout. A static map
 * keyed by download type holds the state of each running task. run registers its entry before any
 * work and removes it at the end, and the static methods read or change that entry to report
 * activity, to pause a task or to mark it as foreground. Progress is saved to DownloadTable after
 * every buffer, so a later run can resume a partial file with an HTTP Range request. A paused run
 * returns without broadcasting a result and keeps the partial file for that resume.
 */
package com.kk.dict.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.kk.dict.listener.cache.MovieCache;
import com.kk.dict.voice.VoiceDatabase;
import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.studys.provider.DownloadTable;
import com.kk.dict.utils.Constants;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.ScreenUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadTask extends Thread {
	
	/**
	 * Shared monitor that guards the task map's check-then-act steps and each DownloadState's
	 * flags across task threads and callers.
	 */
	private static final String LOCK = "synchronized_name";
	/**
	 * Chunk size in bytes for both the network read loop and the unzip copy loop.
	 */
	private static final int BUFFER_SIZE = 32768;
	private static final int MAX_PERCENT = 100;
	private static final int RESULT_SUCCESS = 1;
	private static final int RESULT_PAUSED = 2;
	private static final int RESULT_FAILED = 3;
	/**
	 * One entry per running download type, and the presence of an entry is what makes a type count
	 * as active. The value is shared with callers of pauseDownload and setForeground, who flip its
	 * flags while the task thread reads them.
	 */
	private static Map<Integer, DownloadState> tasks = Collections.synchronizedMap(new HashMap<Integer, DownloadState>());
	private Context context;
	private String saveDir;
	private String tempPath;
	private String finalPath;
	private int downloadType;
	private DownloadState state;
	
	/**
	 * A new task starts unpaused. The upgrade and background flags are passed along in every
	 * broadcast this task sends.
	 */
	public DownloadTask(Context context, String saveDir, String tempPath, String finalPath, int downloadType, boolean upgrade, boolean background) {
		super();
		this.context = context;
		this.saveDir = saveDir;
		this.tempPath = tempPath;
		this.finalPath = finalPath;
		this.downloadType = downloadType;
		this.state = new DownloadState(false, background, upgrade);
	}

	@Override
	public void run() {
		super.run();
		// nothing is done while a download of the same type is still running; the check and the
		// registration are one step, so two runs started together cannot both pass it
		boolean active;
		synchronized (LOCK) {
			active = isActive(downloadType);
			if (!active) {
				tasks.put(downloadType, state);
			}
		}
		if (!active) {
			DownloadHelper.prepare(context, downloadType);
			// The record supplies the URL, the expected MD5, the saved partial size and the total
			// size. An empty name means nothing is known to download, and the run then reports
			// failure.
			DownloadTable.DownloadRecord record = DownloadTable.getRecord(context, ScreenUtils.getDownloadName(downloadType));
			
			sendDownloadStart();
			logDownloadStart(downloadType);
			
			File file = new File(this.saveDir);
			if (!file.exists()) {
				file.mkdirs();
			}

			if (!TextUtils.isEmpty(record.name)) {
				int result;
				String remotePath = record.url;
				// The local file name is the last URL path segment, so ".../pkg/voice.zip" gives
				// "voice.zip". It is appended to saveDir with no separator, so saveDir must end
				// with one.
				String fileName = remotePath.substring(remotePath.lastIndexOf("/") + 1, remotePath.length());
				String localPath = this.saveDir + fileName;
				File target = new File(localPath);
				long offset = target.exists() ? target.length() : 0L;
				// a partial file is resumed only when its size matches the recorded progress
				if (offset <= 0L || offset != record.partialSize) {
					offset = 0L;
					result = downloadFile(remotePath, this.downloadType, localPath, offset);
				} else if (offset == record.totalSize){
					result = RESULT_SUCCESS;
				} else {
					result = downloadFile(remotePath, this.downloadType, localPath, offset);
				}
				if (result == RESULT_SUCCESS) {
					// A missing file produces a marker string that cannot match the expected MD5,
					// so it falls into the failure branch like a bad hash. A mismatched file is
					// deleted so the next run does not try to resume it.
					String actualMd5 = target.exists() ? ScreenUtils.getFileMd5(localPath) : "File Not Found";
					if (TextUtils.isEmpty(actualMd5) || !actualMd5.equalsIgnoreCase(record.md5)) {
						target.delete();
						result = RESULT_FAILED;
						String message = localPath + "(" + actualMd5 + ")";
						Analytics.onEventWithParam(context, "download_md5_calc_failed3", "download_md5_calc_failed_key", message);
					}
				}
				switch (result) {
				case RESULT_SUCCESS:
					sendDownloadFinished(true);
					sendUnzipStart();
					boolean unzip = false;
					// Only the voice and movie types are unpacked. Any other type leaves unzip
					// false, so it ends as a failed install.
					switch (downloadType) {
					case 2: // voice
					case 5: // movie
						unzip = unzip(localPath, tempPath);
						break;
					default:
						DebugUtils.failIfDebuggable(downloadType);
						break;
					}
					// The archive is deleted whether or not unpacking worked. A successful
					// download therefore cannot be reused, and a retry downloads it again.
					target.delete();
					if (unzip) {
						File newDirectory = new File(tempPath);
						File finalFile = new File(finalPath);
						if (finalFile.exists()) {
							// The open voice database or movie cache is closed before its
							// directory is deleted, then the unpacked temp directory takes its
							// place. The rename result decides the final outcome.
							clearDataCache(downloadType);
							boolean deleted = ScreenUtils.deleteDirectory(finalFile);
							Analytics.onEventWithParam(context, "local_package_delete", "local_package_delete_key", String.valueOf(deleted));
						}
						unzip = newDirectory.renameTo(finalFile);
						Analytics.onEventWithParam(context, "local_package_rename", "local_package_rename_key", String.valueOf(unzip));
					}
					sendUnzipFinished(unzip);
					if (unzip) {
						DownloadTable.updateDownloadState(context, record.name, true);
						logDownloadFinish(downloadType);
					} else {
						// Resetting progress to 0 makes the next run's offset check fail, so it
						// downloads from scratch instead of trying to resume.
						DownloadTable.updateDownloadProgress(context, record.name, 0);
						DownloadTable.updateDownloadState(context, record.name, false);
					}
					break;
				case RESULT_PAUSED:
					// A paused run sends no finished broadcast and keeps the saved progress, so
					// the next run can resume from the partial file.
					break;
				case RESULT_FAILED:
					sendDownloadFinished(false);
					break;
				default:
					DebugUtils.failIfDebuggable(result);
					break;
				}
			} else {
				sendDownloadFinished(false);
			}

			// The entry is removed only after every broadcast, because each send method stays
			// silent once the entry is gone.
			synchronized(LOCK) {
				tasks.remove(downloadType);
			}
		}
	}
	
	public static boolean isActive(int downloadType) {
		boolean result = false;
		synchronized (LOCK) {
			DownloadState state = tasks.get(downloadType);
			if (state != null) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * The flag is polled by downloadFile once per buffer read, so the pause takes effect after the
	 * next read returns. The pause broadcast is sent even when no task of this type is running.
	 */
	public static void pauseDownload(Context context, int downloadType) {
		synchronized (LOCK) {
			DownloadState state = tasks.get(downloadType);
			if (state != null) {
				state.paused = true;
			}
		}
		Intent intent = new Intent("com.kk.dict.studys.action.broadcast_download_pause");
		intent.putExtra("param_download_type", downloadType);
		context.sendBroadcast(intent);
	}
	
	public static List<Integer> getActiveTypes() {
		List<Integer> result = new ArrayList<Integer>();
		// Iterating a synchronizedMap view requires holding the map's own monitor, so this locks
		// on the map rather than on LOCK.
		synchronized (tasks) {
			for (Integer i: tasks.keySet()) {
				result.add(i);
			}
		}
		return result;
	}
	
	/**
	 * Later broadcasts read the state again from the map, so they carry background=false from this
	 * point on.
	 */
	public static void setForeground(int downloadType) {
		synchronized (LOCK) {
			DownloadState state = tasks.get(downloadType);
			if (state != null) {
				state.background = false;
			}
		}
	}

	/**
	 * Returns RESULT_SUCCESS only when the bytes received reach initOffset plus the content
	 * length. A stream that ends early leaves the initial RESULT_FAILED. A pause observed between
	 * reads returns RESULT_PAUSED.
	 */
	private int downloadFile(String urlPath, int downloadType, String localPath, long initOffset) {
		int result = RESULT_FAILED;
		HttpURLConnection conn = null;
		RandomAccessFile rfos = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			if (initOffset > 0L) {
				// Asks the server to send only the bytes after those already on disk. A 206
				// response means the range was honoured.
				conn.setRequestProperty("Range", "bytes="+initOffset+"-");
			}
			conn.setConnectTimeout(Constants.TIMEOUT_MS);
			int responseCode = conn.getResponseCode();
			Analytics.onEventWithParam(context, "download_package_request", "download_package_request_key", String.valueOf(responseCode));
			if (responseCode == HttpURLConnection.HTTP_OK ||
					responseCode == HttpURLConnection.HTTP_PARTIAL) {
				InputStream is = conn.getInputStream();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					// The server ignored the range and sends the whole file, so it is written from
					// the start.
					initOffset = 0L;
				}
				if (initOffset == 0L) {
					fos = new FileOutputStream(localPath);
				} else {
					rfos = openRandomAccessFile(localPath, initOffset);
				}
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// For a ranged response this is the number of remaining bytes, not the size of the
				// whole file.
				int totalLength = conn.getContentLength();
				int percent = 0;
				long offset = initOffset;
				int lastPercent = 0;
				if (totalLength <= 0) {
					result = RESULT_FAILED;
				} else {
					while ((count = is.read(buffer)) != -1) {
						if (isPaused(downloadType)) {
							result = RESULT_PAUSED;
							break;
						}
						if (initOffset == 0) {
							fos.write(buffer, 0, count);
						} else {
							rfos.write(buffer, 0, count);
						}
						offset += count;
						// The saved progress equals the bytes now on disk, which is what run
						// compares with the file length on the next start.
						DownloadTable.updateDownloadProgress(context, ScreenUtils.getDownloadName(downloadType), (int)offset);
						if (offset == initOffset + totalLength) {
							result = RESULT_SUCCESS;
						}
						// Example: resuming at 4000 with a content length of 6000, after 3000 more
						// bytes offset is 7000, so 7000*100/10000 gives 70. A broadcast goes out
						// only when the whole percent rises.
						percent = (int) (offset * MAX_PERCENT / (totalLength + initOffset));
						if (percent > lastPercent) {
							lastPercent = percent;
							sendDownloadProgress(lastPercent);
						}
					}
				}
				if (initOffset == 0) {
					fos.flush();
					fos.close();
				} else {
					rfos.close();
				}
				is.close();
			} else {
				result = RESULT_FAILED;
			}
		} catch (Exception e) {
			// The Throwable is created inside this catch block, so its first frame gives the file
			// and line of this handler for the error report.
			StackTraceElement element = new Throwable().getStackTrace()[0];
			Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
			Analytics.onEventWithTwoParams(context, "download_package_request", "download_package_request_key", "-1", "download_package_message", e.toString());
			result = RESULT_FAILED;
		} finally {
			ScreenUtils.closeQuietly(fos);
			ScreenUtils.closeQuietly(rfos);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Unpacks every non-directory entry of the archive at localPath, reporting percent against the
	 * summed uncompressed sizes. Returns false if any step throws.
	 */
	private boolean unzip(String localPath, String toPath) {
		boolean result;
		ZipFile zipFile = null;
		OutputStream os = null;
		try {
			zipFile = new ZipFile(localPath);
			long totalLength = totalZipSize(zipFile);
			int percent = 0;
			int lastPercent = 0;
			long uncompressedLength = 0L;
			
			Enumeration enumer = zipFile.entries();
			while (enumer.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) enumer.nextElement();
				if (!entry.isDirectory()) {
					File targetFile = new File(toPath);
					if (targetFile.exists()) {
						targetFile.delete();
					}
					os = new BufferedOutputStream(new FileOutputStream(targetFile));
					InputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
					int readLen = 0;
					byte[] buffer = new byte[BUFFER_SIZE];

					while ((readLen = is.read(buffer)) != -1) {
						os.write(buffer, 0, readLen);
						uncompressedLength += readLen;
						// The percent is measured against the total of all entries, so it rises
						// steadily across entries instead of restarting with each one.
						percent = (int) (uncompressedLength * MAX_PERCENT / totalLength);
						if (percent > lastPercent) {
							lastPercent = percent;
							sendUnzipProgress(lastPercent);
						}
					}
					is.close();
					os.flush();
					os.close();
				}
			}
			zipFile.close();
			result = true;
		} catch (Exception e) {
			StackTraceElement element = new Throwable().getStackTrace()[0];
			Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
			result = false;
		} finally {
			// Closing the zip file also closes the entry stream that was open.
			ScreenUtils.closeQuietly(os);
			ScreenUtils.closeQuietly(zipFile);
		}
		return result;
	}
	
	/**
	 * Returns false when no entry exists for the type.
	 */
	private boolean isPaused(int downloadType) {
		boolean paused = false;
		synchronized (LOCK) {
			DownloadState state = tasks.get(downloadType);
			if (state != null) {
				paused = state.paused;
			}
		}
		return paused;
	}
	
	private String fileNameOf(String urlPath) {
		return urlPath.substring(urlPath.lastIndexOf("/") + 1, urlPath.length());
	}
	
	/**
	 * Opens the existing partial file for writing and positions it at initOffset, so the new bytes
	 * continue where the file stopped. Errors are reported and the method returns null.
	 */
	private RandomAccessFile openRandomAccessFile(String localPath, long initOffset) {
		RandomAccessFile raFile = null;
		try {
			raFile = new RandomAccessFile(new File(localPath), "rw");
			raFile.seek(initOffset);
		} catch (FileNotFoundException e) {
			StackTraceElement element = new Throwable().getStackTrace()[0];
			Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
		} catch (IOException e) {
			StackTraceElement element = new Throwable().getStackTrace()[0];
			Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
			raFile = null;
		}
		return raFile;
	}
	
	/**
	 * Sums the uncompressed sizes that the archive entries declare, skipping directories, to serve
	 * as the denominator for unzip progress.
	 */
	private long totalZipSize(ZipFile zfile) {
		long totalLength = 0L;
		Enumeration enumer = zfile.entries();
		ZipEntry entry;
		while (enumer.hasMoreElements()) {
			entry = (ZipEntry) enumer.nextElement();
			if (!entry.isDirectory()) {
				totalLength += entry.getSize();
			}
		}
		return totalLength;
	}
	
	/**
	 * Closes the open handle for the type's installed data, so that its directory can be deleted
	 * and replaced.
	 */
	static void clearDataCache(int downloadType) {
		switch (downloadType) {
		case 2: // voice
			VoiceDatabase.getInstance().close();
			break;
		case 5: // movie
			MovieCache.getInstance().close();
			break;
		default:
			DebugUtils.failIfDebuggable(downloadType);
			break;
		}
	}
	
	/**
	 * Each send method looks up the current state so that flags changed by setForeground are
	 * reflected. None of them broadcasts once the type's entry is gone.
	 */
	private void sendDownloadStart() {
		DownloadState state = tasks.get(downloadType);
		if (state != null) {
			Intent intent = new Intent("com.kk.dict.studys.action.broadcast_download_start");
			intent.putExtra("param_download_type", downloadType);
			intent.putExtra("param_download_upgrade", state.upgrade);
			intent.putExtra("param_download_background", state.background);
			context.sendBroadcast(intent);
		}
	}
	
	private void sendDownloadProgress(int step) {
		DownloadState state = tasks.get(downloadType);
		if (state != null) {
			Intent intent = new Intent("com.kk.dict.studys.action.broadcast_download_step");
			intent.putExtra("param_download_type", downloadType);
			intent.putExtra("param_download_step", step);
			intent.putExtra("param_download_upgrade", state.upgrade);
			intent.putExtra("param_download_background", state.background);
			context.sendBroadcast(intent);
		}
	}

	private void sendDownloadFinished(boolean result) {
		DownloadState state = tasks.get(downloadType);
		if (state != null) {
			Intent intent = new Intent("com.kk.dict.studys.action.broadcast_download_finished");
			intent.putExtra("param_download_type", downloadType);
			intent.putExtra("param_download_result", result);
			intent.putExtra("param_download_upgrade", state.upgrade);
			intent.putExtra("param_download_background", state.background);
			context.sendBroadcast(intent);
		}
	}
	
	private void sendUnzipStart() {
		DownloadState state = tasks.get(downloadType);
		if (state != null) {
			Intent intent = new Intent("com.kk.dict.studys.action.broadcast_unzip_start");
			intent.putExtra("param_unzip_type", downloadType);
			intent.putExtra("param_unzip_upgrade", state.upgrade);
			intent.putExtra("param_unzip_background", state.background);
			context.sendBroadcast(intent);
		}
	}
	
	private void sendUnzipProgress(int step) {
		DownloadState state = tasks.get(downloadType);
		if (state != null) {
			Intent intent = new Intent("com.kk.dict.studys.action.broadcast_unzip_step");
			intent.putExtra("param_unzip_type", downloadType);
			intent.putExtra("param_unzip_step", step);
			intent.putExtra("param_unzip_upgrade", state.upgrade);
			intent.putExtra("param_unzip_background", state.background);
			context.sendBroadcast(intent);
		}
	}
	
	private void sendUnzipFinished(boolean result) {
		DownloadState state = tasks.get(downloadType);
		if (state != null) {
			Intent intent = new Intent("com.kk.dict.studys.action.broadcast_unzip_finished");
			intent.putExtra("param_unzip_type", downloadType);
			intent.putExtra("param_unzip_result", result);
			intent.putExtra("param_unzip_upgrade", state.upgrade);
			intent.putExtra("param_unzip_background", state.background);
			// Unlike the other notifications, this one is sent through DownloadHelper rather than
			// directly through the context.
			DownloadHelper.broadcast(context, intent);
		}
	}
	
	private void logDownloadStart(int downloadType) {
		switch (downloadType) {
		case 2:
			Analytics.onEvent(context, "download_voice_start");
			break;
		case 5:
			Analytics.onEvent(context, "download_movie_start");
			break;
		default:
			DebugUtils.failIfDebuggable(downloadType);
			break;
		}
	}
	
	private void logDownloadFinish(int downloadType) {
		switch (downloadType) {
		case 2:
			Analytics.onEvent(context, "download_voice_finish");
			break;
		case 5:
			Analytics.onEvent(context, "download_movie_finish");
			break;
		default:
			DebugUtils.failIfDebuggable(downloadType);
			break;
		}
	}
	
	/**
	 * Mutable flags for one running task. The pause and background flags are written by other
	 * threads under LOCK.
	 */
	private class DownloadState {
		public boolean paused;
		public boolean background;
		public boolean upgrade;

		public DownloadState(boolean paused, boolean background, boolean upgrade) {
			this.paused = paused;
			this.background = background;
			this.upgrade = upgrade;
		}
	}

}
