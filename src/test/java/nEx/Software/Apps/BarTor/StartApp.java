/*
 * Prints AppRun.Describe of each activity that AppRun.Start returns, in order, one per line.
 */
package nEx.Software.Apps.BarTor;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: not a test (left out of the normal run), it starts the app as a phone's
 * launcher does and prints each screen reached and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void Run() throws Exception {
		for (Activity screen : AppRun.Start()) {
			System.out.println(AppRun.Describe(screen));
		}
	}
}
