/*
 * Drives the app's screens under Robolectric: Start finds and opens the launcher activity, and the
 * Open methods turn intents the shadows recorded into created, resumed activities. Return feeds a
 * callee's result back, Tap and Row act on lists, and Await and Idle move the main looper on. The
 * shadows hand back the newest started intent first, which OpenStarted and OpenLast both rely on.
 */
package nEx.Software.Apps.BarTor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as a phone's launcher does: the manifest's MAIN/LAUNCHER activity, then each screen
 * that it starts, with the main looper's time let pass.
 */
public class AppRun {
	public static BarTorApplication App() {
		return (BarTorApplication) RuntimeEnvironment.getApplication();
	}

	/** Launches the launcher activity, lets the splash's 5 s pass and opens what it started. */
	public static List<Activity> Start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(App().getPackageName());
		ResolveInfo info = App().getPackageManager().resolveActivity(launcher, 0);
		// The launcher intent only names a package, so its component is set from the resolved
		// activity; Open needs getComponent to load the class.
		Open(launcher.setClassName(App(), info.activityInfo.name));
		Idle(5000);
		return OpenStarted();
	}

	public static Activity Open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume, so the returned screen is ready to be clicked.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens every activity started since the last call, in the order they were started. */
	public static List<Activity> OpenStarted() throws Exception {
		List<Intent> started = new ArrayList<Intent>();
		Intent next;
		while ((next = shadowOf(App()).getNextStartedActivity()) != null) {
			// Inserting at index 0 reverses the newest-first order the shadow gives; intents with
			// no component are dropped because Open cannot load a class for them.
			if (next.getComponent() != null) started.add(0, next);
		}
		shadowOf(App()).clearNextStartedActivities();
		List<Activity> opened = new ArrayList<Activity>();
		for (Intent intent : started) opened.add(Open(intent));
		return opened;
	}

	/** Opens the activity started last, and forgets the ones before it. */
	public static Activity OpenLast() throws Exception {
		Intent last = shadowOf(App()).getNextStartedActivity();
		// Clearing here drops older starts, so the next OpenLast sees only what is started after
		// this call.
		shadowOf(App()).clearNextStartedActivities();
		return Open(last);
	}

	/** Opens the activity that caller last started for a result. */
	public static Activity OpenForResult(Activity caller) throws Exception {
		return Open(shadowOf(caller).peekNextStartedActivityForResult().intent);
	}

	/** Hands the finished callee's result back to caller, as Android does. */
	public static void Return(Activity caller, Activity callee) {
		// OpenForResult only peeks, leaving the request here; taking it removes it, so each Return
		// consumes one started-for-result intent of caller.
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** The texts of the list's row at position, as its adapter draws it. */
	public static String Row(ListView list, int position) {
		StringBuilder text = new StringBuilder();
		// A null convertView makes the adapter build a fresh row, so the text reflects the current
		// item and not a recycled view.
		Texts(list.getAdapter().getView(position, null, list), text);
		return text.toString();
	}

	/** Taps the list's row at position, as a finger does. */
	public static void Tap(ListView list, int position) {
		shadowOf(list).populateItems();
		// populateItems lays out the rows first; getChildAt counts from the first visible row, so
		// position 0 with nothing scrolled off is child 0.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	/** Lets the main looper run until done holds, while other threads work, for at most 20 s. */
	public static void Await(BooleanSupplier done) throws InterruptedException {
		for (int tries = 0; ; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			// 2000 sleeps of 10 ms give the 20 s bound; each round idles the looper before testing
			// done, so results posted to it are seen.
			if (tries == 2000) throw new AssertionError("Timed out");
			Thread.sleep(10);
		}
	}

	public static void Idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The screen's name and the text of each of its text views, in layout order. */
	public static String Describe(Activity activity) {
		StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append(":");
		Texts(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void Texts(View view, StringBuilder text) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			// Each visible text becomes a line such as \n  [a.torrent], with its own line breaks
			// shown as " / ", so every text stays one bracketed line.
			text.append("\n  [").append(((TextView) view).getText().toString().replace("\n", " / ")).append("]");
		}
		if (view instanceof ViewGroup) {
			for (int X = 0; X < ((ViewGroup) view).getChildCount(); X++) Texts(((ViewGroup) view).getChildAt(X), text);
		}
	}
}
