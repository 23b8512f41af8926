/*
 * Stores itself in a static field in onCreate, so getInstance() returns null until the application
 * has been created.
 */
package com.lorratia.SkullWallpaper;

import android.app.Application;

/**
 * The application. It keeps its instance for code that has no context of its own.
 */
public class AndromoApplication extends Application {
	private static AndromoApplication instance;

	public static AndromoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
