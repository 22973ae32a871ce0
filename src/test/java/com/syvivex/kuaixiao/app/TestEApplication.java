package com.syvivex.kuaixiao.app;

import com.facebook.soloader.SoLoader;

/**
 * The application as Robolectric runs it (it picks up "Test" + the manifest's application class by
 * name): the same EApplication, with Fresco's native loader in its test mode first, since the host
 * has no native library folder for it.
 */
public class TestEApplication extends EApplication {

	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
