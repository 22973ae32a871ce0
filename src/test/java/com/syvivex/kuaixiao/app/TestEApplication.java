package com.syvivex.kuaixiao.app;

import com.facebook.soloader.SoLoader;
import com.syvivex.shop.utils.SingleClick;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import host.Host;

/**
 * The host's part under Robolectric, which takes this class for EApplication by its name: the
 * host gives the app no native library folder, which SoLoader looks for when the app's own
 * Fresco.initialize runs, so SoLoader is put in its test mode first. Robolectric also keeps one
 * class loader for all tests, so the statics a new process would start without (the last tap time,
 * the screen kept for after a login, the chosen category) are cleared as each test starts the app.
 * As each test ends, its background work is let finish (Host.finishBackgroundWork), so that no
 * answer of one test runs in the next.
 */
public class TestEApplication extends EApplication implements TestLifecycleApplication {

	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		try {
			Field lastTime = SingleClick.class.getDeclaredField("lastTime");
			lastTime.setAccessible(true);
			lastTime.setLong(null, 0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		putIntent(null);
		current_js_goods_type_id_1 = null;
		super.onCreate();
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		try {
			Host.finishBackgroundWork();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
