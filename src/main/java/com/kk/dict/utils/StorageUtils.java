/*
 * Builds a list of storage volumes, each with total and free sizes, a directory path and a
 * writable flag. It reads StorageManager's volume paths through reflection on getVolumePaths and
 * keeps only paths that contain "sdcard" and report a nonzero size. It tests each path by creating
 * and deleting a directory, and uses the app's folder under Android/data when the volume root
 * cannot be written. The primary external storage directory is appended last unless an entry
 * already has its path.
 */
package com.kk.dict.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.kk.dict.diagnostics.Analytics;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class StorageUtils {

    public static List<StorageVolume> getStorageVolumes(Context context) {
        String[] paths = null; 
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // If the method is missing or the call fails, paths stays null, and only the primary
            // external directory can appear in the result.
            Method method = storageManager.getClass().getMethod("getVolumePaths");
            if (method != null) {
                paths = (String[]) method.invoke(storageManager);
            }
        } catch (NoSuchMethodException e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        } catch (IllegalArgumentException e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        } catch (IllegalAccessException e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        } catch (InvocationTargetException e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        }
        List<StorageVolume> volumes = new LinkedList<StorageVolume>();
        if (paths != null) {
            for (String path : paths) {
                // Case-insensitive substring test: "/storage/sdcard1" and "/mnt/SDCARD" pass,
                // "/storage/emulated/0" does not.
                if (path.toLowerCase().contains("sdcard")) {
                    StorageVolume volume = new StorageVolume();
                    volume.totalSize = ScreenUtils.getTotalSize(path);
                    // A zero total skips the path entirely; the sizes come from ScreenUtils.
                    if (volume.totalSize != 0) {
                        volume.freeSize = ScreenUtils.getFreeSize(path);
                        if (isWritableDir(path)) {
                            volume.path = path;
                            volume.writable = true;
                            volumes.add(volume);
                        } else {
                            // The substituted path is added even when it cannot be written, with
                            // writable false, so callers must check the flag before writing to
                            // path.
                            volume.path = getAppCachePath(context, path);
                            if (isWritableDir(volume.path)) {
                                volume.writable = true;
                            } else {
                                volume.writable = false;
                            }
                            volumes.add(volume);
                        }
                    }
                }
            }
        }
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Paths are compared case-insensitively as exact strings, so the same storage reached
        // through a different path string is added again.
        if (!containsPath(volumes, externalPath)) {
            StorageVolume volume = new StorageVolume();
            volume.totalSize = ScreenUtils.getTotalSize(externalPath);
            // Here a positive size alone admits the entry, and writable is set to true without
            // probing.
            if (volume.totalSize > 0) {
                volume.freeSize = ScreenUtils.getFreeSize(externalPath);
                volume.path = externalPath;
                volume.writable = true;
                volumes.add(volume);
            }
        }
        return volumes;
    }
    
    /**
     * A random UUID name avoids clashing with existing entries; mkdir returning false for any
     * reason, including a missing parent, counts as not writable.
     */
    private static boolean isWritableDir(String path) {
        File probe = new File(path + "/" + UUID.randomUUID().toString());
        boolean writable = probe.mkdir();
        if (writable) {
            probe.delete();
        }
        return writable;
    }

    private static String getAppCachePath(Context context, String path) {
        // The returned array is not used; the path returned below is the package folder, not its
        // cache subfolder.
        if (Build.VERSION.SDK_INT >= 19) {
            // makes the system set up the app's external cache directories
            File[] cacheDirs = context.getExternalCacheDirs();
        }
        // For example, "/storage/sdcard1" with package p gives "/storage/sdcard1/Android/data/p".
        return path + "/Android/data/" + context.getPackageName();
    }

    
    private static boolean containsPath(List<StorageVolume> volumes, String path) {
        for (StorageVolume volume : volumes) {
            if (volume.path.equalsIgnoreCase(path)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * One result entry; path is either the volume root or the app folder on it.
     */
    public static class StorageVolume {
        
        public String path;
        
        public long totalSize;
        
        public long freeSize;
        
        public boolean writable;
    }
}
