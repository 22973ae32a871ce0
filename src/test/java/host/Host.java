package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.shop.http.OkHttpHelper;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/**
 * The host's part under Robolectric: the server stand-in on this machine (its address handed to the
 * constance stand-in through the "constance.server" setting), starting screens as Android would,
 * and letting the main looper and the background tasks run.
 */
public class Host {

	private static StubServer server;

	/**
	 * Starts the server stand-in once per JVM, on a free port of this machine, with its seed data.
	 */
	public static synchronized StubServer server() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("constance.server", server.getBaseUrl());
		}
		return server;
	}

	public interface Condition {
		boolean met() throws Exception;
	}

	/**
	 * Runs the main looper (and its clock) until the condition holds; background threads run on
	 * their own meanwhile.
	 */
	public static void waitUntil(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.met()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/**
	 * Lets pending work settle for a while.
	 */
	public static void settle(int millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/**
	 * Lets the background work of a test (the app's OkHttp calls and AsyncTasks) end and its answers
	 * run on the main looper before the test ends. Robolectric resets the main looper between
	 * tests: an answer posted after that would run in the next test, against its message queue and
	 * its server data (an old screen's dialog dismissed there removes its sync barrier by a token
	 * that the reset queue doesn't hold, or has given to another barrier).
	 */
	public static void finishBackgroundWork() throws Exception {
		waitUntil(new Condition() {
			public boolean met() throws Exception {
				if (!backgroundIdle()) {
					return false;
				}
				shadowOf(Looper.getMainLooper()).idle();
				return backgroundIdle();
			}
		});
	}

	private static boolean backgroundIdle() throws Exception {
		Field client = OkHttpHelper.class.getDeclaredField("mHttpClient");
		client.setAccessible(true);
		Dispatcher calls = ((OkHttpClient) client.get(OkHttpHelper.getInstance())).dispatcher();
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0
				&& tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
	}

	/**
	 * Waits for the activity to start another screen, then starts that screen as Android would.
	 */
	public static Activity follow(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(new Condition() {
			public boolean met() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return start(next[0]);
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName(intent
				.getComponent().getClassName());
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	/**
	 * A finger's tap on the middle of the view, given to the screen's window as Android would:
	 * whichever view there takes the touch gets the click.
	 */
	public static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View window = activity.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The texts the screen shows: every visible TextView (buttons and fields included).
	 */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
