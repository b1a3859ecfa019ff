/*
 * Splash screen that, 5000 ms after each resume, starts the main screen, then finishes itself. On
 * the first run it also clears the first-run flag, saves the preferences, and starts the About
 * screen on top of Main. Because onPause clears the handler, leaving early cancels the pending
 * start, and the next resume waits the full delay again.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import nEx.Software.Apps.BarTor.R;

public class BarTorStartupActivity extends BarTorBaseActivity {

    SharedPreferences PREFERENCES;
    SharedPreferences.Editor PREFERENCESEditor;
    private final Handler StartupHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_startup);
    }
    @Override
    public void onResume() {
        super.onResume();
        StartupHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BarTorStartupActivity.this.startActivity(Application.GetActivityIntent(BarTorStartupActivity.this, "Main"));
                // The flag is cleared and saved before About starts, so About appears
                // automatically only once.
                if (Application.PREFERENCES.IsApplicationFirstRun()) {
                    Application.PREFERENCES.IsApplicationFirstRun(false);
                    Application.DATABASE.UpdatePreferences(Application.PREFERENCES);
                    BarTorStartupActivity.this.startActivity(Application.GetActivityIntent(BarTorStartupActivity.this, "About"));
                }

                BarTorStartupActivity.this.finish();
            }
        }, 5000);
        // Runs immediately on every resume, not after the delay. A pause drops the delayed start
        // that this resume posts.
        Application.CleanupHistory();

    }
    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message on this handler, including the
        // delayed start.
        StartupHandler.removeCallbacksAndMessages(null);
    }
}
