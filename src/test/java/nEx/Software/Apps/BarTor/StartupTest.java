/*
 * Checks first-start setup and the splash screen's timed hand-off to the main screen, using
 * AppRun.Idle to advance the clock to exact moments. The database file and the default preferences
 * already exist once Robolectric has created the application, before any activity opens. The
 * splash starts the main screen 5000 ms after it was last resumed, and it adds the About screen
 * only while the first-run flag is set.
 */
package nEx.Software.Apps.BarTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.util.List;

import nEx.Software.Apps.BarTor.Activities.BarTorAboutActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorMainActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorStartupActivity;
import nEx.Software.Apps.BarTor.Database.Adapters.DefaultAdapter;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	@Test
	public void FirstStartCreatesTheDatabaseWithDefaultPreferences() {
		assertTrue(new File(Environment.getExternalStorageDirectory(), "nEx.Software/BarTor/DATA.DB").isFile());
		Preferences preferences = AppRun.App().PREFERENCES;
		assertEquals(25, preferences.MaximumResults());
		// A value of 5 for both history settings is row 5 of the frequency picker, which
		// MenuSettingsTest shows as Never.
		assertEquals(5, preferences.ClearSearchHistory());
		assertEquals(5, preferences.ClearDownloadHistory());
		assertFalse(preferences.OmitUnknownTorrentSites());
		assertTrue(preferences.IsApplicationFirstRun());
	}

	@Test
	public void SplashOpensMainAfterFiveSecondsAndAboutOnlyOnTheFirstRun() throws Exception {
		Activity splash = AppRun.Open(new Intent(AppRun.App(), BarTorStartupActivity.class));
		// At 4900 ms nothing has started yet; 100 ms later, at 5000 ms, the main screen and About
		// both have.
		AppRun.Idle(4900);
		assertNull(shadowOf(AppRun.App()).peekNextStartedActivity());
		AppRun.Idle(100);
		List<Activity> first = AppRun.OpenStarted();
		assertEquals(2, first.size());
		assertEquals(BarTorMainActivity.class, first.get(0).getClass());
		assertEquals(BarTorAboutActivity.class, first.get(1).getClass());
		assertTrue(splash.isFinishing());

		// A new adapter shows that the first-run flag was written back as false, which is why the
		// second Start opens only the main screen.
		DefaultAdapter reopened = new DefaultAdapter();
		reopened.OpenDatabase();
		assertFalse(reopened.GetPreferences().IsApplicationFirstRun());

		List<Activity> second = AppRun.Start();
		assertEquals(1, second.size());
		assertEquals(BarTorMainActivity.class, second.get(0).getClass());
	}

	@Test
	public void SplashPausedAndResumedOpensMainOnce() throws Exception {
		ActivityController<BarTorStartupActivity> splash = Robolectric.buildActivity(BarTorStartupActivity.class).setup();
		AppRun.Idle(3000);
		// Pausing and resuming at 3000 ms restarts the wait. At 6000 ms, 3000 after the resume,
		// nothing has started; at 8000 ms, 5000 after the resume, the main screen opens once, plus
		// About on this first run.
		splash.pause().resume();
		AppRun.Idle(3000);
		assertNull(shadowOf(AppRun.App()).peekNextStartedActivity());
		AppRun.Idle(2000);
		List<Activity> started = AppRun.OpenStarted();
		assertEquals(2, started.size());
		assertEquals(BarTorMainActivity.class, started.get(0).getClass());

		splash = Robolectric.buildActivity(BarTorStartupActivity.class).setup();
		// Once paused and stopped before 5000 ms, the splash opens nothing, even after 6000 ms.
		splash.pause().stop();
		AppRun.Idle(6000);
		assertNull(shadowOf(AppRun.App()).peekNextStartedActivity());
	}
}
