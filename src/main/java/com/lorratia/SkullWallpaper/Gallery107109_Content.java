/*
 * Shows a fixed list of photo assets as swipeable pages. From the options or context menu the user
 * can share the current photo, set it as wallpaper, or toggle captions. PhotoPagerAdapter builds
 * each page from three parallel string arrays and keeps a weak reference to each live page, so the
 * caption toggle can reach pages that are off screen. The wallpaper path runs
 * requestStoragePermissionAndSet, then applyWallpaper, which calls exportImageFile and then tries
 * a media-store "set as" chooser, the wallpaper picker, or a direct WallpaperManager write.
 * WallpaperChangedReceiver confirms only the writes this activity started, using the shared
 * wallpaperSetPending flag. The caption state survives recreation under the "CaptionState" key.
 */
package com.lorratia.SkullWallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery107109_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy. It toasts
	 * only while wallpaperSetPending is set, so wallpaper changes made elsewhere show nothing.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Cleared after the toast so one set produces one toast even if more change
				// broadcasts follow.
				wallpaperSetPending = false;
			}
		}

		private WallpaperChangedReceiver()
		{
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps each position to the fragment last instantiated there. The references are weak so
		 * the map does not keep alive fragments that the state adapter has destroyed.
		 * onOptionsItemSelected reads this map to update captions on pages other than the current
		 * one.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		@Override
		public final Fragment getItem(int i)
		{
			Resources resources = getResources();
			if (resources != null)
			{
				String filenames[] = resources.getStringArray(R.array.Gallery107109_photo_files);
				String titles[] = resources.getStringArray(R.array.Gallery107109_photo_titles);
				String captions[] = resources.getStringArray(R.array.Gallery107109_photo_captions);
				if ((filenames != null) && (titles != null) && (captions != null))
				{
					// The three arrays are indexed in parallel, so each needs at least getCount()
					// entries. The path prefix must match the one built in getPhotoAssetPath.
					// Passing captionsShown here makes newly created pages match the current
					// toggle.
					return PhotoViewerFragment.newInstance("Gallery107109/gallery_681320_660614_107109/" + filenames[i], titles[i], captions[i], captionsShown, imageCache);
				}
			}
			// Reached only when resources or one of the arrays came back null.
			return null;
		}

		@Override
		public final int getCount()
		{
			// The page count comes from the file array alone, so the title and caption arrays must
			// be at least as long.
			return getResources().getStringArray(R.array.Gallery107109_photo_files).length;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// Each call records the fragment again, replacing and clearing any older reference for
			// this position.
			Object obj = super.instantiateItem(container, position);
			if (obj != null)
			{
				// The cast relies on getItem producing only PhotoViewerFragment instances.
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null)
				{
					fragmentRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return obj;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null)
			{
				// The key stays in the map, so later lookups for this position get a cleared
				// reference whose get() returns null.
				fragmentRef.clear();
			}
		}

		public PhotoPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}
	}

	int pendingIndex = -1;
	/**
	 * Set to 2 before each request; onRequestPermissionsResult handles case 2.
	 */
	private int permissionRequestCode;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	private boolean showInitialPage = true;
	/**
	 * Fixed when the activity is constructed. It gates the wallpaper menu items and
	 * applyWallpaper.
	 */
	private boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsAvailable = false;
	private static NavigationHelper navigationHelper = new NavigationHelper();
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
	/**
	 * Set just before WallpaperManager.setStream. It is cleared on IOException or by the receiver
	 * once the change broadcast arrives.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Starts from captionsAvailable. It is overwritten from saved state and flipped by the
	 * captions menu item.
	 */
	private boolean captionsShown = captionsAvailable;
	private ImageCache imageCache = null;

	private Uri exportImageFile(int index, boolean forWallpaper)
	{
		String assetPath = getPhotoAssetPath(index);
		if (assetPath != "")
		{
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null)
			{
				String basename = assetUri.getLastPathSegment();
				String extension = basename.substring(basename.lastIndexOf("."));
				// For wallpaper, the asset's extension is kept and its name replaced. For example,
				// asset skull3.png exports as wallpaper.png, or as wallpaper1.png if that file
				// already exists.
				if (forWallpaper)
				{
					if ((basename == null) || "".equals(basename))
					{
						basename = "wallpaper";
						extension = ".jpg";
					}
					else
					{
						extension = basename.substring(basename.lastIndexOf("."));
						basename = "wallpaper";
					}
				}
				else
				{
					if ((basename == null) || "".equals(basename))
					{
						basename = "image";
						extension = ".jpg";
					}
				}

				// Create a dir if needed
				File exportedFilePath;
				// FROYO is API 8; older releases build the same path by hand from the external
				// storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					exportedFilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Skull Wallpaper");
				}
				else
				{
					exportedFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Skull Wallpaper");
				}
				if (!exportedFilePath.exists())
				{
					// The mkdirs result is not checked. If the folder cannot be made, the
					// FileOutputStream in copyAssetToFile throws and the catch below handles it.
					exportedFilePath.mkdirs();
				}
				String path = exportedFilePath.getAbsolutePath();
				String fileURL = null;
				if (path != null)
				{
					fileURL = uniqueFileUrl(path, basename, extension);
				}
				Uri outputFileUri = null;
				File outputFile = null;
				if (fileURL != null)
				{
					outputFileUri = Uri.parse(fileURL);
					if (outputFileUri != null)
					{
						outputFile = new File(outputFileUri.getPath());
					}
				}
				if (outputFile != null)
				{
					// Copy the asset to a file
					try
					{
						// AssetManager.openFd throws for assets stored compressed in the package,
						// so such photos end in the catch below.
						AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(afd, outputFile);

						// Broadcast intent to add file to media database
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				return outputFileUri;
			}
		}
		return null;
	}

	private static String uniqueFileUrl(String path, String prefix, String extension)
	{
		String fileName = prefix + extension;
		File outputFilePath = new File(path, fileName);
		int fileNum = 0;
		while (outputFilePath.exists())
		{
			fileNum++;
			fileName = prefix + fileNum + extension;
			outputFilePath = new File(path, fileName);
		}
		return "file://" + path + File.separator + fileName;
	}

	/**
	 * instantiateItem returns the existing fragment or creates one. The range check lets callers
	 * pass index + 1 on the last page without error.
	 */
	private void updatePhotoFragment(int index, boolean showCaptions, boolean animateCaptions)
	{
		if ((index >= 0) && (index < pagerAdapter.getCount()))
		{
			PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
			if (photoViewerFragment != null)
			{
				// animateCaptions is true only for the current page when the user toggles
				// captions; page changes reapply the state without animation.
				photoViewerFragment.setCaptionsShown(showCaptions, animateCaptions);
			}
		}
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. Errors are printed and rethrown to the caller.
	 * The finally block closes both streams and rethrows any IOException from closing.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException
	{
		InputStream assetStream = null;
		OutputStream outputFileStream = null;
		try
		{
			byte[] buffer = new byte[8192];
			assetStream = new BufferedInputStream(afd.createInputStream());
			outputFileStream = new BufferedOutputStream(new FileOutputStream(outputFile));
			while (true)
			{
				int bytesRead = assetStream.read(buffer);
				if (bytesRead == -1)
				{
					break;
				}

				outputFileStream.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (assetStream != null)
				{
					assetStream.close();
				}

				if (outputFileStream != null)
				{
					outputFileStream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Returns a chooser wrapping ACTION_SEND with a stream Uri on the app's FileAssetProvider
	 * authority followed by the asset path. It returns null when sharing is off or the index has
	 * no asset. The MIME type is image/jpeg whatever the file's extension.
	 */
	private Intent createShareIntent(int i)
	{
		Intent intent = null;
		if (shareEnabled)
		{
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");

			String photoAssetPath = getPhotoAssetPath(i);
			if (photoAssetPath != "")
			{
				Uri fileContentUri = Uri.parse("content://com.lorratia.SkullWallpaper.provider.FileAssetProvider/" + photoAssetPath);
				intent.putExtra(Intent.EXTRA_STREAM, fileContentUri);
			}
			else
			{
				intent = null;
			}
			if (intent != null)
			{
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Gives an empty string for an index outside the array or an empty entry; every caller checks
	 * for that before using the path.
	 */
	private String getPhotoAssetPath(int i)
	{
		String photoFiles[] = getResources().getStringArray(R.array.Gallery107109_photo_files);
		String photoAssetPath = "";
		if ((i >= 0) && (i < photoFiles.length))
		{
			if (photoFiles[i] != "")
			{
				photoAssetPath = "Gallery107109/gallery_681320_660614_107109" + "/" + photoFiles[i];
			}
			else
			{
				photoAssetPath = "";
			}
		}
		return photoAssetPath;
	}

	private void applyWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			// GINGERBREAD is API 9. On it or later, or when WallpaperHelper reports "set as"
			// support, the photo goes through the media store and a chooser. Otherwise the asset
			// is written straight to the wallpaper.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.hasSetAsSupport())
			{
				String photoAssetPath = getPhotoAssetPath(index);
				if (photoAssetPath != "")
				{
					// A real file is exported so the chooser can be handed a media content Uri.
					// wallpaperEnabled is true here, so the copy is named wallpaper<n> with the
					// asset's extension.
					Uri outputFileUri = exportImageFile(index, wallpaperEnabled);
					File outputFile = new File(outputFileUri.getPath());
					String filePath = outputFile.getAbsolutePath();

					// See if the media file is already in the database
					boolean foundDBEntry = false;
					Uri contentUri = null;
					// Looks the exported path up in the DATA column so an existing row is reused
					// instead of inserted twice.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
					{
						BaseColumns._ID
					}, MediaStore.MediaColumns.DATA + "=? ", new String[]
					{
						filePath
					}, null);
					if ((cursor != null) && cursor.moveToFirst())
					{
						// Image already in database
						int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
						// Builds the row's content Uri, e.g. id 42 gives EXTERNAL_CONTENT_URI/42.
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						foundDBEntry = true;
					}
					else
					{
						// Try to add file to the database
						if (outputFile.exists())
						{
							ContentValues values = new ContentValues();
							values.put(Media.DATA, filePath);
							// insert may return null, in which case no chooser is shown and
							// nothing else happens.
							contentUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
						}
					}
					if (cursor != null)
					{
						cursor.close();
					}

					// Do the "attach as" intent if the image has a media content URI
					if (foundDBEntry || (contentUri != null))
					{
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(contentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Lets the app chosen in the chooser read and write the content Uri.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try
						{
							startActivity(chooser);
							return;
						}
						catch (ActivityNotFoundException e)
						{
							// Intent not found
						}

						// Reached only when starting the chooser threw ActivityNotFoundException.
						if (WallpaperHelper.canOpenPicker())
						{
							WallpaperHelper.openPicker(this);
						}
						else
						{
							// Change wallpaper without pop up
							try
							{
								if (photoAssetPath != "")
								{
									try
									{
										// Set before setStream so the change broadcast that
										// follows finds the flag already true.
										wallpaperSetPending = true;
										// Reads the original asset rather than the exported copy;
										// try-with-resources closes the stream.
										try (InputStream imageStream = getResources().getAssets().open(photoAssetPath))
										{
											WallpaperManager.getInstance(this).setStream(imageStream);
										}
									}
									catch (IOException e)
									{
										// Wallpaper change failed for some
										// reason
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException e)
							{
								// Ignored
							}
						}
					}
				}
			}
			else
			{
				// Change wallpaper without pop up on devices running prior to
				// Gingerbread
				String photoAssetPath = getPhotoAssetPath(index);
				if (photoAssetPath != "")
				{
					try
					{
						// Same direct write as the fallback above, with the same pending flag for
						// the success toast.
						wallpaperSetPending = true;
						try (InputStream imageStream = getResources().getAssets().open(photoAssetPath))
						{
							WallpaperManager.getInstance(this).setStream(imageStream);
						}
					}
					catch (IOException e)
					{
						// Wallpaper change failed for some reason
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * If WRITE_EXTERNAL_STORAGE is granted, applies the wallpaper to the current page at once.
	 * Otherwise it requests the permission, first showing a rationale dialog when the system asks
	 * for one. The result arrives in onRequestPermissionsResult.
	 */
	private void requestStoragePermissionAndSet()
	{
		this.permissionRequestCode = 2;

		// Check permission
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
		{
			// We have permission
			applyWallpaper(viewPager.getCurrentItem());
		}
		else
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				// Display a dialog explaining why we need the permission, and then request it
				DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
				{
					public final void onClick(DialogInterface dialog, int which)
					{
						// Only the positive button requests the permission; cancel just closes the
						// dialog and nothing is applied.
						switch (which)
						{
							case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Gallery107109_Content.this, new String[]
							{
								Manifest.permission.WRITE_EXTERNAL_STORAGE
							}, permissionRequestCode);
							break;
						}
					}
				};
				String text = getString(R.string.file_save_permission_request);
				new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
			}
			else
			{
				// Request this permission
				ActivityCompat.requestPermissions(this, new String[]
				{
					Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, permissionRequestCode);
			}
		}
	}

	@Override
	protected final boolean isDetailActivity()
	{
		return true;
	}

	@Override
	public final void onPageSelected(int position)
	{
		// Clears the pager's e field, then reapplies the current caption state to the page without
		// animation.
		viewPager.e = null;

		updatePhotoFragment(position, captionsShown, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// During a swipe both visible pages get the current caption state, so the incoming page is
		// already correct when it settles.
		updatePhotoFragment(position, captionsShown, false);
		// On the last page, position + 1 is dropped by the range check in updatePhotoFragment.
		updatePhotoFragment(position + 1, captionsShown, false);
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType()
	{
		return "Photo";
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery107109_activity_title);
	}

	@Override
	protected final boolean isNavigationEnabled()
	{
		return navigationHelper.isEnabled(this, "none");
	}

	@Override
	protected final void setupContentView()
	{
		setContentView(R.layout.photo_main);
	}

	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public final int getThemeResId()
	{
		// Swaps the two unpinned detail themes for their pinned counterparts; any other theme
		// passes through unchanged.
		int themeId = super.getThemeResId();
		if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (themeId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			themeId = R.style.DetailOverrides_PinnedNoImage;
		}
		return themeId;
	}

	@Override
	public final void refreshAds()
	{
		super.refreshAds();
		// Reloads the content ad into the same layout that onCreate fills.
		AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onResume()
	{
		super.onResume();
	}

	protected void onStart()
	{
		super.onStart();
	}

	protected void onStop()
	{
		super.onStop();
	}

	public boolean onContextItemSelected(MenuItem item)
	{
		int index = viewPager.getCurrentItem();
		if (index != -1)
		{
			// Group ids match onCreateContextMenu: 1 sets wallpaper and 3 shares. Group 2 is
			// consumed without action.
			switch (item.getGroupId())
			{
				case 3:
				if (shareEnabled)
				{
					Intent intent = createShareIntent(index);
					if (intent != null)
					{
						startActivity(intent);
					}
				}
				return true;

				// Set as Wallpaper
				case 1:
				if (wallpaperEnabled)
				{
					requestStoragePermissionAndSet();
				}
				return true;

				case 2:
				return true;

				default:
				return super.onContextItemSelected(item);
			}
		}
		else
		{
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
		{
			// The group id, not the item id, is what onContextItemSelected switches on.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupActivity();

		if (savedInstanceState != null)
		{
			// Defaults to true when the key is absent, unlike the field's initial value.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}

		imageCache = ImageCache.getInstance(this);

		IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperChangedReceiver, wallpaperChangedFilter);

		// Create a PagerAdapter and set it on the pager
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp to pixels, e.g. 32 px at a display density of 2.0.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin(margin);
		viewPager.setAdapter(pagerAdapter);
		// This activity listens for page changes so it can reapply the caption state as pages
		// change.
		viewPager.setOnPageChangeListener(this);

		// Use the initial-page value
		if (showInitialPage)
		{
			int index;
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				// The launching intent's "index_position" extra selects the start page. When it is
				// missing or -1, the pager stays on page 0. setCurrentItem(index, false) jumps
				// without animation.
				index = extras.getInt("index_position", -1);
			}
			else
			{
				index = -1;
			}
			if (index != -1)
			{
				viewPager.setCurrentItem(index, false);
			}
		}

		// Load an ad
		AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null)
		{
			// captionsAvailable is false and never changed, so the captions item is always removed
			// here.
			if (!captionsAvailable)
			{
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled)
		{
			// The share item is added in code with SHOW_AS_ACTION_ALWAYS so it appears as an icon
			// on the action bar.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		switch (item.getItemId())
		{
			case R.id.set_as_wallpaper:
			requestStoragePermissionAndSet();
			handled = true;
			break;

			case R.id.captions:
			// Flips the shared flag first, so getItem gives new pages the new state as well.
			captionsShown = !captionsShown;
			int currentIndex = viewPager.getCurrentItem();
			updatePhotoFragment(currentIndex, captionsShown, true);
			// Update any other fragments in the pager, except the active
			// fragment
			for (int i = 0; i < pagerAdapter.getCount(); i++)
			{
				Fragment fragment = null;
				// Only pages still reachable through their weak reference are updated; destroyed
				// pages take the new state from getItem when they are recreated.
				WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
				if (fragmentRef != null)
				{
					fragment = fragmentRef.get();
				}
				PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
				// The current page is skipped because it was already updated above with animation.
				if (i != currentIndex)
				{
					if (photoViewerFragment != null)
					{
						photoViewerFragment.setCaptionsShown(captionsShown, false);
					}
				}
			}
			handled = true;
			break;

			// Share
			case R.id.share:
			int index = viewPager.getCurrentItem();
			startActivity(createShareIntent(index));
			handled = true;
			break;

			default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Uses the same key and default as onCreate.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outState != null)
		{
			// Read back by onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	// Callback for Android 6.0 permissions
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			// Check if request was granted
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
			{
				// Uses the page that is current when the result arrives, which may differ from the
				// page shown when the request was made.
				applyWallpaper(viewPager.getCurrentItem());
			}
			break;

			default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
}
