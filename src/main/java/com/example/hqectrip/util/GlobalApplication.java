/*
 * Sets up the shared image loader with its default configuration when the process starts, and
 * builds display options that cache images in memory. Both are static so screens can use them
 * without a context; options stays null until onCreate has run.
 */
package com.example.hqectrip.util;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader that every screen shows its pictures with.
 */
public class GlobalApplication extends Application {
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions options;

	@Override
	public void onCreate() {
		super.onCreate();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
	}
}
