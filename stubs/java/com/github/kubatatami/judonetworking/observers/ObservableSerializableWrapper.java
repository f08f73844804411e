// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): an ObservableWrapper whose value is
// kept on disk (Java serialization, file "observable_<key>" in the app's files dir), so it is read
// back by the next wrapper made with the same key. Written from the app's callers.
package com.github.kubatatami.judonetworking.observers;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObservableSerializableWrapper<T> extends ObservableWrapper<T> {

    private final File file;

    @SuppressWarnings("unchecked")
    public ObservableSerializableWrapper(Context context, String key) {
        file = new File(context.getFilesDir(), "observable_" + key);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                super.set((T) in.readObject(), false);
            } catch (IOException | ClassNotFoundException e) {
                Log.w("JudoNetworking", "Cannot read " + file, e);
            }
        }
    }

    @Override
    public void set(T value, boolean notify) {
        super.set(value, notify);
        if (value == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            Log.w("JudoNetworking", "Cannot write " + file, e);
        }
    }
}
