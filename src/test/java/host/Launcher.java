package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: runs the program's launcher under Robolectric (LaunchScreen).
 */
public class Launcher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(LaunchScreen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
