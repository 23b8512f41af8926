/*
 * Robolectric tests for sharing a photo and setting it as wallpaper, from both the index and the
 * viewer, and for the FileAssetProvider that serves asset photos by URI. Sharing is checked
 * through the ACTION_SEND stream URI inside a chooser. Setting a wallpaper goes through the
 * WRITE_EXTERNAL_STORAGE permission flow, copies the photo into a Pictures folder and registers it
 * with MediaStoreDouble, which is installed under the media store authority. It then offers
 * ACTION_ATTACH_DATA on the resulting media URI. When no activity handles that intent, the viewer
 * either sets the wallpaper itself or opens a wallpaper picker.
 */
package com.lorratia.SkullWallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private static final String PHOTOS = "Gallery107109/gallery_681320_660614_107109/";

	/**
	 * The system's media store as Android 11 and later run it for this app: a row for each file
	 * path that is inserted. Robolectric's own media store refuses the path, as Android 10 did.
	 */
	public static class MediaStoreDouble extends ContentProvider {
		final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Every answer has only an _ID column. The path looked up is selectionArgs[0], so
			// callers must select by file path with at least one argument; null args would throw
			// here.
			MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
			if (paths.contains(selectionArgs[0])) {
				// indexOf gives the first match, so a path inserted twice is still reported with
				// its first id.
				rows.addRow(new Object[] { paths.indexOf(selectionArgs[0]) + 1 });
			}
			return rows;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The id is the list size after adding, which is one more than the new index. This
			// keeps it in step with query.
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			// Type, delete and update are not modelled here: no type is given and no rows are ever
			// affected.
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

	/**
	 * Long-presses the row at position, which must show an android.app.AlertDialog list, and
	 * clicks the given item. In these tests item 0 sets the wallpaper and item 1 shares. Idling
	 * then runs the work the choice posts.
	 */
	private static void longPressAndPick(RecyclerView index, int position, int item) {
		index.getChildAt(position).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Both actions go through a chooser, so the real intent is the EXTRA_INTENT inside
	 * ACTION_CHOOSER. getNextStartedActivity removes what it returns, so each call uses up one
	 * started activity.
	 */
	private static Intent chosen(Activity activity, String action) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, intent.getAction());
		return intent;
	}

	@Test
	public void shareFromTheIndexAndTheViewerSendsTheProviderUri() {
		Gallery107109 index = Robolectric.setupActivity(Gallery107109.class);
		// Row 1 with item 1 shares the second photo, skull_2.jpg, so the stream URI is the
		// authority followed by the asset path.
		longPressAndPick(PhotoIndexTest.laidOutIndex(index), 1, 1);
		Intent send = chosen(index, Intent.ACTION_SEND);
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.parse("content://com.lorratia.SkullWallpaper.provider.FileAssetProvider/" + PHOTOS + "skull_2.jpg"),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void setAsWallpaperFromTheIndexExportsAndOffersSetAs() throws Exception {
		// Registering the double under MediaStore.AUTHORITY sends the app's media store inserts
		// and queries to it.
		MediaStoreDouble media = Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY);
		Gallery107109 index = Robolectric.setupActivity(Gallery107109.class);
		RecyclerView recycler = PhotoIndexTest.laidOutIndex(index);

		// Without the permission, and no rationale due, it is asked for at once.
		longPressAndPick(recycler, 0, 0);
		// Request code 2 must match the code given to onRequestPermissionsResult below.
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		// A rationale would be a support-library AlertDialog. The latest dialog being some other
		// kind shows that none appeared after the long-press list.
		assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

		// The permission is granted on the shadow before the result is delivered, so any
		// permission check the app makes in the callback also passes.
		shadowOf(index.getApplication()).grantPermissions(WRITE);
		index.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
		Intent attach = chosen(index, Intent.ACTION_ATTACH_DATA);
		// This is the URI MediaStoreDouble.insert returned for the first export.
		assertEquals(Uri.parse("content://media/external/images/media/1"), attach.getData());

		// The export goes to "Skull Wallpaper/wallpaper.jpg" under the public Pictures directory,
		// and its bytes must equal the asset skull_1.jpg exactly.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Skull Wallpaper");
		File exported = new File(dir, "wallpaper.jpg");
		assertEquals(exported.getAbsolutePath(), media.paths.get(0));
		byte[] photo;
		try (InputStream in = index.getAssets().open(PHOTOS + "skull_1.jpg")) {
			photo = in.readAllBytes();
		}
		assertArrayEquals(photo, Files.readAllBytes(exported.toPath()));

		// A second export does not overwrite the first. It is named wallpaper1.jpg and becomes the
		// second entry in paths.
		longPressAndPick(recycler, 0, 0);
		assertEquals(new File(dir, "wallpaper1.jpg").getAbsolutePath(), media.paths.get(1));
	}

	@Test
	public void viewerSharesAndSetsAfterTheRationale() {
		Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY);
		Gallery107109_Content viewer = PhotoViewerTest.openViewerAt(3).get();
		// The menu is created by hand so clickMenuItem can find share and set_as_wallpaper.
		viewer.onCreateOptionsMenu(new RoboMenu(viewer));

		shadowOf(viewer).clickMenuItem(R.id.share);
		// Viewer position 3 maps to skull_4.jpg.
		assertEquals(Uri.parse("content://com.lorratia.SkullWallpaper.provider.FileAssetProvider/" + PHOTOS + "skull_4.jpg"),
				chosen(viewer, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));

		// With a rationale due, set-as first shows a support AlertDialog, and only its positive
		// button leads to the permission request.
		shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(WRITE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());

		// A denied result starts nothing. A later granted result with the same code still reaches
		// the chooser, so denial does not drop the pending set-as.
		viewer.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(viewer).getNextStartedActivity());
		shadowOf(viewer.getApplication()).grantPermissions(WRITE);
		viewer.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
		chosen(viewer, Intent.ACTION_ATTACH_DATA);
	}

	@Test
	public void withoutSetAsTheViewerSetsDirectlyOrOpensThePicker() {
		Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY);
		// The permission is granted up front, so no request flow runs. checkActivities(true) makes
		// starting an intent that no registered activity resolves throw ActivityNotFoundException.
		// The viewer's fallbacks below depend on that.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery107109_Content viewer = PhotoViewerTest.openViewerAt(0).get();
		viewer.onCreateOptionsMenu(new RoboMenu(viewer));

		// No picker: the photo is set directly, and the change that follows brings the toast.
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		// The shadow WallpaperManager keeps the bitmap set for FLAG_SYSTEM, so a non-null value
		// shows the viewer set it directly.
		assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The broadcast is sent here by hand, and idling the looper delivers it to the viewer's
		// receiver.
		viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

		// With a picker, it opens, and a change made there brings no toast.
		ShadowToast.reset();
		// The picker declares ACTION_SET_WALLPAPER with CATEGORY_DEFAULT, which an implicit intent
		// needs in order to resolve to it.
		ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
		shadowOf(viewer.getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter takesSetWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		takesSetWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(viewer.getPackageManager()).addIntentFilterForActivity(picker, takesSetWallpaper);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
		viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		// No toast follows this change, so the toast belongs to a direct set, not to every
		// wallpaper change.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void providerServesAPhotoAndRefusesAnUnknownAsset() throws Exception {
		// Calls go through the application's resolver to the provider registered under the
		// FileAssetProvider authority.
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri photo = Uri.parse("content://com.lorratia.SkullWallpaper.provider.FileAssetProvider/" + PHOTOS + "skull_2.jpg");
		long length;
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + "skull_2.jpg")) {
			length = in.readAllBytes().length;
		}
		assertEquals("image/jpeg", resolver.getType(photo));
		// A null projection still gives one row with the bare file name without its folder, the
		// asset's byte length and the MIME type.
		try (Cursor row = resolver.query(photo, null, null, null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals("skull_2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		}
		try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(photo, "r")) {
			assertEquals(length, file.getLength());
		}
		try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(photo, "image/*", null)) {
			assertEquals(length, file.getLength());
		}

		Uri unknown = Uri.parse("content://com.lorratia.SkullWallpaper.provider.FileAssetProvider/none.jpg");
		// For an asset that does not exist, the query still returns a cursor but without a SIZE
		// column (index -1). Opening it throws FileNotFoundException with the message checked
		// below.
		try (Cursor row = resolver.query(unknown, null, null, null, null)) {
			assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
		}
		try {
			resolver.openAssetFileDescriptor(unknown, "r");
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open file: " + unknown, e.getMessage());
		}
	}
}
