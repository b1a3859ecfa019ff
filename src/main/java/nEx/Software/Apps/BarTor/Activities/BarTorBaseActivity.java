/*
 * Subclasses must call super.onCreate first, since Application is only set there by casting
 * getApplication(); any other Application class in the manifest makes that cast throw.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.app.Activity;
import android.os.Bundle;

import nEx.Software.Apps.BarTor.BarTorApplication;

/**
 * Base of the app's screens: Application is the running BarTorApplication, set before the
 * subclass's onCreate goes on.
 */
public class BarTorBaseActivity extends Activity {
	protected BarTorApplication Application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Application = (BarTorApplication) getApplication();
	}
}
