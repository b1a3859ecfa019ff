/*
 * Pop-up menu with four buttons, each of which starts another screen by name through
 * Application.GetActivityIntent and then finishes this menu. Pressing the menu key again closes
 * it, mirroring the main screen, which opens this menu on that key.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import nEx.Software.Apps.BarTor.R;

public class BarTorMenuActivity extends BarTorBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_menu);
        findViewById(R.id.btnMenuOption1).setOnClickListener(this.ClickListener);
        findViewById(R.id.btnMenuOption2).setOnClickListener(this.ClickListener);
        findViewById(R.id.btnMenuOption3).setOnClickListener(this.ClickListener);
        findViewById(R.id.btnMenuOption4).setOnClickListener(this.ClickListener);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean KeyEventHandled = false;
        switch (keyCode) {
            // The menu key closes this screen and is consumed, so pressing it toggles the menu
            // shut.
            case KeyEvent.KEYCODE_MENU:
                this.finish();
                KeyEventHandled = true;
                break;
            default:
                KeyEventHandled = super.onKeyDown(keyCode, event);
                break;
        }
        return KeyEventHandled;
    }

    /**
     * Each button finishes the menu after starting its target, so going back from that screen
     * skips over the menu.
     */
    private View.OnClickListener ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View sender) {
            switch (sender.getId()) {
                case R.id.btnMenuOption1:
                    startActivity(Application.GetActivityIntent(BarTorMenuActivity.this, "UpdateSettings"));
                    // finish() runs after startActivity, so the new screen is already requested
                    // when the menu closes.
                    finish();
                    break;
                case R.id.btnMenuOption2:
                    startActivity(Application.GetActivityIntent(BarTorMenuActivity.this, "DownloadHistory"));
                    finish();
                    break;
                case R.id.btnMenuOption3:
                    startActivity(Application.GetActivityIntent(BarTorMenuActivity.this, "SearchHistory"));
                    finish();
                    break;
                case R.id.btnMenuOption4:
                    startActivity(Application.GetActivityIntent(BarTorMenuActivity.this, "About"));
                    finish();
                    break;
            }
        }
    };
}
