/*
 * A single-method callback that receives a photo's int position.
 */
package com.lorratia.SkullWallpaper;

public interface OnPhotoClickListener {
	void onPhotoClick(int position);
}
