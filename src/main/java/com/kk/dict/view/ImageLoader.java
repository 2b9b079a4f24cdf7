/*
 * display records the URL last asked for each view. It shows a cached bitmap at once, or else the
 * default image, and hands uncached URLs to a pool of three threads. Each LoadTask checks twice
 * that its view still maps to its URL: before downloading and again on the main thread. A rebound
 * view therefore neither triggers the download nor receives the stale bitmap. A downloaded bitmap
 * is cached even when its view has moved on.
 */
package com.kk.dict.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.utils.Constants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads icons from their URL into image views off the main thread, keeping the bitmaps in a
 * BitmapMemoryCache. A view shows the default image until its icon arrives, and keeps it when the
 * icon cannot be loaded. A reused row only takes the icon of the URL it was last given.
 */
public class ImageLoader {
    private final BitmapMemoryCache memoryCache = new BitmapMemoryCache();
    /**
     * Weak keys keep the map from holding views alive. It is synchronized because display writes
     * it on the caller's thread while LoadTask reads it on pool threads.
     */
    private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void display(String url, ImageView imageView, int defaultRes) {
        // A null URL is stored as an empty string. A pending task for this view's earlier URL then
        // sees a mismatch and drops out.
        views.put(imageView, url == null ? "" : url);
        Bitmap bitmap = url == null ? null : memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(defaultRes);
            // For a null or empty URL no task is queued, so the default image stays.
            if (url != null && url.length() > 0) {
                executor.submit(new LoadTask(url, imageView));
            }
        }
    }

    /**
     * Returns null on any exception, or when decodeStream cannot decode the stream. LoadTask takes
     * null to mean the view keeps its default image.
     */
    private Bitmap download(String url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(Constants.TIMEOUT_MS);
            conn.setReadTimeout(Constants.TIMEOUT_MS);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
        } catch (Exception e) {
            // The location reported is where this Throwable is created, inside download, not where
            // the caught exception arose.
            StackTraceElement element = new Throwable().getStackTrace()[0];
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        }
        return bitmap;
    }

    private class LoadTask implements Runnable {
        final String url;
        final ImageView imageView;

        LoadTask(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            // The view may have been rebound while this task waited for a pool thread; then the
            // download is skipped.
            if (!url.equals(views.get(imageView))) {
                return;
            }
            final Bitmap bitmap = download(url);
            if (bitmap == null) {
                return;
            }
            memoryCache.put(url, bitmap);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A second check, since the view may have been rebound during the download.
                    if (url.equals(views.get(imageView))) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }
}
