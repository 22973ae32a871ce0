package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's screen run (not a test of its own: Launcher runs it): starts the manifest's
 * LAUNCHER activity with the server stand-in running, follows the screens the program opens by
 * itself, and prints what the last one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {

	@Test
	public void launch() throws Exception {
		Host.server();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		Activity activity = Host.start(intent);
		while (true) {
			Host.settle(1500);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				break;
			}
			activity = Host.start(next);
		}
		System.out.println("Screen: " + activity.getClass().getName());
		for (String text : Host.texts(activity)) {
			System.out.println(text);
		}
	}
}
