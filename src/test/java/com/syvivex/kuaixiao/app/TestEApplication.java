package com.syvivex.kuaixiao.app;

import com.facebook.soloader.SoLoader;

/**
 * The application under Robolectric, which takes a "Test" class beside the manifest's application
 * in its place: the host has no native libraries for Fresco's SoLoader to find, so it runs in its
 * test mode before the application initializes Fresco.
 */
public class TestEApplication extends EApplication {

	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
