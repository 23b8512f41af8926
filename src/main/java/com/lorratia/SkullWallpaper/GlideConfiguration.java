package com.lorratia.SkullWallpaper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

@SuppressWarnings("unused")
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{
	/**
	 * Applies DecodeFormat.PREFER_ARGB_8888 through the builder's setDecodeFormat.
	 */
	@Override
	public final void applyOptions(Context context, GlideBuilder builder)
	{
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide)
	{
		// No components of its own to register
	}
}
