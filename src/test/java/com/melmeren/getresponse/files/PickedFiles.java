/*
 * Acts as a document picker's provider: pick registers this class under AUTHORITY, builds a
 * content URI carrying the name as its last segment and the size as a query parameter, and
 * registers a supplier of the bytes with the shadow content resolver. Queries answer name and size
 * from the URI alone, while opening the URI yields the registered bytes, which is why the reported
 * size can differ from the content. Inserts, deletes and updates change nothing.
 */
package com.melmeren.getresponse.files;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import static org.robolectric.Shadows.shadowOf;

/** What a document picker hands back: content URIs with a name, a size and bytes. */
public class PickedFiles extends ContentProvider {

    static final String AUTHORITY = "com.melmeren.getresponse.test.picked";

    /** A picked document whose provider reports this size (which may differ from the bytes, as for a huge file). */
    static Uri pick(String name, byte[] content, long reportedSize) {
        Robolectric.setupContentProvider(PickedFiles.class, AUTHORITY);
        Uri uri = new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(name)
                .appendQueryParameter("size", String.valueOf(reportedSize)).build();
        // The supplier builds a fresh stream on each call, so the content can be opened more than
        // once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(content));
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection falls back to name and size, in that order.
        String[] columns = projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // For the URI above, the default projection yields the row ["notes.txt", 14L]; any
            // column other than size or name is null.
            row[i] = OpenableColumns.SIZE.equals(columns[i]) ? (Object) Long.parseLong(uri.getQueryParameter("size"))
                    : OpenableColumns.DISPLAY_NAME.equals(columns[i]) ? uri.getLastPathSegment() : null;
        }
        // Each query returns exactly one row.
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for picked documents.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
