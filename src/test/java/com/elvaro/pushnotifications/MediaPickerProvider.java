/*
 * Ignores the projection, selection and sort order: every query gets one row with only the DATA
 * column, filled from the URI's path. Nothing is stored: insert returns null, delete and update
 * report zero rows, and getType returns null.
 */
package com.elvaro.pushnotifications;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stands in for the device's media store behind the media picker: the item
 * content://media.test/PATH has the file PATH as its data.
 */
public class MediaPickerProvider extends ContentProvider {

	static final String AUTHORITY = "media.test";

	static Uri uriOf(java.io.File file) {
		return Uri.parse("content://" + AUTHORITY + file.getAbsolutePath());
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { uri.getPath() });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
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
