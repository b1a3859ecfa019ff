/*
 * Sets the screen_about layout once the base class has set Application, and makes btnCloseAbout
 * end the screen with finish(); nothing is kept or returned.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.os.Bundle;
import android.view.View;

import nEx.Software.Apps.BarTor.R;

/**
 * Shows the about text until its button closes it.
 */
public class BarTorAboutActivity extends BarTorBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_about);
		findViewById(R.id.btnCloseAbout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
