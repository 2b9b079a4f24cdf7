package com.kk.dict.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.Toast;

import com.kk.dict.studys.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for storage, files, screen metrics, download packages, channel and market,
 * plain HTTP requests, time and text. Names that callers use for the same job delegate to one
 * method.
 */
public class ScreenUtils {

    /**
     * Lowercase digits, so digests come out in the same form as the md5 strings of the download
     * table.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    //-----------------storage and files------------------//

    /** Total bytes of the filesystem at path; 0 when the path cannot be read. */
    public static long getTotalSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            // Cast to long before multiplying; 1,000,000 blocks of 4096 bytes make 4,096,000,000,
            // beyond int range.
            return (long) stat.getBlockCount() * stat.getBlockSize();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** Available bytes of the filesystem at path; 0 when the path cannot be read. */
    public static long getFreeSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            return (long) stat.getAvailableBlocks() * stat.getBlockSize();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long getFreeSpace(String path) {
        return getFreeSize(path);
    }

    /** Free bytes on the storage that holds the data root (AppGlobals.dataRoot). */
    public static long getAvailableStorage(Context context) {
        return getFreeSize(new File(AppGlobals.dataRoot).getParent());
    }

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getDirSize(File dir) {
        File[] files = dir.listFiles();
        // listFiles is null for a plain file or an unreadable directory; a file counts its length,
        // anything else 0.
        if (files == null) {
            return dir.isFile() ? dir.length() : 0;
        }
        long size = 0;
        for (File file : files) {
            size += getDirSize(file);
        }
        return size;
    }

    /** Copies srcDir into dstDir, creating it; true only when every file was copied. */
    public static boolean copyDir(String srcDir, String dstDir) {
        File[] files = new File(srcDir).listFiles();
        File target = new File(dstDir);
        // Fails before copying anything when the source cannot be listed or the target cannot be
        // made.
        if (files == null || !(target.isDirectory() || target.mkdirs())) {
            return false;
        }
        for (File file : files) {
            File dst = new File(target, file.getName());
            boolean copied = file.isDirectory()
                    ? copyDir(file.getPath(), dst.getPath()) : copyFile(file, dst);
            if (!copied) {
                // Stops at the first failure; files copied up to then stay in place.
                return false;
            }
        }
        return true;
    }

    private static boolean copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Both streams are closed even when the copy failed partway.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // nothing left to do
            }
        }
    }

    public static void deleteDir(File dir) {
        deleteDirectory(dir);
    }

    /** Deletes dir and all it holds; true when nothing of it is left. */
    public static boolean deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        // The result of delete is not used; whether the directory still exists decides the return
        // value.
        dir.delete();
        return !dir.exists();
    }

    /** Lowercase hex MD5 of the file's contents, or null when it cannot be read. */
    public static String getFileMd5(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops sign extension: the byte 0xAB gives "ab".
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    //-----------------download packages------------------//

    /** Package key of a download type: 2 is the voice package, 5 the stroke movie package. */
    public static String getTypeName(int type) {
        switch (type) {
        case 2:
            return Constants.VOICE_TYPE;
        case 5:
            return Constants.MOVIE_TYPE;
        default:
            // Any other type gives an empty key.
            DebugUtils.failIfDebuggable(type);
            return "";
        }
    }

    public static String getDownloadName(int type) {
        return getTypeName(type);
    }

    /** The download fills the first 90 percent of the progress and the unzip the rest. */
    public static int getDownloadPercent(int type, int step) {
        // type is not used; the cast truncates toward zero.
        return (int) (step * Constants.DOWNLOAD_PROGRESS_SHARE);
    }

    public static int getUnzipPercent(int type, int step) {
        int start = getDownloadPercent(type, Constants.PERCENT_MAX);
        // Maps step 0..PERCENT_MAX onto start..PERCENT_MAX, multiplying before dividing to keep
        // integer precision; with start 90 and a maximum of 100, step 50 gives 90 + 50 * 10 / 100
        // = 95.
        return start + step * (Constants.PERCENT_MAX - start) / Constants.PERCENT_MAX;
    }

    /**
     * True when the data storage can hold the package twice (the archive and its unpacked copy);
     * otherwise the storage-full message is shown.
     */
    public static boolean hasEnoughSpace(Context context, int type) {
        long size = type == 5 ? Constants.MOVIE_PACKAGE_SIZE : Constants.VOICE_PACKAGE_SIZE;
        // Strictly more than twice the size; exactly twice is refused.
        if (getAvailableStorage(context) > 2 * size) {
            return true;
        }
        Toast.makeText(context, R.string.download_sdcard_full, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean canDownloadPackage(Context context, int type) {
        return hasEnoughSpace(context, type);
    }

    //-----------------screen------------------//

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getUsableWidth(Activity activity) {
        return getScreenWidth(activity);
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    //-----------------channel, market and browser------------------//

    public static String getChannel(Context context) {
        return context.getString(R.string.channelname);
    }

    public static String getChannelId(Context context) {
        return getChannel(context);
    }

    /** Opens this app's page in a market app; false when no app handles it. */
    public static boolean openMarket(Context context) {
        return startNewTask(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    /** Opens the URL in a browser; nothing opens when there is none. */
    public static void openUrl(Context context, String url) {
        startNewTask(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Starts the intent in a new task; false when no app handles it. */
    static boolean startNewTask(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** True when this app's process is the foreground one. */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // May be null; only this process's own entry matters, and when it is absent the answer is
        // false.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    //-----------------network------------------//

    /**
     * Blocking HTTP GET. Returns the status code, or -1 when the request fails; on 200 the body
     * (UTF-8) is stored in out.value.
     */
    public static int requestUrl(String url, ResultHolder<String> out) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(Constants.TIMEOUT_MS);
            conn.setReadTimeout(Constants.TIMEOUT_MS);
            // Sends the request and blocks, each phase limited by TIMEOUT_MS.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                // On any other status out.value keeps whatever it held.
                out.value = body.toString("UTF-8");
            }
            return code;
        } catch (Exception e) {
            // Any failure, timeouts included, gives -1, which no HTTP status uses.
            return -1;
        } finally {
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    //-----------------time and threads------------------//

    /** Epoch milliseconds of today's local midnight. */
    public static long getTodayOffset() {
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY, not HOUR, so an afternoon time is not left at noon; the device's default
        // time zone applies.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // an interrupted sleep just ends early
        }
    }

    public static void sleepQuietly(int ms) {
        sleep(ms);
    }

    //-----------------text------------------//

    /** Code point of the first character; 0 for an empty string. */
    public static int toCharCode(String s) {
        if (TextUtils.isEmpty(s)) {
            DebugUtils.failIfDebuggable(s);
            return 0;
        }
        // codePointAt returns a whole supplementary character, not its first surrogate: "𠀀" gives
        // 0x20000.
        return s.codePointAt(0);
    }

    /** The value as ten decimal digits, zero-padded, independent of the device locale. */
    public static String formatInt(int value) {
        // For example 42 gives "0000000042" and -42 gives "-000000042".
        return String.format(Locale.US, "%010d", value);
    }

    /** Lowercase hex MD5 of the string's UTF-8 bytes. */
    public static String transformString(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes("UTF-8") declares a checked exception, so any failure here gives "" instead
            // of a digest.
            return toHex(digest.digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}
