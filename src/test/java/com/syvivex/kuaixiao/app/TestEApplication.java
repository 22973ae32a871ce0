package com.syvivex.kuaixiao.app;

import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric, which takes this class for EApplication by its name: the
 * host gives the app no native library folder, which SoLoader looks for when the app's own
 * Fresco.initialize runs, so SoLoader is put in its test mode first.
 */
public class TestEApplication extends EApplication {

	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
