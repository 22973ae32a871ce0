/*
 * Stand-in for LitePal's LitePalApplication (the library is not served): an Application that
 * keeps itself as the context through which DataSupport opens its database.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

	private static Context sContext;

	public LitePalApplication() {
		sContext = this;
	}

	/** The running application, or null before one was made. */
	public static Context getContext() {
		return sContext;
	}
}
