/*
 * Caches one Serializable object per class, both in memory and as a file in the app cache
 * directory. get serves from memory first, then the file, then a fresh no-arg instance. save
 * replaces the memory copy, announces the class through observe() and queues the file write on one
 * background thread. Readers therefore see saved state immediately, before it reaches disk.
 */
package com.melmeren.getresponse.utils;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PersistUtils {
    /**
     * Keyed by class, so each class holds exactly one shared instance.
     */
    private static final Map<Class, Object> cache = new ConcurrentHashMap<>();
    /**
     * Emits the class of each saved object. observe() hides it so callers can only subscribe.
     */
    private static final PublishSubject<Class> onSaveSubject = PublishSubject.create();
    /**
     * A single thread runs writes in submission order, so the last save of a class is the last one
     * written to its file.
     */
    private static final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();

    /**
     * Warms the cache on a low-priority thread and discards the result. A failure in get is thrown
     * on that thread, not to the caller.
     */
    public static <T extends Serializable> void prefetch(Context context, Class<T> cls) {
        Thread thread = new Thread(() -> get(context, cls));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    public static boolean exists(Context context, Class<?> cls) {
        // Checks only the file, which is named by the decimal hash of the class name. A save still
        // queued may not have created the file yet.
        File file = new File(context.getApplicationContext().getCacheDir(), String.valueOf(cls.getName().hashCode()));
        return file.exists();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T get(Context context, Class<T> cls) {
        if (cache.containsKey(cls)) {
            return (T) cache.get(cls);
        }

        try {
            T t;
            File file = new File(context.getApplicationContext().getCacheDir(), String.valueOf(cls.getName().hashCode()));
            if (file.exists()) {
                ObjectInputStream input = null;
                FileInputStream fileInput = null;
                try {
                    fileInput = new FileInputStream(file);
                    input = new ObjectInputStream(new BufferedInputStream(fileInput));
                    // A corrupt file or an incompatible stored class falls through to a fresh
                    // instance. That instance needs an accessible no-arg constructor, or the outer
                    // catch wraps the failure.
                    t = (T) input.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                    t = cls.newInstance();
                } finally {
                    // Closing the ObjectInputStream also closes the file stream. The file stream
                    // is closed directly only when the wrapper was never built.
                    if (input != null) {
                        input.close();
                    } else if (fileInput != null) {
                        fileInput.close();
                    }
                }

            } else {
                t = cls.newInstance();
            }

            // Concurrent loads of one class may both reach this point. putIfAbsent keeps the first
            // stored object so every caller shares it.
            Object existing = ((ConcurrentHashMap<Class, Object>) cache).putIfAbsent(cls, t);
            return existing != null ? (T) existing : t;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends Serializable> void save(Context context, T object) {
        // Keys by runtime class, so a subclass instance is stored apart from get(BaseClass).
        cache.put(object.getClass(), object);

        // Fires before the disk write, so subscribers that call get read the memory copy.
        onSaveSubject.onNext(object.getClass());

        // The object is serialized when the task runs, so changes made after save but before the
        // write are included. IOException is only logged.
        writeExecutor.execute(() -> {
            ObjectOutputStream output = null;
            try {
                File file = new File(context.getApplicationContext().getCacheDir(), String.valueOf(object.getClass().getName().hashCode()));
                output = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                output.writeObject(object);
                output.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static Observable<Class> observe() {
        return onSaveSubject.hide();
    }
}
