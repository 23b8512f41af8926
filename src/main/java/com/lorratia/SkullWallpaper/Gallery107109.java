/*
 * Shows the bundled gallery photos as thumbnails, opens a detail activity when one is tapped, and
 * offers a long-press menu to set a photo as wallpaper or to share it. onCreate sizes the
 * thumbnails from the display, picks the layout manager and builds a ThumbnailAdapter. The
 * adapter's holders pass taps back to this activity through OnPhotoClickListener, and they build
 * context menus whose group id names the action and whose item id is the adapter position. For
 * wallpaper, onContextItemSelected stores pendingIndex and may first ask for storage permission,
 * which onRequestPermissionsResult resumes. applyWallpaper then exports the asset to shared
 * storage, finds or creates its MediaStore row and opens a "set as" chooser. wallpaperSetPending
 * is shared with WallpaperChangeReceiver, which shows a success toast once the system reports the
 * change.
 */
package com.lorratia.SkullWallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery107109 extends AndromoActivity implements OnPhotoClickListener {
	/**
	 * Both flags are static and set when the class loads, so the static nested ThumbnailHolder can
	 * read them when it decides which context menu entries to offer.
	 */
	private static boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
	private static boolean shareEnabled = true;

	ThumbnailAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	private static NavigationHelper navigationHelper = new NavigationHelper();
	/**
	 * Set to true only just before a direct WallpaperManager write. It is cleared when that write
	 * fails or when the change broadcast arrives.
	 */
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	private int itemSize = 0;
	private int spanCount = 0;
	private int layoutMode = RecyclerView.VERTICAL;

	/**
	 * -1 means no mode has been chosen yet, and onCreate then reads it from DisplaySettings.
	 */
	int displayMode = -1;

	@Override
	public void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, or the
		// receiver leaks or the unregister call throws.
		registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);
		if (displayMode == -1) {
			displayMode = DisplaySettings.getDisplayMode(this);
		}
		layoutMode = displayMode;
		setupActivity();
		recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm  = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Size the thumbnails so that at least three fit along the shorter screen side
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Integer division truncates here, and the double comparison below rounds the column
			// count up whenever the width does not divide evenly.
			spanCount = display.getWidth() / itemSize;
			if (spanCount < (double) display.getWidth() / itemSize) {
				++spanCount;
			}
			// Recomputed so that spanCount columns of this size fill the width with no leftover
			// strip.
			itemSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);
			// Only VERTICAL produces a grid. HORIZONTAL and any other value get a
			// LinearLayoutManager with its default vertical orientation, which is a single-column
			// list.
			switch (layoutMode) {
			case RecyclerView.HORIZONTAL:
				layoutManager = new LinearLayoutManager(this);
				break;
			case RecyclerView.VERTICAL:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new ThumbnailAdapter(this, itemSize, this);
			if (layoutMode == RecyclerView.VERTICAL) {
				// The spacing decoration is added only in grid mode, between grid cells.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}
		AdHelper.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	protected final boolean isRootScreen() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected final void setupContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected final String getActivityType() {
		// "Internal name" of the activity
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery107109_activity_title);
	}

	@Override
	protected final boolean isNavigationEnabled() {
		return navigationHelper.isEnabled(this, "none");
	}

	@Override
	public final void refreshAds() {
		super.refreshAds();

		LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, adLayout, AdConfig.Placement.CONTENT);
	}

	/**
	 * Looks up the full-size file name in a different array from the adapter's thumbnail array, so
	 * both arrays must list the photos in the same order by position. An empty entry returns "",
	 * which every caller checks before using the photo.
	 */
	private String getPhotoAssetPath(int index) {
		Resources res = getResources();
		String[] photoAssetFiles = res.getStringArray(R.array.Gallery107109_photo_files);
		if (photoAssetFiles[index] != "") {
			return "Gallery107109/gallery_681320_660614_107109/" + photoAssetFiles[index];
		}
		return "";
	}

	/**
	 * Binds one thumbnail per entry of the photo index array, and the item count is the length of
	 * that array. Holders report taps to the OnPhotoClickListener passed in.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {
		private ImageCache imageCache = null;
		String[] photoFiles;
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			private OnPhotoClickListener listener;
			ImageView thumbnail = null;

			public ThumbnailHolder(View view, int width, OnPhotoClickListener clickListener) {
				super(view);
				listener = clickListener;
				view.setOnClickListener(this);
				// The context menu listener is attached only when at least one menu action exists,
				// so a long press does nothing when both actions are off.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Each thumbnail is made a square of the size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
				}
			}

			@Override
			public final void onClick(View v) {
				if (listener != null) {
					// The position may be NO_POSITION if the holder has just been unbound, and it
					// is passed on unchanged.
					int position = getAdapterPosition();
					listener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The group id encodes the action (1 for wallpaper, 3 for share) and the item
					// id carries the adapter position. onContextItemSelected decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
		private final LayoutInflater inflater;
		Resources resources;

		private OnPhotoClickListener clickListener;
		private int thumbnailSize;
		int photoArrayId = R.array.Gallery107109_photo_index_files;

		public ThumbnailAdapter(Context context, int width, OnPhotoClickListener onClick) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			thumbnailSize = width;
			clickListener = onClick;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbnailSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
				// The asset path is used both as the cache key and as the view tag.
				String thumbnailAsset = "Gallery107109/gallery_681320_660614_107109/" + photoFiles[position];
				ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, thumbnailAsset);
				thumbnailHolder.thumbnail.setTag(thumbnailAsset);

				// When the cache returns a drawable it is shown at once and the tag is cleared.
				// Otherwise the tag stays and the view is left to the ImageLoadTask handed to the
				// cache.
				BitmapDrawable bmpd = imageCache.loadDrawable(thumbnailAsset, imageLoadTask);
				if (bmpd != null) {
					thumbnailHolder.thumbnail.setImageDrawable(bmpd);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		int groupId = menuItem.getGroupId();
		// The item id is the photo position set in ThumbnailHolder.onCreateContextMenu, not a
		// resource id.
		int position = menuItem.getItemId();
		String contentFileUrl = "";
		// The adapter position is NO_POSITION when the holder was no longer bound as the menu was
		// built.
		if (position != RecyclerView.NO_POSITION) {
			switch (groupId) {
			case 1:
				if (wallpaperEnabled) {
					// Request code 2 matches the case in onRequestPermissionsResult. pendingIndex
					// is kept because the permission answer arrives later, in a separate callback.
					permissionRequestCode = 2;
					pendingIndex = position;
					if (ContextCompat.checkSelfPermission(Gallery107109.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
						// When a rationale should be shown, OK asks for the permission and Cancel
						// does nothing, so the wallpaper is then not set.
						if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery107109.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String msg = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int whichButton) {
									switch (whichButton){
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery107109.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										break;
									}
								}
							};
							android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
							dialogBuilder.setMessage(msg)
							.setPositiveButton(android.R.string.ok, dialogClickListener)
							.setNegativeButton(android.R.string.cancel, dialogClickListener)
							.create()
							.show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					} else {
						applyWallpaper(pendingIndex);
					}
				}
				break;
			// No menu item is ever added with group 2. The item is simply consumed.
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = null;
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					contentFileUrl = getPhotoAssetPath(position);
					if (contentFileUrl != "") {
						// The asset path is appended to the content URI of the app's
						// FileAssetProvider authority, and the MIME type is always declared as
						// image/jpeg.
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.lorratia.SkullWallpaper.provider.FileAssetProvider/"+contentFileUrl));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				// Groups this activity does not know are left to the base class.
				return super.onContextItemSelected(menuItem);
			}
			return true;
		}
		return super.onContextItemSelected(menuItem);
	}

	private Uri exportPhotoFile(int position, boolean isWallpaper) {
		String contentFileUrl = getPhotoAssetPath(position);
		Uri exportedFileUrl = null;
		if (contentFileUrl != "") {
			Uri fileUrl = Uri.parse(contentFileUrl);
			if (fileUrl != null) {
				String containerName = fileUrl.getLastPathSegment();
				String suffix = containerName.substring(containerName.lastIndexOf("."));
				if (isWallpaper) {
					if ((containerName != null) && !"".equals(containerName)) {
						suffix = containerName.substring(containerName.lastIndexOf("."));
						containerName = "wallpaper";
					} else {
						containerName = "wallpaper";
						suffix = ".jpg";
					}
				} else {
					if ((containerName == null) || ("".equals(containerName))) {
						containerName = "image";
						suffix = ".jpg";
					}
				}
				File dir;
				// The public Pictures directory API is used from FROYO on. Older releases build
				// the same path by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Skull Wallpaper");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Skull Wallpaper");
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String dirPath = dir.getAbsolutePath();
				if (dirPath != null) {
					dirPath = uniqueFileUrl(dirPath, containerName, suffix);
				}
				File contentFile = null;
				if (dirPath != null) {
					exportedFileUrl = Uri.parse(dirPath);
					if (exportedFileUrl != null) {
						contentFile = new File(exportedFileUrl.getPath());
					}
				}
				if (contentFile != null) {
					try {
						AssetFileDescriptor assetFd = getResources().getAssets().openFd(contentFileUrl);
						copyAssetToFile(assetFd, contentFile);
						// Asks the media scanner to index the new file so that it shows up in
						// gallery apps and in MediaStore.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedFileUrl);
						sendBroadcast(scanIntent);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return exportedFileUrl;
	}

	private static String uniqueFileUrl(String dir, String container, String suffix) {
		String filename = container + suffix;
		File file = new File(dir, filename);
		for (int n = 0; file.exists(); file = new File(dir, filename)) {
			filename = container + (++n) + suffix;
		}
		return "file://" + dir + File.separator + filename;
	}

	/**
	 * Streams the asset in 8 KiB chunks into outputFile, creating or overwriting it. Both streams
	 * are closed in finally, and any IOException is printed and then rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File outputFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			byte[] buffer = new byte[8*1024];
			inputStream = new BufferedInputStream(assetFd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	int permissionRequestCode;
	private int pendingIndex;

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 2: {
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				applyWallpaper(pendingIndex);
			}
			break;
		}
		default: {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		}
	}

	@Override
	public final void onPhotoClick(int position) {
		try {
			// The detail activity is loaded by name. If the class is absent, the catch below
			// swallows the error and the tap does nothing.
			Class contentActivityClass = Class.forName("com.lorratia.SkullWallpaper.Gallery107109_Content");
			Intent contentIntent = new Intent(Gallery107109.this, contentActivityClass);
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail activity receives the tapped position under the extra "index_position".
			contentIntent.putExtra("index_position", position);
			ActivityLauncher.start(Gallery107109.this, contentIntent);
		} catch (ClassNotFoundException e) {
			// Activity wasn't included in the build
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Sets the photo at index as wallpaper. Releases before GINGERBREAD without "set as" support
	 * write the asset straight to WallpaperManager. Every other release exports the file, gets a
	 * MediaStore Uri for it and offers a chooser, which falls back to the system picker or to a
	 * direct write.
	 */
	private void applyWallpaper(int index) {
		if (!wallpaperEnabled) {
			return;
		}
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.hasSetAsSupport())) {
			String contentFileUrl = getPhotoAssetPath(index);
			if (contentFileUrl != "") {
				try {
					// The flag is raised before the write so that the change broadcast triggered
					// by setStream produces the success toast.
					wallpaperSetPending = true;
					try (InputStream istr = getResources().getAssets().open(contentFileUrl)) {
						WallpaperManager.getInstance(this).setStream(istr);
					}
				} catch (IOException e) {
					wallpaperSetPending = false;
					CharSequence text = getString(R.string.failed_to_set_wallpaper);
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(this, text, duration);
					toast.show();
				}
			}
			return;
		}
		String contentFileUrl = getPhotoAssetPath(index);
		if (contentFileUrl != "") {
			Uri exportedFileUrl = exportPhotoFile(index, wallpaperEnabled);
			File targetFile = new File(exportedFileUrl.getPath());
			String filePath = targetFile.getAbsolutePath();
			Uri imageUri = null;
			ContentResolver cr = getContentResolver();
			// Looks for an existing MediaStore row whose DATA column equals the exported path. If
			// none is found and the file exists, a new row is inserted, which gives the chooser a
			// content Uri.
			Cursor mediaCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA+"=? ", new String[]{filePath}, null);
			if (mediaCursor != null && mediaCursor.moveToFirst()) {
				int id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Images.Media._ID));
				imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else {
				if (targetFile.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, filePath);
					imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			}
			if (mediaCursor != null) {
				mediaCursor.close();
			}
			if (imageUri != null) {
				Intent wallpaperActivityIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				wallpaperActivityIntent.setDataAndType(imageUri, "image/*");
				wallpaperActivityIntent.putExtra("mimeType", "image/*");
				// Read and write grants let the app chosen to apply the wallpaper open the
				// MediaStore Uri.
				wallpaperActivityIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				final Intent chooserIntent = Intent.createChooser(wallpaperActivityIntent, getString(R.string.set_as_chooser_title));
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException notFound) {
					// When no activity can handle the chooser, the system wallpaper picker is
					// preferred where available. Only otherwise is the asset written directly.
					if (WallpaperHelper.canOpenPicker()) {
						WallpaperHelper.openPicker(this);
						return;
					}
					// No activity can handle the chooser, so set the wallpaper directly
					try {
						if (contentFileUrl != "") {
							wallpaperSetPending = true;
							try (InputStream istr = getResources().getAssets().open(contentFileUrl)) {
								WallpaperManager.getInstance(this).setStream(istr);
							}
						}
					} catch (IOException e) {
						wallpaperSetPending = false;
						CharSequence text = getString(R.string.failed_to_set_wallpaper);
						int duration = Toast.LENGTH_LONG;
						Toast toast = Toast.makeText(this, text, duration);
						toast.show();
					} catch (NullPointerException e) {
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call made in onCreate.
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Shows the success toast only while wallpaperSetPending is true, and clears the flag so that
	 * one direct set produces at most one toast. Any wallpaper change that arrives while the flag
	 * is raised counts, whichever app caused it.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, @SuppressWarnings("unused") Intent intent) {
			if (wallpaperSetPending) {
				CharSequence text = getString(R.string.wallpaper_set_successfully);
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				wallpaperSetPending = false;
			}
		}
	}
}
