/*
 * Holds bitmaps in memory by string key and evicts the least recently accessed ones once their
 * summed byte size passes a quarter of the maximum heap. put keeps a running byte total that
 * trimToSize checks after every insert. get, put and clear report caught exceptions through
 * Analytics and return without rethrowing.
 */
package com.kk.dict.view;

import android.graphics.Bitmap;
import android.util.Log;

import com.kk.dict.diagnostics.Analytics;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapMemoryCache {
	
    private static final String TAG = "MemoryCache";
    
    /**
     * Access order (third argument true) makes get move an entry to the end, so iteration starts
     * at the least recently used one.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    
    private long maxSize;
    
    private long currentSize = 0;

    public BitmapMemoryCache() {
    	maxSize = 1000000;//1M
        //use 25% of available heap size
        setMaxSize(Runtime.getRuntime().maxMemory()/4);
    }
    
    /**
     * A new limit is only enforced at the next put; a 256 MB heap maximum gives 64 MB, logged as
     * 64MB by integer division.
     */
    public void setMaxSize(long size) {
    	maxSize = size;
        Log.i(TAG, "MemoryCache will use up to " + maxSize/1024/1024 + "MB");
    }
    
    public Bitmap get(String id) {
    	Bitmap value = null;
		try {
			if (!cache.containsKey(id)) {
				value = null;
			} else {
				value = cache.get(id);
			}
		} catch (NullPointerException e) {
			// trace[0] is this method's own frame, so the report names this catch site along with
			// the exception message.
			StackTraceElement[] trace = new Throwable().getStackTrace();
			Analytics.reportError(trace[0].getFileName() + ":" + trace[0].getLineNumber(), e.getMessage());
		}
        return value;
    }
    
    public void put(String id, Bitmap bitmap) {
		try {
			// Subtracting the old bitmap's size before replacing it keeps currentSize counting
			// each key once.
			if (cache.containsKey(id)) {
				currentSize -= sizeOf(cache.get(id));
			}
			
			cache.put(id, bitmap);
			currentSize += sizeOf(bitmap);
			
			trimToSize();
		} catch (Throwable e) {
			StackTraceElement[] trace = new Throwable().getStackTrace();
			Analytics.reportError(trace[0].getFileName() + ":" + trace[0].getLineNumber(), e.getMessage());
		}
    }
 
    public void clear() {
    	try {
    		cache.clear();
    		currentSize = 0;
    	} catch (NullPointerException e) {
			StackTraceElement[] trace = new Throwable().getStackTrace();
			Analytics.reportError(trace[0].getFileName() + ":" + trace[0].getLineNumber(), e.getMessage());
    	}
    }

    private void trimToSize() {
    	Log.i(TAG, "cache size=" + currentSize + " length=" + cache.size());
    	
    	// E.g. limit 100, entries of 60 then 30, put 50: total 140, removing the 60 leaves 80 and
    	// stops. A single bitmap above the limit empties the whole map, itself included.
    	if (currentSize > maxSize) {
    		//least recently accessed item will be the first one iterated
    		Iterator<Map.Entry<String, Bitmap>> iterator = cache.entrySet().iterator();
	        while (iterator.hasNext()) {
				Map.Entry<String, Bitmap> entry = iterator.next();
				currentSize -= sizeOf(entry.getValue());
				iterator.remove();
				if (currentSize <= maxSize) {
					break;
				}
        	}
			
	        Log.i(TAG, "Clean cache. New size " + cache.size());
    	}
    }
    
    /**
     * Bytes per row times rows; a 100x50 ARGB_8888 bitmap gives 400 * 50 = 20000. A null value
     * counts as 0.
     */
    private long sizeOf(Bitmap value) {
    	if (value == null) {
    		return 0;
    	} else {
    		return value.getRowBytes() * value.getHeight();
    	}
    }
}
