package com.kk.dict.utils;

import java.io.File;

/**
 * Stroke-order videos stored one file per character under the data root, as
 * movie/&lt;code point in uppercase hex&gt;.mp4.
 */
public class VideoPathStore {

    private static VideoPathStore instance = new VideoPathStore();

    public static VideoPathStore getInstance() {
        return instance;
    }

    public String getVideoPath(String hexKey) {
        // Plain concatenation with no separator added, so dataRoot and MOVIE_DIR must supply the
        // slashes between the parts.
        return AppGlobals.dataRoot + Constants.MOVIE_DIR + hexKey + Constants.MP4_SUFFIX;
    }

    public boolean hasVideo(String hexKey) {
        return new File(getVideoPath(hexKey)).isFile();
    }
}
