package com.kk.dict.download;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.Constants;
import com.kk.dict.utils.ScreenUtils;

import java.io.File;

/**
 * Where a package type's files go under the data root, and how the package events are sent.
 */
public class DownloadHelper {

    /**
     * Makes the dict directory that the unpacked package is renamed into.
     */
    static void prepare(Context context, int downloadType) {
        // The context and type are not used. mkdirs returns false without throwing when the
        // directory already exists.
        new File(AppGlobals.dataRoot + Constants.DICT_DIR).mkdirs();
    }

    static String getSaveDir() {
        return AppGlobals.dataRoot + Constants.DOWNLOAD_DIR;
    }

    /**
     * The unzip target, on the same volume as the final file so that it can be renamed there.
     */
    static String getTempPath(int downloadType) {
        // Example: type 2 gives voice.tmp in the download directory.
        return getSaveDir() + ScreenUtils.getDownloadName(downloadType) + ".tmp";
    }

    /**
     * The installed package: voice.db for type 2, movie.db for type 5, in the dict directory.
     */
    static String getFinalPath(int downloadType) {
        // The name must match what MovieCache and the other package readers open in the dict
        // directory.
        return AppGlobals.dataRoot + Constants.DICT_DIR + ScreenUtils.getDownloadName(downloadType) + ".db";
    }

    /**
     * Sends a package event both to the receivers registered with the context and to those
     * registered with LocalBroadcastManager.
     */
    static void broadcast(Context context, Intent intent) {
        // The same intent goes out twice, so a receiver registered both ways gets it twice.
        context.sendBroadcast(intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
