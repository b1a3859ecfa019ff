/*
 * Does for tabbed screens what BarTorBaseActivity does: onCreate casts getApplication() into
 * Application, and getTabHost narrows the inherited result to the app's own TabHost.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.app.TabActivity;
import android.os.Bundle;

import nEx.Software.Apps.BarTor.BarTorApplication;
import nEx.Software.Apps.BarTor.Components.TabHost;

/**
 * Base of the tabbed screens: Application is the running BarTorApplication, and the layout's
 * tab host is a Components.TabHost.
 */
public class BarTorBaseTabActivity extends TabActivity {
	protected BarTorApplication Application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Application = (BarTorApplication) getApplication();
	}

	/** The layout's tab host, the view whose id is android.R.id.tabhost. */
	@Override
	public TabHost getTabHost() {
		// Throws ClassCastException if the layout's tabhost view is a plain
		// android.widget.TabHost, so tabbed layouts must use Components.TabHost.
		return (TabHost) findViewById(android.R.id.tabhost);
	}
}
