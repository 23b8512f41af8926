package com.lorratia.SkullWallpaper;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

@SuppressWarnings("unused")
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{
	/**
	 * Applies DecodeFormat.PREFER_ARGB_8888 through the builder's g field.
	 */
	@Override
	public final void a(GlideBuilder context)
	{
		context.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
