/*
 * Stand-in for the phone's media store (the system MediaProvider, authority "media"), which a
 * Robolectric run does not have: insert() adds an entry to a collection (for example
 * external/downloads) with its display name, MIME type and relative path and answers its Uri; the
 * entry's bytes live in a file of their own, written and read through openFile(); query() lists the
 * entries with their columns and file path (_data); delete() drops an entry and its file. Runs and
 * tests install it under the "media" authority.
 */
package com.ixrivo.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediaStoreStandIn extends ContentProvider {

    private static final class Entry {
        final String collection;
        final ContentValues values;
        final File file;

        Entry(String collection, ContentValues values, File file) {
            this.collection = collection;
            this.values = values;
            this.file = file;
        }
    }

    private final Map<Long, Entry> entries = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        File dir = new File(getContext().getExternalFilesDir(null), "media/" + nonNull(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)));
        dir.mkdirs();
        File file = new File(dir, id + "_" + (name == null ? "file" : name));
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        entries.put(id, new Entry(uri.getPath(), new ContentValues(values), file));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Entry e = entries.get(idOf(uri));
        if (e == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(e.file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        long only = idOf(uri);
        for (Map.Entry<Long, Entry> me : entries.entrySet()) {
            Entry e = me.getValue();
            if (only >= 0 ? me.getKey() != only : !uri.getPath().equals(e.collection)) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (MediaStore.MediaColumns._ID.equals(columns[i])) {
                    row[i] = me.getKey();
                } else if (MediaStore.MediaColumns.DATA.equals(columns[i])) {
                    row[i] = e.file.getAbsolutePath();
                } else if (MediaStore.MediaColumns.SIZE.equals(columns[i])) {
                    row[i] = e.file.length();
                } else {
                    row[i] = e.values.get(columns[i]);
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        Entry e = entries.remove(idOf(uri));
        if (e == null) {
            return 0;
        }
        e.file.delete();
        return 1;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Entry e = entries.get(idOf(uri));
        if (e == null) {
            return 0;
        }
        e.values.putAll(values);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        Entry e = entries.get(idOf(uri));
        return e == null ? null : e.values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    private static long idOf(Uri uri) {
        try {
            return ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
