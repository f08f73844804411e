// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): deep copies through Java
// serialization (the object graph must be Serializable). Written from the app's callers.
package com.github.kubatatami.judonetworking.clonners;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class DefaultClonner {

    @SuppressWarnings("unchecked")
    public <T> T clone(T object) {
        if (object == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ClassLoaderObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot clone " + object.getClass().getName(), e);
        }
    }

    /**
     * Resolves classes with this library's class loader (the app's, also under Robolectric).
     */
    private static class ClassLoaderObjectInputStream extends ObjectInputStream {

        ClassLoaderObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass description) throws IOException, ClassNotFoundException {
            try {
                return Class.forName(description.getName(), false, DefaultClonner.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(description);
            }
        }
    }
}
