package com.kk.dict.utils;

import com.kk.dict.listener.cache.MovieCache;

/**
 * Whether a character's stroke-order movie is at hand: in the movie package's database
 * (isStudied) or as a separately stored video file (contains).
 */
public class PreferenceStore {

    private static PreferenceStore instance = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return instance;
    }

    /** True when the movie package's database holds a stroke movie for the character id. */
    public boolean isStudied(int id) {
        return MovieCache.getInstance().getById(id, 2L) != null;
    }

    /** True when a stroke-order video file exists for the character code. */
    public boolean contains(int charCode) {
        return VideoPathStore.getInstance().hasVideo(String.format("%04X", charCode));
    }
}
