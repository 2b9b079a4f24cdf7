package com.kk.dict.utils;

import com.kk.dict.listener.cache.MovieCache;

/**
 * Whether a character's stroke-order movie is at hand: in the movie package's database
 * (hasMovie) or as a separately stored video file (hasVideoFile).
 */
public class MovieStore {

    /**
     * Created at class load, so getInstance never returns null.
     */
    private static MovieStore instance = new MovieStore();

    public static MovieStore getInstance() {
        return instance;
    }

    /** True when the movie package's database holds a stroke movie for the character id. */
    public boolean hasMovie(int id) {
        return MovieCache.getInstance().getById(id, MovieCache.FLAG_DATA) != null;
    }

    /** True when a stroke-order video file exists for the character code. */
    public boolean hasVideoFile(int charCode) {
        // Upper-case hex, at least four digits: 0x4E00 gives "4E00", 0x20000 gives "20000".
        return VideoPathStore.getInstance().hasVideo(String.format("%04X", charCode));
    }
}
