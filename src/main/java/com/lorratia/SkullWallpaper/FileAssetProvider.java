/*
 * Serves files packaged in the app's assets through content URIs, taking the URI path without its
 * leading slash as the asset name. Both file-opening methods return a descriptor from
 * AssetManager.openFd and turn an IOException into a FileNotFoundException with a localized
 * message. query describes the asset in a one-row cursor, and getType reports every file as
 * image/jpeg. insert, update, delete and openFile change nothing and return 0 or null. The
 * AssetManager is fetched in onCreate, so the other methods rely on onCreate having run first.
 */
package com.lorratia.SkullWallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A {@link ContentProvider} that returns an {@link AssetFileDescriptor} for a
 * file in /assets.
 * 
 */
public class FileAssetProvider extends ContentProvider {
	/**
	 * Formats the unable_to_open_file string with the URI as its argument, read through the
	 * application instance.
	 */
	private static String buildErrorMessage(Uri uri) {
		return AndromoApplication.getInstance()
				.getString(R.string.unable_to_open_file, uri);
	}

	private AssetManager assetManager;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every file is reported as a JPEG image
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		Context context = this.getContext();
		assetManager = context.getAssets();

		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		// A URI whose path is /images/a.jpg opens the asset images/a.jpg.
		String fileName = uri.getPath().substring(1);

		if (fileName == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}

		try {
			// openFd only works for assets stored uncompressed in the package; a compressed asset
			// throws IOException and so ends as FileNotFoundException.
			return assetManager.openFd(fileName);
		} catch (IOException e) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// mimeTypeFilter and opts are not consulted; the same asset is opened as in openAssetFile.
		String fileName = uri.getPath().substring(1);

		if (fileName == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}

		try {
			return assetManager.openFd(fileName);
		} catch (IOException e) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String fileName = uri.getPath().substring(1);
		// Stays 0 when the asset cannot be opened or is empty, and in both cases the SIZE column
		// is left out below.
		long fileSize = 0;

		if (fileName != null) {
			try {
				AssetFileDescriptor afd = assetManager.openFd(fileName);

				if (afd != null) {
					fileSize = afd.getLength();

					try {
						// The descriptor is needed only for its length, so it is closed at once
						// and any close failure is ignored.
						afd.close();
					} catch (IOException e) {
					}
				}
			} catch (IOException e) {
			}
		}

		// Create a cursor with the display name, the size (only when known),
		// the MIME type and the data columns
		final String[] columnNames;

		if (fileSize == 0) {
			columnNames = new String[] { OpenableColumns.DISPLAY_NAME,
					MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA };
		} else {
			columnNames = new String[] { OpenableColumns.DISPLAY_NAME,
					OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA };
		}

		// .. and a single row
		MatrixCursor cursor = new MatrixCursor(columnNames);
		final Object[] data;

		if (fileSize == 0) {
			// Display name and data both hold the last path segment, e.g. a.jpg for the path
			// /images/a.jpg.
			data = new Object[] { uri.getLastPathSegment(), "image/jpeg",
					uri.getLastPathSegment() };
		} else {
			data = new Object[] { uri.getLastPathSegment(), Long.valueOf(fileSize), "image/jpeg",
					uri.getLastPathSegment() };
		}

		// Values must follow the column order chosen above.
		cursor.addRow(data);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
