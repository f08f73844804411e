/*
 * Loads asset typefaces by path and caches them for reuse. It returns null when loading fails.
 */
package com.melmeren.getresponse.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class TypefacesUtils {

    private static final Hashtable<String, Typeface> CACHE = new Hashtable<String, Typeface>();

    public static Typeface get(Context context, String name) {
        // The lock covers both the check and the load, so each name is created once. Failures are
        // not cached, so the next call retries.
        synchronized (CACHE) {
            if (!CACHE.containsKey(name)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), name);
                    CACHE.put(name, t);
                } catch (Exception e) {
                    Log.e("Typeface", "Could not get typeface '" + name
                            + "' because " + e.getMessage());
                    return null;
                }
            }
            return CACHE.get(name);
        }
    }
}
